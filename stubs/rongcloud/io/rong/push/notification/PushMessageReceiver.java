// Stand-in for the RongCloud push SDK (io.rong.push.notification.PushMessageReceiver): the app's receiver of push
// notification events. A broadcast with action io.rong.push.intent.MESSAGE_ARRIVED / MESSAGE_CLICKED /
// THIRD_PARTY_PUSH_STATE is turned into the matching callback (extras: pushType = a PushType name, and the message
// fields by name; action, resultCode for the state). No push service sends them on this device stand-in.
package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import io.rong.push.PushType;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_ARRIVED = "io.rong.push.intent.MESSAGE_ARRIVED";
    public static final String ACTION_CLICKED = "io.rong.push.intent.MESSAGE_CLICKED";
    public static final String ACTION_THIRD_PARTY_STATE = "io.rong.push.intent.THIRD_PARTY_PUSH_STATE";

    /** Returns true when the app showed the notification itself. */
    public abstract boolean onNotificationMessageArrived(Context context, PushType pushType,
                                                         PushNotificationMessage message);

    /** Returns true when the app handled the click itself. */
    public abstract boolean onNotificationMessageClicked(Context context, PushType pushType,
                                                         PushNotificationMessage message);

    public void onThirdPartyPushState(PushType pushType, String action, long resultCode) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        PushType type = PushType.UNKNOWN;
        String typeName = extras.getString("pushType");
        if (typeName != null) {
            for (PushType t : PushType.values()) {
                if (t.name().equalsIgnoreCase(typeName) || t.getName().equalsIgnoreCase(typeName)) {
                    type = t;
                }
            }
        }
        switch (intent.getAction()) {
            case ACTION_ARRIVED:
                onNotificationMessageArrived(context, type, messageOf(extras));
                break;
            case ACTION_CLICKED:
                onNotificationMessageClicked(context, type, messageOf(extras));
                break;
            case ACTION_THIRD_PARTY_STATE:
                onThirdPartyPushState(type, extras.getString("action"), extras.getLong("resultCode"));
                break;
            default:
                break;
        }
    }

    private static PushNotificationMessage messageOf(Bundle b) {
        PushNotificationMessage m = new PushNotificationMessage();
        m.setPushId(b.getString("pushId"));
        m.setConversationType(b.getString("conversationType"));
        m.setTargetId(b.getString("targetId"));
        m.setTargetUserName(b.getString("targetUserName"));
        m.setSenderId(b.getString("senderId"));
        m.setSenderName(b.getString("senderName"));
        m.setPushTitle(b.getString("pushTitle"));
        m.setPushContent(b.getString("pushContent"));
        m.setPushData(b.getString("pushData"));
        m.setObjectName(b.getString("objectName"));
        m.setReceivedTime(b.getLong("receivedTime", System.currentTimeMillis()));
        return m;
    }
}
