/*
 * Starts and confirms purchases for the current student. The three toPay methods each GET a buy
 * path holding getStudentId() and the item id and parse the reply into a Transaction; payResult
 * GETs a pay path for a transaction id and reads the reply's code and msg fields instead of
 * mapping a model. No state is kept between these calls beyond the shared singleton.
 */
package com.garvonor.livestudent.net;

import android.content.Context;

import com.garvonor.livestudent.model.Transaction;
import com.garvonor.livestudent.net.api.AbstractApi;
import com.garvonor.livestudent.net.api.ApiClient;
import com.garvonor.livestudent.net.api.ApiException;

import java.util.Locale;

/**
 * 支付确认API
 */
public class PayConfirmApi extends AbstractApi {

    private static PayConfirmApi apiInstance;

    private PayConfirmApi(Context context) {
        super(context);
    }

    /**
     * Returns the first instance; later context arguments are unused.
     */
    public static PayConfirmApi getInstance(Context context) {
        if (apiInstance == null)
            apiInstance = new PayConfirmApi(context);
        return apiInstance;
    }

    /**
     * 购买课堂请求支付接口
     * @param videoId 课堂Id
     * @throws ApiException
     */
    public Transaction toPayVideo(long videoId) throws ApiException {
        // For student 7 and video 42 this requests .../student/7/buy/video/42.
        String response = ApiClient.getInstance(context).get(String.format(Locale.ENGLISH,
                "https://www.edu-service.example/edu/student/%1$d/buy/video/%2$d", getStudentId(), videoId));
        return gson.fromJson(response, Transaction.class);
    }

    /**
     * 购买空中课堂请求支付接口
     *
     * @param airCourseId 空中课堂Id
     * @throws ApiException
     */
    public Transaction toPayAirCourse(long airCourseId) throws ApiException {
        String response = ApiClient.getInstance(context).get(String.format(Locale.ENGLISH,
                "https://www.edu-service.example/edu/student/%1$d/buy/airCourse/%2$d", getStudentId(), airCourseId));
        return gson.fromJson(response, Transaction.class);
    }

    /**
     * 购买教室请求支付接口
     *
     * @param classroomId 课堂Id
     * @throws ApiException
     */
    public Transaction toPayClassroom(long classroomId) throws ApiException {
        String response = ApiClient.getInstance(context).get(String.format(Locale.ENGLISH,
                "https://www.edu-service.example/edu/student/%1$d/buy/classroom/%2$d", getStudentId(), classroomId));
        return gson.fromJson(response, Transaction.class);
    }

    /**
     * 支付结果确认
     * @param transactionId 事务Id
     * @throws ApiException
     */
    public void payResult(long transactionId) throws ApiException {
        String response = ApiClient.getInstance(context).get(String.format(Locale.ENGLISH,
                "https://www.edu-service.example/edu/student/%1$d/pay/%2$d", getStudentId(), transactionId));
        // A code of 0 means success and the method returns without a value; any other code throws.
        int code = getJsonElement(response, "code").getAsInt();
        if(code != 0) {
            // msg is read only on failure, e.g. {"code":3,"msg":"x"} throws ApiException with 400
            // and message x.
            String msg = getJsonElement(response, "msg").getAsString();
            throw new ApiException(400, msg);
        }
    }
}
