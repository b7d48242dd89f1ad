/*
 * Receives push callbacks from the Rong push library. Both notification callbacks return false:
 * the arrival callback does nothing else, and the click callback only logs. onThirdPartyPushState
 * sets the static needUpdateHMSCore flag when one specific push type reports one specific result
 * code, and other code can read that flag.
 */
package com.fennovia.android.push;

import android.content.Context;

import io.rong.push.PushType;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

import app.chat.text.CommonUtils;

public class MsgPush extends PushMessageReceiver {

    private static final String TAG = MsgPush.class.getSimpleName();

    /**
     * This is static and is never reset here, so once it is set it stays true for the life of the
     * process.
     */
    public static boolean needUpdateHMSCore = false;
    //接收

    @Override
    public boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        pushType.ordinal();
        return false;
    }

    //    点击
    @Override
    public boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        CommonUtils.logDebug(TAG, "onNotificationMessageClicked");
        return false;
    }

    @Override
    public void onThirdPartyPushState(PushType pushType, String action, long resultCode) {
        super.onThirdPartyPushState(pushType, action, resultCode);
        // this result code flags that HMS Core has to be updated
        if (pushType.ordinal() == 2 && resultCode == 907135003L) {
            needUpdateHMSCore = true;
        }
        CommonUtils.logDebug(TAG, "onThirdPartyPushState");
    }

}
