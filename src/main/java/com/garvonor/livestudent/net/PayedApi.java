/*
 * Lists what the current student has bought: air courses, videos and broadcasts. Each method
 * formats getStudentId() into a student path with Locale.ENGLISH, makes one blocking GET through
 * ApiClient and parses the JSON array with a TypeToken so the elements get the concrete model
 * type. ApiException from the client is not caught here and reaches the caller.
 */
package com.garvonor.livestudent.net;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.garvonor.livestudent.model.PayedAirCourse;
import com.garvonor.livestudent.model.PayedVideo;
import com.garvonor.livestudent.model.StudentBroadcast;
import com.garvonor.livestudent.net.api.AbstractApi;
import com.garvonor.livestudent.net.api.ApiClient;
import com.garvonor.livestudent.net.api.ApiException;

import java.util.List;
import java.util.Locale;

/**
 * Description : 已购Api
 */
public class PayedApi extends AbstractApi {

    private static PayedApi apiInstance;

    private PayedApi(Context context) {
        super(context);
    }

    /**
     * The first call's context is kept for every later call.
     */
    public static PayedApi getInstance(Context context) {
        if (apiInstance == null)
            apiInstance = new PayedApi(context);
        return apiInstance;
    }

    /**
     * 获取已购空中课堂列表
     * @return  已购课程列表
     * @throws ApiException
     */
    public List<PayedAirCourse> listPayAirCourse() throws ApiException {
        // Same path as AirCourseApi.getMyAirCourses, but parsed into PayedAirCourse.
        String response = ApiClient.getInstance(context).get(String.format(Locale.ENGLISH,
                "https://www.edu-service.example/edu/student/%1$d/airCourse", getStudentId()));
        return gson.fromJson(response, new TypeToken<List<PayedAirCourse>>() {}.getType());
    }

    /**
     * 获取已购课堂列表
     * @return  已购课堂列表
     * @throws ApiException
     */
    public List<PayedVideo> listPayedVideo() throws ApiException {
        // Same path as AssetApi.getMyAssets, parsed into PayedVideo.
        String response = ApiClient.getInstance(context).get(String.format(Locale.ENGLISH,
                "https://www.edu-service.example/edu/student/%1$d/video", getStudentId()));
        return gson.fromJson(response, new TypeToken<List<PayedVideo>>() {}.getType());
    }

    /**
     * 获取已购录播列表
     * @throws ApiException
     */
    public List<StudentBroadcast> listStudentBroadcasts() throws ApiException {
        // Only this class requests the broadcasts path.
        String response = ApiClient.getInstance(context).get(String.format(Locale.ENGLISH,
                "https://www.edu-service.example/edu/student/%1$d/broadcasts", getStudentId()));
        return gson.fromJson(response, new TypeToken<List<StudentBroadcast>>() {}.getType());
    }
}
