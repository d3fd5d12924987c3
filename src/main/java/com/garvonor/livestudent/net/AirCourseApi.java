/*
 * Reads air course data through blocking GETs on the shared ApiClient, parsing each JSON body with
 * gson into an AirCourse or a list of them. Paths are formatted with Locale.ENGLISH so numbers
 * stay in ASCII digits whatever the device locale. Only getMyAirCourses uses getStudentId(); the
 * others build their paths from the page or id given, or a fixed value.
 */
package com.garvonor.livestudent.net;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.garvonor.livestudent.model.AirCourse;
import com.garvonor.livestudent.net.api.AbstractApi;
import com.garvonor.livestudent.net.api.ApiClient;
import com.garvonor.livestudent.net.api.ApiException;

import java.util.List;
import java.util.Locale;

/**
 * 空中课堂API
 */
public class AirCourseApi extends AbstractApi {

    private static AirCourseApi apiInstance;

    private AirCourseApi(Context context) {
        super(context);
    }

    /**
     * Only the first call's context is used.
     */
    public static AirCourseApi getInstance(Context context) {
        if (apiInstance == null)
            apiInstance = new AirCourseApi(context);
        return apiInstance;
    }

    /**
     * 获取推荐空中课堂列表
     * @return 空中课堂列表
     * @throws ApiException
     */
    public List<AirCourse> getAirCourses() throws ApiException {
        // Always requests with 5 in the last segment; callers cannot change it.
        String response = ApiClient.getInstance(context).get(String.format(Locale.ENGLISH,
                "https://www.edu-service.example/edu/airCourse/recommended/%1$d", 5));
        return gson.fromJson(response, new TypeToken<List<AirCourse>>() {
        }.getType());
    }

    /**
     * 获取空中课堂列表
     * @param page 页码
     * @throws ApiException
     */
    public List<AirCourse> getAirCoursesByPage(int page) throws ApiException {
        // Page n gives the path list/n/10, e.g. page 2 requests .../airCourse/list/2/10.
        String response = ApiClient.getInstance(context).get(String.format(Locale.ENGLISH,
                "https://www.edu-service.example/edu/airCourse/list/%1$d/10", page));
        return gson.fromJson(response, new TypeToken<List<AirCourse>>() {
        }.getType());
    }

    /**
     * 获取指定Id的空中课堂信息
     *
     * @param onlineId 课程Id
     * @return 课程信息
     * @throws ApiException
     */
    public AirCourse getAirCourseDetail(long onlineId) throws ApiException {
        // %1$d accepts the long id directly, so ids beyond int range format without loss.
        String response = ApiClient.getInstance(context).get(String.format(Locale.ENGLISH,
                "https://www.edu-service.example/edu/airCourse/%1$d/detail", onlineId));
        return gson.fromJson(response, AirCourse.class);
    }

    /**
     * 获取我的空中课堂列表
     *
     * @return  空中课堂列表
     * @throws ApiException
     */
    public List<AirCourse> getMyAirCourses() throws ApiException {
        String response = ApiClient.getInstance(context).get(String.format(Locale.ENGLISH,
                "https://www.edu-service.example/edu/student/%1$d/airCourse", getStudentId()));
        // Same path that PayedApi.listPayAirCourse requests, parsed here as AirCourse rather than
        // PayedAirCourse.
        return gson.fromJson(response, new TypeToken<List<AirCourse>>() {}.getType());
    }


}
