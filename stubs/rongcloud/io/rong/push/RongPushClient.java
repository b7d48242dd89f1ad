// Stand-in for the RongCloud push SDK entry (io.rong.push.RongPushClient). No push service is reachable: the calls the
// app makes are accepted and logged, and nothing is delivered.
package io.rong.push;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class RongPushClient {
    private static final String TAG = "RongPushClient";

    private RongPushClient() {
    }

    /** Would ask the user to update HMS Core; there is none here, so it is only logged. */
    public static void resolveHMSCoreUpdate(Activity activity) {
        Log.i(TAG, "resolveHMSCoreUpdate: no HMS Core on this device stand-in");
    }

    public static void init(Context context, String appKey) {
        Log.i(TAG, "init");
    }

    public static void clearAllNotifications(Context context) {
        android.app.NotificationManager nm =
                (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancelAll();
        }
    }
}
