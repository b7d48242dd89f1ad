/*
 * Derives the reminder state from the quiet hours returned by the query and refreshes the icon;
 * onError does nothing, so the flag and icon stay as they were.
 */
package app.setting;

import com.fennovia.android.ui.setting.SettingActivity;

import io.rong.imlib.RongIMClient;

import app.chat.text.CommonUtils;

/**
 * 查询勿扰设置状态回调
 */

public class QuietHoursQueryCallback extends RongIMClient.GetNotificationQuietHoursCallback {

    public final SettingActivity activity;

    public QuietHoursQueryCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String startTime, int spanMinutes) {
        // Reminders count as enabled when no start time is set or the span is zero; for example, a
        // span of 0 gives true whatever the start time.
        activity.newMsgRemindEnabled = CommonUtils.isBlank(startTime) || spanMinutes == 0;
        SettingActivity.refreshNewMsgRemindIcon(activity);
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
    }

}
