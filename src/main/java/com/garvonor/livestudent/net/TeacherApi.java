/*
 * Fetches teachers page by page and one teacher's short video, each with a blocking GET through
 * ApiClient parsed by gson. Neither method puts a student id into its path.
 */
package com.garvonor.livestudent.net;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.garvonor.livestudent.model.AirPlay;
import com.garvonor.livestudent.model.Teacher;
import com.garvonor.livestudent.net.api.AbstractApi;
import com.garvonor.livestudent.net.api.ApiClient;
import com.garvonor.livestudent.net.api.ApiException;

import java.util.List;
import java.util.Locale;

/**
 * Description : 教师Api
 */
public class TeacherApi extends AbstractApi {

    private static TeacherApi apiInstance;

    private TeacherApi(Context context) {
        super(context);
    }

    /**
     * Only the first call's context is kept.
     */
    public static TeacherApi getInstance(Context context) {
        if (apiInstance == null)
            apiInstance = new TeacherApi(context);
        return apiInstance;
    }

    /**
     * 获取指定页码的老师列表
     * @param page 页码
     * @throws ApiException
     */
    public List<Teacher> getTeacherList(int page) throws ApiException {
        // Page 2 formats to .../teacher/list/2/10.
        String response = ApiClient.getInstance(context).get(String.format(Locale.ENGLISH,
                "https://www.edu-service.example/edu/teacher/list/%1$d/10", page));
        return gson.fromJson(response, new TypeToken<List<Teacher>>() {
        }.getType());
    }

    /**
     * 获取教师小视频
     * @param teacherId 教师Id
     * @throws ApiException
     */
    public AirPlay getTeacherAirPlay(long teacherId) throws ApiException {
        // The reply is one object, so the plain AirPlay class is enough without a TypeToken.
        String response = ApiClient.getInstance(context).get(String.format(Locale.ENGLISH,
                "https://www.edu-service.example/edu/teacher/%1$d/air_play", teacherId));
        return gson.fromJson(response, AirPlay.class);
    }
}
