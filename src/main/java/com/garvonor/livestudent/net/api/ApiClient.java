/*
 * Sends GET and JSON POST requests through one shared OkHttp client and returns the response body
 * as a string. Each request carries the stored token header when the session is valid, may have
 * its scheme and host swapped by a system property, and gets a random tag that groups its log
 * lines. Failures become ApiException. An HTTP error uses the server's JSON message and status
 * code, while empty bodies, unparseable bodies and I/O errors map to fixed codes whose texts come
 * from string resources.
 */
package com.garvonor.livestudent.net.api;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.garvonor.livestudent.R;
import com.garvonor.livestudent.model.TokenKeeper;

import java.io.IOException;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {

    private static final String TAG = ApiClient.class.getSimpleName();
    private static final String HEADER_TOKEN = "Token";
    private static final String JSON_ERROR_MESSAGE = "message";
    /**
     * When this system property is set, e.g. to http://127.0.0.1:8080/, it replaces the scheme and
     * host of every request URL.
     */
    private static final String API_ROOT_PROPERTY = "livestudent.api.root";

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Static, so every instance and thread shares one client, with 20-second connect, write and
     * read timeouts.
     */
    private static OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();

    private static Random randomTag = new Random();
    /**
     * Created on the first getInstance call. Later calls return it whatever Context they pass.
     */
    private static ApiClient apiClient;

    protected Context context;

    /**
     * Filled by initErrorMessage in the constructor, so it is null until getInstance has run once.
     */
    private static String UNKNOWN_ERROR_MESSAGE;

    private static SparseArray<String> INTERNAL_ERROR_MESSAGE;

    private ApiClient(Context context) {
        this.context = context;
        initErrorMessage();
    }

    public static ApiClient getInstance(Context context) {
        if (apiClient == null) {
            apiClient = new ApiClient(context);
        }
        return apiClient;
    }

    private void initErrorMessage() {
        Resources res = context.getResources();

        INTERNAL_ERROR_MESSAGE = new SparseArray<>();
        INTERNAL_ERROR_MESSAGE.append(400, res.getString(R.string.error_message_400));
        INTERNAL_ERROR_MESSAGE.append(403, res.getString(R.string.error_message_403));
        INTERNAL_ERROR_MESSAGE.append(403, res.getString(R.string.error_need_token));
        INTERNAL_ERROR_MESSAGE.append(404, res.getString(R.string.error_message_404));
        INTERNAL_ERROR_MESSAGE.append(500, res.getString(R.string.error_message_500));
        INTERNAL_ERROR_MESSAGE.append(20001, res.getString(R.string.error_message_20001));
        INTERNAL_ERROR_MESSAGE.append(20002, res.getString(R.string.error_message_20002));
        INTERNAL_ERROR_MESSAGE.append(99999, res.getString(R.string.error_message_99999));

        UNKNOWN_ERROR_MESSAGE = res.getString(R.string.error_message_unknown);
    }

    public String get(String url) throws ApiException {
        Request request = newBuilderWithToken()
                .url(withApiRoot(url))
                .tag(createRequestTag())
                .build();
        Log.d(TAG, "——————————————————————————————————————————");
        return doHttpRequest(request);
    }

    public String post(String url) throws ApiException {
        return post(url, "");
    }

    public String post(String url, String json) throws ApiException {
        RequestBody body = RequestBody.create(JSON, json);
        Request request = newBuilderWithToken()
                .url(withApiRoot(url))
                .tag(createRequestTag())
                .post(body)
                .build();
        Log.d(TAG, "——————————————————————————————————————————");
        Log.d(TAG, request.tag() + " post params: " + json);
        return doHttpRequest(request);
    }

    /**
     * The token is read fresh from TokenKeeper on every request, so a login or logout takes effect
     * on the next call.
     */
    protected Request.Builder newBuilderWithToken() {
        TokenKeeper tokenKeeper = TokenKeeper.read(context);
        return tokenKeeper.isSessionValid() ?
                new Request.Builder().addHeader(HEADER_TOKEN, tokenKeeper.token)
                : new Request.Builder();
    }

    private static String withApiRoot(String url) {
        String root = System.getProperty(API_ROOT_PROPERTY);
        return TextUtils.isEmpty(root) ? url : url.replaceFirst("^https?://[^/]+/", root);
    }

    /**
     * A value from 0 to 999, used only to match the log lines of one request. Two concurrent
     * requests can share a tag.
     */
    private int createRequestTag() {
        return randomTag.nextInt(1000);
    }

    private String doHttpRequest(Request request) throws ApiException {
        try {
            Log.d(TAG, request.tag() + " request url: " + request.url().toString());
            // Only log whether a token is sent, never the token itself
            Log.d(TAG, request.tag() + " request token: "
                    + (request.headers().get(HEADER_TOKEN) != null ? "present" : "absent"));
            Response response = client.newCall(request).execute();
            String responseBody = response.body().string();
            Log.d(TAG, request.tag() + " response code: " + response.code());
            Log.d(TAG, request.tag() + " response body: "
                    + (TextUtils.isEmpty(responseBody) ? "body is empty!" : responseBody));
            if (response.isSuccessful()) {
                return responseBody;
            } else {
                // An error status with an empty body is reported as code 500, whatever the real
                // status was.
                if (TextUtils.isEmpty(responseBody)) {
                    throw new ApiException(500, INTERNAL_ERROR_MESSAGE.get(500));
                } else {
                    // A body that is not a JSON object throws JSONException, which the catch below
                    // turns into code 20001.
                    JSONObject jsonObject = new JSONObject(responseBody);
                    String message = jsonObject.optString(JSON_ERROR_MESSAGE);
                    int responseCode = response.code();
                    // 如果服务器的错误信息为空的话，就用默认的错误信息
                    message = TextUtils.isEmpty(message) ? UNKNOWN_ERROR_MESSAGE : message;
                    throw new ApiException(responseCode, message);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            throw new ApiException(20001, INTERNAL_ERROR_MESSAGE.get(20001));
        } catch (IOException e) {
            // Connection failures and timeouts from execute or from reading the body are all
            // reported as code 99999.
            e.printStackTrace();
            throw new ApiException(99999, INTERNAL_ERROR_MESSAGE.get(99999));
        }
    }
}
