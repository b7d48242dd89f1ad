/*
 * Does nothing but log its lifecycle; START_STICKY asks the system to recreate it after the
 * process is killed, and returning null from onBind makes it startable but not bindable.
 */
package com.fennovia.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import androidx.annotation.Nullable;

import app.chat.text.CommonUtils;

public class BackgroundService extends Service {
    private static final String logTag = BackgroundService.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        CommonUtils.logDebug(logTag, "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CommonUtils.logDebug(logTag, "onStartCommand");
        // Since the intent is never read, a null intent on a sticky restart does not matter here.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CommonUtils.logDebug(logTag, "onDestroy");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
