package com.garvonor.livestudent.app;

import android.app.Application;

import io.rong.imkit.RongIM;

/**
 * Initialises the chat SDK once for the process.
 */
public class LiveStudentApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        RongIM.init(this);
    }
}
