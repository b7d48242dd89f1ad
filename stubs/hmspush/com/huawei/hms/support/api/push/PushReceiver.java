// Stand-in for the Huawei HMS push SDK's receiver base (com.huawei.hms.support.api.push.PushReceiver). It turns the
// broadcasts below (sent to the app's own package, e.g. by the HMSAgent stand-in) into its callbacks; the manifest
// declares the app's receiver with these actions:
//   ACTION_TOKEN  extras token (String), belongId        -> onToken(context, token, extras)
//   ACTION_PUSH_MSG  extras msg_data (byte[])            -> onPushMsg(context, bytes, extras)
//   ACTION_PUSH_STATE  extras push_state (boolean)       -> onPushState(context, state)
//   ACTION_EVENT  extras event (an Event name), pushNotifyId, pushMsg -> onEvent(context, event, extras)
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class PushReceiver extends BroadcastReceiver {
    public static final String ACTION_TOKEN = "com.huawei.android.push.intent.REGISTRATION";
    public static final String ACTION_PUSH_MSG = "com.huawei.android.push.intent.RECEIVE";
    public static final String ACTION_PUSH_STATE = "com.huawei.intent.action.PUSH_STATE";
    public static final String ACTION_EVENT = "com.huawei.intent.action.PUSH_EVENT";

    public enum Event {
        NOTIFICATION_OPENED, NOTIFICATION_CLICK_BTN, PLUGINRSP
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        switch (intent.getAction()) {
            case ACTION_TOKEN: {
                String token = extras.getString("token");
                if (token != null) {
                    onToken(context, token, extras);
                }
                break;
            }
            case ACTION_PUSH_MSG: {
                byte[] data = extras.getByteArray("msg_data");
                onPushMsg(context, data == null ? new byte[0] : data, extras);
                break;
            }
            case ACTION_PUSH_STATE:
                onPushState(context, extras.getBoolean("push_state", false));
                break;
            case ACTION_EVENT: {
                Event event = Event.NOTIFICATION_OPENED;
                String name = extras.getString("event");
                if (name != null) {
                    try {
                        event = Event.valueOf(name);
                    } catch (IllegalArgumentException ignored) {
                    }
                }
                onEvent(context, event, extras);
                break;
            }
            default:
                break;
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
        onToken(context, token);
    }

    public void onToken(Context context, String token) {
    }

    /** Returns true when the message was handled. */
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    public void onPushState(Context context, boolean pushState) {
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }
}
