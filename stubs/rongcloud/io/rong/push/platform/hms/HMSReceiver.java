// Stand-in for the RongCloud push SDK's HMS receiver (io.rong.push.platform.hms.HMSReceiver): the base of the app's
// HMS receiver (HMS push 2.x style callbacks from com.huawei.hms.support.api.push.PushReceiver). It only logs.
package io.rong.push.platform.hms;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.huawei.hms.support.api.push.PushReceiver;

public class HMSReceiver extends PushReceiver {
    private static final String TAG = "HMSReceiver";

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        Log.d(TAG, "token received");
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        Log.d(TAG, "push message, " + (msg == null ? 0 : msg.length) + " bytes");
        return false;
    }

    @Override
    public void onPushState(Context context, boolean pushState) {
        Log.d(TAG, "push state " + pushState);
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        Log.d(TAG, "event " + event);
    }
}
