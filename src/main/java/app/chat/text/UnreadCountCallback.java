/*
 * Receives the unread chat count from Rong IM, logs it and passes a non-null value to
 * PushHelper.setChatUnreadCount.
 */
package app.chat.text;

import c.m.d.y7.PushHelper;

import dream.base.utils.RongCloudUtils;

import io.rong.imlib.RongIMClient;

public final class UnreadCountCallback extends RongIMClient.ResultCallback<Integer> {
    @Override
    public void onSuccess(Integer integer) {
        CommonUtils.logDebug(RongCloudUtils.TAG, "update unread count = " + integer);
        // A null count is logged but leaves the stored unread count unchanged.
        if (integer != null) {
            PushHelper.setChatUnreadCount(integer.intValue());
        }
        String str = RongCloudUtils.TAG;
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
    }
}
