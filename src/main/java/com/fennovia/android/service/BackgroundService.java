package com.fennovia.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import androidx.annotation.Nullable;

import dream.base.util.Logger;

public class BackgroundService extends Service {
    private static final String logTag = BackgroundService.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.log(logTag, "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.log(logTag, "onStartCommand");
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log(logTag, "onDestroy");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
