/*
 * Logs a student in and caches their profile, each as one blocking call through the shared
 * ApiClient that can throw ApiException. login posts the username and an MD5Util digest of the
 * password, then stores the returned TokenKeeper; getProfile puts getStudentId() in its path and
 * stores the parsed Student.
 */
package com.garvonor.livestudent.net;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.garvonor.livestudent.model.LoginEvent;
import com.garvonor.livestudent.model.Student;
import com.garvonor.livestudent.model.TokenKeeper;
import com.garvonor.livestudent.net.api.AbstractApi;
import com.garvonor.livestudent.net.api.ApiClient;
import com.garvonor.livestudent.net.api.ApiException;
import com.garvonor.livestudent.utils.MD5Util;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Description : 用户信息Api
 */
public class AccountApi extends AbstractApi {

    /**
     * Held statically once the first getInstance call creates it.
     */
    private static AccountApi apiInstance;

    private AccountApi(Context context) {
        super(context);
    }

    /**
     * Later calls return that first instance and ignore their context argument.
     */
    public static AccountApi getInstance(Context context) {
        if (apiInstance == null)
            apiInstance = new AccountApi(context);
        return apiInstance;
    }

    /**
     * 用户登录
     * @param username 用户名
     * @param password 密码
     * @throws ApiException
     */
    public void login(String username, String password) throws ApiException {
        JsonObject params = new JsonObject();
        params.add("username", new JsonPrimitive(username));
        // The password is sent only as its MD5Util.MD5 digest.
        params.add("password", new JsonPrimitive(MD5Util.MD5(password)));
        String response = ApiClient.getInstance(context).post("https://www.edu-service.example/edu/student/login",
                params.toString());
        TokenKeeper tokenKeeper = gson.fromJson(response, TokenKeeper.class);
        // A userId of -1 in the response marks a rejected login; it becomes an ApiException with
        // code 400, and no event is posted and nothing is stored.
        if(tokenKeeper.userId == -1) {
            throw new ApiException(400, "登录失败！");
        }
        // The event goes out before keep runs, so subscribers delivered on this thread see it
        // before the token is stored.
        EventBus.getDefault().post(new LoginEvent(tokenKeeper.user));
        TokenKeeper.keep(context, tokenKeeper);
    }

    /**
     * 获取个人信息详情
     * @throws ApiException
     */
    public void getProfile() throws ApiException  {
        String response = ApiClient.getInstance(context).get(String.format(Locale.ENGLISH,
                "https://www.edu-service.example/edu/student/%1$d/detail", getStudentId()));
        Student student = gson.fromJson(response, Student.class);
        // The parsed Student is only persisted, not returned.
        Student.keep(context, student);
    }
}
