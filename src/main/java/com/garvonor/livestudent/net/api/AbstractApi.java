/*
 * Base for API wrappers that turn response strings into model objects with one shared Gson and
 * JsonParser. Each fromJson helper either maps the whole body or, given a key, first parses the
 * body as a JSON object and maps only that member.
 */
package com.garvonor.livestudent.net.api;

import android.content.Context;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.garvonor.livestudent.model.TokenKeeper;

import java.lang.reflect.Type;
import java.util.List;

public class AbstractApi {
    protected Context context;
    protected LocalBroadcastManager localBroadcastManager;
    protected Gson gson;
    protected JsonParser parser;

    protected AbstractApi(Context context) {
        this.context = context;
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        gson = new Gson();
        parser = new JsonParser();
    }

    /**
     * Reads the stored user id. The value -1 means nobody is logged in, and it becomes an
     * ApiException with code 400 instead of a usable id.
     */
    protected long getStudentId() throws ApiException {
        long userId = TokenKeeper.read(context).userId;
        if (userId == -1) {
            throw new ApiException(400, "请先登录");
        }
        return userId;
    }

    /**
     * Casts the parsed root to JsonObject, so a body that is an array or primitive throws
     * ClassCastException. A missing key returns null.
     */
    protected JsonElement getJsonElement(String response, String key) {
        JsonObject jsonObject = (JsonObject) parser.parse(response);
        return jsonObject.get(key);
    }

    protected <T> T fromJson(String response, Class<T> classOfT) throws ApiException {
        return fromJson(response, "", classOfT);
    }

    /**
     * A null or empty key maps the whole response. Otherwise only the member under that key is
     * mapped, and Gson gives null when that member is absent.
     */
    protected <T> T fromJson(String response, String key, Class<T> classOfT) throws ApiException {
        if (TextUtils.isEmpty(key)) {
            return gson.fromJson(response, classOfT);
        } else {
            return gson.fromJson(getJsonElement(response, key), classOfT);
        }
    }

    protected <T> List<T> fromJsonList(String response, Type typeOfT) throws ApiException {
        return fromJsonList(response, "", typeOfT);
    }

    /**
     * typeOfT must describe the whole list type, such as a TypeToken of a List of the element
     * class, because Gson builds the result from it.
     */
    protected <T> List<T> fromJsonList(String response, String key, Type typeOfT) throws ApiException {
        if (TextUtils.isEmpty(key)) {
            return gson.fromJson(response, typeOfT);
        } else {
            return gson.fromJson(getJsonElement(response, key), typeOfT);
        }
    }
}
