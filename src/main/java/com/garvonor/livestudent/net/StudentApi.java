/*
 * Answers whether the current student owns an air course, video or classroom. Each method GETs a
 * has path built from getStudentId() and the item id and returns the boolean in the reply's has
 * field, so no model class is involved. Errors from ApiClient reach the caller as ApiException.
 */
package com.garvonor.livestudent.net;

import android.content.Context;

import com.garvonor.livestudent.net.api.AbstractApi;
import com.garvonor.livestudent.net.api.ApiClient;
import com.garvonor.livestudent.net.api.ApiException;

import java.util.Locale;

/**
 * 学生信息API
 */
public class StudentApi extends AbstractApi {

    private static StudentApi apiInstance;

    private StudentApi(Context context) {
        super(context);
    }

    /**
     * Keeps the context given on the first call.
     */
    public static StudentApi getInstance(Context context) {
        if (apiInstance == null)
            apiInstance = new StudentApi(context);
        return apiInstance;
    }

    /**
     * 判断是否已经购买空中课堂
     *
     * @param airCourseId 空中课堂Id
     * @throws ApiException
     */
    public boolean hasAirCourse(long airCourseId) throws ApiException {
        // For student 7 and air course 9 the path is .../student/7/has/airCourse/9, and the answer
        // is read from the has field.
        String response = ApiClient.getInstance(context).get(String.format(Locale.ENGLISH,
                "https://www.edu-service.example/edu/student/%1$d/has/airCourse/%2$d", getStudentId(), airCourseId));
        return getJsonElement(response, "has").getAsBoolean();
    }

    /**
     * 判断是否已经购买课堂
     *
     * @param videoId 课堂Id
     * @throws ApiException
     */
    public boolean hasAsset(long videoId) throws ApiException {
        // Uses the video path, the same kind of id that toPayVideo sends.
        String response = ApiClient.getInstance(context).get(String.format(Locale.ENGLISH,
                "https://www.edu-service.example/edu/student/%1$d/has/video/%2$d", getStudentId(), videoId));
        return getJsonElement(response, "has").getAsBoolean();
    }

    /**
     * 判断是否已经购买教室
     *
     * @param classroomId 教室Id
     * @throws ApiException
     */
    public boolean hasClassroom(long classroomId) throws ApiException {
        String response = ApiClient.getInstance(context).get(String.format(Locale.ENGLISH,
                "https://www.edu-service.example/edu/student/%1$d/has/classroom/%2$d", getStudentId(), classroomId));
        return getJsonElement(response, "has").getAsBoolean();
    }

}
