/*
 * Receives HMS push callbacks, logs each one as a readable line and forwards it to one optional
 * static listener. A received token is also stored in the session token holder and saved through
 * the push helper under "hms_token". Clicking a notification or one of its buttons cancels the
 * matching notification before the event is reported.
 */
package com.fennovia.android.push;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.support.api.push.PushReceiver;

import app.chat.text.CommonUtils;
import app.session.PushTokens;
import c.m.d.y7.PushHelper;

import io.rong.push.platform.hms.HMSReceiver;

public class HuaweiPushReceiver extends HMSReceiver {

    public interface PushListener {
        void onTokenReceived(String token);
        void onMessageReceived(String message);
    }

    private static final String TAG = HuaweiPushReceiver.class.getSimpleName();

    /**
     * One listener shared by every receiver instance; while it is null, events are only logged.
     */
    private static PushListener listener;

    public static void setListener(PushListener listener) {
        HuaweiPushReceiver.listener = listener;
    }

    //传输通道获取到token的回调方法。
    @Override
    public void onToken(Context context, String token, Bundle extras) {
        super.onToken(context, token, extras);
        // belongId appears only in the logged text; the listener gets the bare token first and
        // then the formatted line.
        String belongId = extras.getString("belongId");
        String content = "Push_Token-->Huawei belongId: "
                + belongId
                + " , Token: "
                + token;
        if (listener != null) {
            listener.onTokenReceived(token);
            listener.onMessageReceived(content);
        }
        CommonUtils.logInfo(TAG, content);

        // The token is stored whether or not a listener is set, so saving it does not depend on an
        // open screen.
        PushTokens.instance.setHmsToken(token);
        PushHelper.saveString("hms_token", token);
    }

    //通道状态发生变化返回的结果信息。
    @Override
    public void onPushState(Context context, boolean state) {
        super.onPushState(context, state);
        String content = "Push status: " + state;
        receiveData(content);
    }

    //云侧透传消息后，设备侧收取透传消息的通知。
    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        super.onPushMsg(context, msg, bundle);
        try {
            //透传消息是以 Byte 字节方式传送的，这里按 UTF-8 解码
            String content = "透传消息: " + new String(msg, "UTF-8");
            receiveData(content);
        } catch (Exception e) {
            receiveData("透传消息, exception: " + e.getMessage());
        }
        // Returns false for every pass-through message after reporting it. If decoding throws, the
        // exception message is reported instead.
        return false;
    }

    //event表示事件对象。NOTIFICATION_OPENED表示通知栏消息点击事件；NOTIFICATION_CLICK_BTN表示通知栏消息按钮点击事件
    @Override
    public void onEvent(Context context, PushReceiver.Event event, Bundle extras) {
        super.onEvent(context, event, extras);
        // Stays 0 for other event types or when the extras lack pushNotifyId, and a 0 id cancels
        // nothing.
        int notifyId = 0;
        if (PushReceiver.Event.NOTIFICATION_OPENED.equals(event) || PushReceiver.Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            //pushNotifyId 是该消息在通知栏中的ID，用于取消对应的通知
            notifyId = extras.getInt("pushNotifyId", 0);
            if (notifyId != 0) {
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (nm != null) {
                    nm.cancel(notifyId);
                }
            }
        }
        String content = "event, notifyId: " + notifyId + " "
                + "msg: " + extras.getString("pushMsg");
        receiveData(content);
    }

    /**
     * Shared sink for the state, message and event callbacks: it logs first, then forwards to the
     * listener when one is set.
     */
    private void receiveData(String data) {
        CommonUtils.logInfo(TAG, data);

        if (listener != null) {
            listener.onMessageReceived(data);
        }
    }

}
