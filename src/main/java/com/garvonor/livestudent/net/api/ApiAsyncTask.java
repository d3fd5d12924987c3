/*
 * Runs one API call off the main thread. onPreExecute may show a blocking progress dialog, and
 * doInBackground on the worker thread calls the subclass's checked doInBackground(). It stores any
 * ApiException instead of throwing it, and onPostExecute dismisses the dialog. Subclasses that
 * override onPostExecute call super first, then read isError, message and isNeedLogin.
 */
package com.garvonor.livestudent.net.api;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;

public abstract class ApiAsyncTask<T> extends AsyncTask<Void, Void, T> {
    private MaterialDialog progressDialog;
    private Context context;

    private String loadMessage = null;
    protected String message = null;
    protected ApiException exception = null;

    /**
     * No context is kept here, so loadMessage stays null and no dialog is ever shown.
     */
    public ApiAsyncTask() {
        this.loadMessage = null;
    }

    public ApiAsyncTask(Context context, String loadMessage) {
        this.context = context;
        this.loadMessage = loadMessage;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (!TextUtils.isEmpty(loadMessage)) {
            showProgressDialog(loadMessage);
        }
    }

    /**
     * On ApiException the result stays null, and the exception and its message are kept for the UI
     * thread. Other exceptions are not caught here.
     */
    @Override
    protected T doInBackground(Void... params) {
        T t = null;
        try {
            t = doInBackground();
        } catch (ApiException e) {
            e.printStackTrace();
            this.exception = e;
            this.message = exception.getMessage();
        }
        return t;
    }

    @Override
    protected void onPostExecute(T t) {
        super.onPostExecute(t);
        dismissProgressDialog();
    }

    protected abstract T doInBackground() throws ApiException;

    protected boolean isError() {
        return !TextUtils.isEmpty(message);
    }

    /**
     * True only for an ApiException with code 403. ApiClient passes the HTTP status through as
     * that code.
     */
    protected boolean isNeedLogin() {
        return (exception != null && exception.getCode() == 403);
    }

    protected void showProgressDialog(String message) {
        initProgressDialog(message);
        progressDialog.show();
    }

    protected void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void initProgressDialog(String message) {
        if (!TextUtils.isEmpty(message)) {
            progressDialog = new MaterialDialog.Builder(context)
                    .progress(true, 0).cancelable(false).content(message).build();
        } else {
            progressDialog = new MaterialDialog.Builder(context)
                    .progress(true, 0).cancelable(false).build();
        }
    }
}
