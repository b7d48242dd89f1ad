// Stand-in for the Huawei HMS push SDK (com.huawei.hms.push.HmsMessageService): the base of the app's HMS push service.
// There is no HMS Core here; a start intent with action com.huawei.push.action.MESSAGING_EVENT is dispatched: extra
// "token" (with optional extras) gives onNewToken(token, extras), which then calls onNewToken(token); extra "message"
// (a Bundle as RemoteMessage reads it) gives onMessageReceived.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class HmsMessageService extends Service {
    public static final String ACTION_MESSAGING_EVENT = "com.huawei.push.action.MESSAGING_EVENT";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            String token = intent.getStringExtra("token");
            Bundle message = intent.getBundleExtra("message");
            if (token != null) {
                Bundle extras = intent.getBundleExtra("extras");
                onNewToken(token, extras == null ? new Bundle() : extras);
            } else if (message != null) {
                onMessageReceived(new RemoteMessage(message));
            }
        }
        return START_NOT_STICKY;
    }

    public void onNewToken(String token) {
    }

    public void onNewToken(String token, Bundle bundle) {
        onNewToken(token);
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onMessageSent(String msgId) {
    }

    public void onSendError(String msgId, Exception exception) {
    }

    public void onDeletedMessages() {
    }

    public void onTokenError(Exception e) {
    }
}
