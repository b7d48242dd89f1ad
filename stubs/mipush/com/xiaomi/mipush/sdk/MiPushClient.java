// Stand-in for the Xiaomi push SDK client (com.xiaomi.mipush.sdk.MiPushClient). There is no Xiaomi push service: a
// registration gets a registration id made on the device (kept in the app's preferences, the same on every call until
// unregisterPush) and the result goes to the app's own push receivers as the "register" command result.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.UUID;

public final class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_SET_ALIAS = "set-alias";
    public static final String COMMAND_UNSET_ALIAS = "unset-alias";
    public static final String COMMAND_SUBSCRIBE_TOPIC = "subscribe-topic";
    public static final String COMMAND_UNSUBSCRIBE_TOPIC = "unsubscibe-topic";

    private static final String PREFS = "mipush_client";

    private MiPushClient() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Registers the app; appId and appKey must be given. The receivers get the "register" result. */
    public static void registerPush(Context context, String appId, String appKey) {
        if (appId == null || appId.isEmpty() || appKey == null || appKey.isEmpty()) {
            send(context, new MiPushCommandMessage(COMMAND_REGISTER, null, 70000001L, "invalid appId or appKey"));
            return;
        }
        SharedPreferences p = prefs(context);
        String regId = p.getString("reg_id", null);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "") + UUID.randomUUID().toString().replace("-", "");
            p.edit().putString("reg_id", regId).putString("app_id", appId).apply();
        }
        send(context, new MiPushCommandMessage(COMMAND_REGISTER, Collections.singletonList(regId), 0L, null));
    }

    /** The registration id, or null before registerPush. */
    public static String getRegId(Context context) {
        return prefs(context).getString("reg_id", null);
    }

    public static void unregisterPush(Context context) {
        prefs(context).edit().clear().apply();
    }

    public static void setAlias(Context context, String alias, String category) {
        send(context, new MiPushCommandMessage(COMMAND_SET_ALIAS, Collections.singletonList(alias), 0L, null));
    }

    public static void unsetAlias(Context context, String alias, String category) {
        send(context, new MiPushCommandMessage(COMMAND_UNSET_ALIAS, Collections.singletonList(alias), 0L, null));
    }

    public static void subscribe(Context context, String topic, String category) {
        send(context, new MiPushCommandMessage(COMMAND_SUBSCRIBE_TOPIC, Collections.singletonList(topic), 0L, null));
    }

    public static void unsubscribe(Context context, String topic, String category) {
        send(context, new MiPushCommandMessage(COMMAND_UNSUBSCRIBE_TOPIC, Collections.singletonList(topic), 0L, null));
    }

    private static void send(Context context, MiPushCommandMessage command) {
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra("command", command);
        context.sendBroadcast(intent);
    }
}
