// Stand-in for the RongCloud push SDK's HMS service (io.rong.push.platform.hms.HMSPushService): the base of the app's
// HMS push service. Without a Rong push server it only logs; the app's subclass stores the token.
package io.rong.push.platform.hms;

import android.os.Bundle;
import android.util.Log;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

public class HMSPushService extends HmsMessageService {
    private static final String TAG = "HMSPushService";

    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "new token");
    }

    @Override
    public void onNewToken(String token, Bundle bundle) {
        super.onNewToken(token, bundle);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Log.d(TAG, "message " + message.getMessageId());
    }
}
