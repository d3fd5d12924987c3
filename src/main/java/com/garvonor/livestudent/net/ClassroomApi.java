/*
 * Fetches one page of classrooms with a blocking GET and parses the JSON array into Classroom
 * objects; the instance is shared through a lazily created singleton.
 */
package com.garvonor.livestudent.net;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.garvonor.livestudent.model.Classroom;
import com.garvonor.livestudent.net.api.AbstractApi;
import com.garvonor.livestudent.net.api.ApiClient;
import com.garvonor.livestudent.net.api.ApiException;

import java.util.List;
import java.util.Locale;

/**
 * Description : 教室Api
 */
public class ClassroomApi extends AbstractApi {


    private static ClassroomApi apiInstance;

    private ClassroomApi(Context context) {
        super(context);
    }

    /**
     * The context from the first call is kept; later arguments are ignored.
     */
    public static ClassroomApi getInstance(Context context) {
        if (apiInstance == null)
            apiInstance = new ClassroomApi(context);
        return apiInstance;
    }

    /**
     * 获取教室列表
     *
     * @throws ApiException
     */
    public List<Classroom> getClassroomList(int page) throws ApiException {
        // Page 1 formats to .../classroom/list/1/10; Locale.ENGLISH keeps the digits ASCII.
        String response = ApiClient.getInstance(context).get(String.format(Locale.ENGLISH,
                "https://www.edu-service.example/edu/classroom/list/%1$d/10", page));
        return gson.fromJson(response, new TypeToken<List<Classroom>>() {
        }.getType());
    }
}
