// Stand-in for the RongCloud push SDK's vivo receiver (io.rong.push.platform.vivo.VivoPushMessageReceiver): the base of
// the app's vivo receiver. There is no vivo push service; a broadcast with action ACTION_RECEIVE_REG_ID and extra
// "reg_id" (sent to the app's own package) is handed to onReceiveRegId.
package io.rong.push.platform.vivo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class VivoPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE_REG_ID = "io.rong.push.platform.vivo.RECEIVE_REG_ID";
    private static final String TAG = "VivoPushReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && ACTION_RECEIVE_REG_ID.equals(intent.getAction())) {
            onReceiveRegId(context, intent.getStringExtra("reg_id"));
        }
    }

    public void onReceiveRegId(Context context, String regId) {
        Log.d(TAG, "reg id received");
    }
}
