/*
 * Receives HMS push callbacks, saves the push token in the shared PushTokens instance, and sends
 * each token and log line to Logger and to one optional static callback. Each override calls the
 * superclass first so the inherited handling still runs. onEvent also cancels the tapped
 * notification, using the id carried in the extras. Because the callback is a static field, the
 * last value passed to setCallback receives output from every receiver instance until it is
 * replaced or set to null.
 */
package com.fennovia.android.push;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import app.session.PushTokens;
import dream.base.util.Logger;

import io.rong.push.platform.HMSReceiver;

@SuppressWarnings("WeakerAccess")
public class HuaweiPushRevicer extends HMSReceiver {
    private static final String logTag = HuaweiPushRevicer.class.getSimpleName();

    /**
     * Static so that a receiver instance created by the system still reaches a callback registered
     * elsewhere; while it is null, messages go only to Logger.
     */
    private static HuaweiPushCallback callback;

    public static void setCallback(HuaweiPushCallback callback) {
        HuaweiPushRevicer.callback = callback;
    }

    /**
     * 获取到push token时回调，保存token并输出日志
     * @param context 应用上下文
     * @param token  push token
     * @param extras 扩展字段
     */
    @Override
    public void onToken(Context context, String token, Bundle extras){
        super.onToken(context, token, extras);
        // The token is stored before the callback check, so it is saved even when no callback is
        // registered.
        PushTokens.instance.setHmsToken(token);
        // extras is read directly here, so this path relies on the bundle being present; a missing
        // belongId key just prints as null in the message.
        String belongId = extras.getString("belongId");
        String msg = "belongId: " + belongId + " , Token: " + token;
        if (callback != null) {
            callback.onToken(token);
            callback.onLog(msg);
        }
        Logger.log(logTag, msg);
    }

    /**
     * push连接状态变化时回调
     * @param context 应用上下文
     * @param pushState  push连接状态 true/false
     */
    @Override
    public void onPushState(Context context, boolean pushState) {
        super.onPushState(context, pushState);
        log("Push status: "+pushState);
    }

    /**
     * 收到透传消息时回调，按UTF-8解码后输出日志
     * @param context 应用上下文
     * @param msg    透传消息内容
     * @param bundle 扩展字段
     * @return 始终返回false
     */
    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        super.onPushMsg(context, msg, bundle);
        try {
            String content = new String(msg, "UTF-8");
            log("透传消息: " + content);
        } catch (Exception e) {
            log("透传消息, exception: " + e.getMessage());
        }
        return false;
    }

    /**
     * 点击通知栏消息或通知栏按钮时回调，取消对应的通知
     * @param context 应用上下文
     * @param event  Event事件类型
     * @param extras 扩展字段
     */
    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        super.onEvent(context, event, extras);
        // Zero means "nothing to cancel": the id stays 0 for any other event type and is also the
        // default when the extras lack pushNotifyId, yet it is still printed in the log line
        // below.
        int pushNotifyId = 0;
        if (Event.NOTIFICATION_OPENED.equals(event) || Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            pushNotifyId = extras.getInt("pushNotifyId", 0);
            if (0 != pushNotifyId) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (manager != null) {
                    manager.cancel(pushNotifyId);
                }
            }
        }
        String msg = "event, notifyId: " + pushNotifyId + " msg: " + extras.getString("pushMsg");
        log(msg);
    }

    /**
     * Single logging path for the other callbacks: Logger first, then the same text to the
     * callback when one is set.
     */
    private void log(String msg) {
        Logger.log(logTag, msg);
        if (callback != null) {
            callback.onLog(msg);
        }
    }

    /**
     * onToken here is called only from the receiver's onToken, while onLog receives every message,
     * including the token line.
     */
    public interface HuaweiPushCallback {
        void onToken(String token);
        void onLog(String msg);
    }
}
