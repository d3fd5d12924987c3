/*
 * Started, not bound: each start request clears TokenKeeper's stored data, then stops the service
 * by that request's id.
 */
package com.garvonor.livestudent.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.garvonor.livestudent.model.TokenKeeper;

/**
 * Logs the student out: clears the stored session and stops.
 */
public class AccountService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        TokenKeeper.clear(this);
        stopSelf(startId);
        // The service is not restarted if the process is killed.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
