/*
 * Runs a two-step purchase for videos, live courses and classrooms. Each public method starts an
 * ApiAsyncTask, with a progress message, that asks PayConfirmApi for a Transaction. On success,
 * checkPayResult starts a second task that sends the transaction id to payResult, and only if that
 * also succeeds does it show a dialog with the transaction detail. The listener's onPaySuccess is
 * called only when the user taps that dialog's button. An API error at either step is shown as a
 * toast with the task's message, and the listener is not called.
 */
package com.garvonor.livestudent.ui.main;

import android.content.Context;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.garvonor.livestudent.model.Transaction;
import com.garvonor.livestudent.net.PayConfirmApi;
import com.garvonor.livestudent.net.api.ApiAsyncTask;
import com.garvonor.livestudent.net.api.ApiException;
import com.garvonor.livestudent.utils.ToastHelper;

public class PayHelper {

    /**
     * Differs from the other two pay methods only in the API call and the progress text. All three
     * pass their result to checkPayResult.
     */
    public static void doPayAsset(final Context context, final long videoId, final OnPayListener listener){

        new ApiAsyncTask<Transaction>(context, "正在购买视频……"){

            @Override
            protected Transaction doInBackground() throws ApiException {

                return PayConfirmApi.getInstance(context).toPayVideo(videoId);
            }

            @Override
            protected void onPostExecute(Transaction transaction) {
                super.onPostExecute(transaction);

                // message holds the error text of the failed task. In that case no confirmation is
                // made and the listener never fires.
                if (isError())
                    ToastHelper.makeText(context, message);
                else
                    PayHelper.checkPayResult(context, transaction, listener);

            }
        }.execute();
    }

    public static void doPayAirCourse(final Context context, final long airCourseId, final OnPayListener listener){

        new ApiAsyncTask<Transaction>(context, "正在购买直播……"){

            @Override
            protected Transaction doInBackground() throws ApiException {

                return PayConfirmApi.getInstance(context).toPayAirCourse(airCourseId);
            }

            @Override
            protected void onPostExecute(Transaction transaction) {
                super.onPostExecute(transaction);

                if (isError())
                    ToastHelper.makeText(context, message);
                else
                    PayHelper.checkPayResult(context, transaction, listener);
            }
        }.execute();
    }

    public static void doPayClassroom(final Context context, final long classroomId, final OnPayListener listener){

        new ApiAsyncTask<Transaction>(context, "正在购买课程……"){

            @Override
            protected Transaction doInBackground() throws ApiException {

                return PayConfirmApi.getInstance(context).toPayClassroom(classroomId);
            }

            @Override
            protected void onPostExecute(Transaction transaction) {
                super.onPostExecute(transaction);

                if (isError())
                    ToastHelper.makeText(context, message);
                else
                    PayHelper.checkPayResult(context, transaction, listener);
            }
        }.execute();
    }

    /**
     * The second step: the purchase counts as done only when payResult returns without an
     * ApiException for transaction.transactionId.
     */
    private static void checkPayResult(final Context context, final Transaction transaction, final OnPayListener listener){

        new ApiAsyncTask<Void>(){

            @Override
            protected Void doInBackground() throws ApiException {

                // The return value, if any, is not used. Only success or failure decides what
                // happens next.
                PayConfirmApi.getInstance(context).payResult(transaction.transactionId);

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);

                if (isError())
                    ToastHelper.makeText(context, message);
                else{

                    // The text shows transaction.detail from the first step, between a success
                    // line and a pointer to the purchased-video list.
                    new MaterialDialog.Builder(context)
                            .content("您已成功购买：\n" + transaction.detail + "\n请到已购视频列表查看")
                            .positiveText("我知道了")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // Runs only on the positive button. A dialog closed any other
                                    // way never reaches the listener, and a null listener would
                                    // throw here.
                                    listener.onPaySuccess();
                                }
                            })
                            .build()
                            .show();
                }

            }
        }.execute();
    }

    /**
     * Callback for callers that need to refresh once a purchase is confirmed.
     */
    public interface OnPayListener{

        void onPaySuccess();
    }
}
