/*
 * Fetches the current student's reservations in two groups, monthly and temp, each with one
 * blocking GET whose path holds getStudentId(), parsed into a list of Reserve. The two methods
 * differ only in the path segment before student.
 */
package com.garvonor.livestudent.net;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.garvonor.livestudent.model.Reserve;
import com.garvonor.livestudent.net.api.AbstractApi;
import com.garvonor.livestudent.net.api.ApiClient;
import com.garvonor.livestudent.net.api.ApiException;

import java.util.List;
import java.util.Locale;

/**
 * Description : 预约数据接口
 */
public class ReserveApi extends AbstractApi {

    private static ReserveApi apiInstance;

    private ReserveApi(Context context) {
        super(context);
    }

    /**
     * Only the first call builds the instance; its context is kept.
     */
    public static ReserveApi getInstance(Context context) {
        if (apiInstance == null)
            apiInstance = new ReserveApi(context);
        return apiInstance;
    }

    /**
     * 获取学生月预约数据
     *
     * @throws ApiException
     */
    public List<Reserve> listMonthlyReserve() throws ApiException {
        // For student 7 this requests .../reservation/query/monthly/student/7.
        String response = ApiClient.getInstance(context).get(String.format(Locale.ENGLISH,
                "https://www.edu-service.example/edu/reservation/query/monthly/student/%1$d", getStudentId()));
        return gson.fromJson(response, new TypeToken<List<Reserve>>() {
        }.getType());
    }

    /**
     * 获取学生无月预约数据
     *
     * @throws ApiException
     */
    public List<Reserve> listTempReserve() throws ApiException {
        // Same shape as listMonthlyReserve with temp in place of monthly.
        String response = ApiClient.getInstance(context).get(String.format(Locale.ENGLISH,
                "https://www.edu-service.example/edu/reservation/query/temp/student/%1$d", getStudentId()));
        return gson.fromJson(response, new TypeToken<List<Reserve>>() {
        }.getType());
    }
}
