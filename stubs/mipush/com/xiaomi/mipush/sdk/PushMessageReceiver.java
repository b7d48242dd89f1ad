// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk.PushMessageReceiver): the base of the app's Xiaomi push
// receivers. It turns a broadcast with action com.xiaomi.mipush.RECEIVE_MESSAGE (sent to the app's own package by the
// MiPushClient stand-in) into the callbacks: extra "command" (a MiPushCommandMessage) gives onCommandResult, and for
// "register" first onReceiveRegisterResult; extra "message" (a MiPushMessage) with extra "event" = "arrived",
// "clicked" or "passthrough" gives the matching message callback. The manifest declares the receiver with that action.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            return;
        }
        Serializable command = intent.getSerializableExtra("command");
        if (command instanceof MiPushCommandMessage) {
            MiPushCommandMessage cmd = (MiPushCommandMessage) command;
            if (MiPushClient.COMMAND_REGISTER.equals(cmd.getCommand())) {
                onReceiveRegisterResult(context, cmd);
            }
            onCommandResult(context, cmd);
            return;
        }
        Serializable message = intent.getSerializableExtra("message");
        if (message instanceof MiPushMessage) {
            MiPushMessage msg = (MiPushMessage) message;
            String event = intent.getStringExtra("event");
            if ("clicked".equals(event)) {
                onNotificationMessageClicked(context, msg);
            } else if ("passthrough".equals(event)) {
                onReceivePassThroughMessage(context, msg);
            } else {
                onNotificationMessageArrived(context, msg);
            }
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
