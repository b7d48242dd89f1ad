/*
 * Handles the result of removing notification quiet hours. On success it marks new-message
 * reminders as enabled on the SettingActivity and refreshes the icon; onError does nothing, so the
 * flag keeps its old value.
 */
package app.setting;

import com.fennovia.android.ui.setting.SettingActivity;

import io.rong.imlib.RongIMClient;

/**
 * 取消设置状态回调
 */

public class DisableQuietHoursCallback extends RongIMClient.OperationCallback {

    public final SettingActivity activity;

    public DisableQuietHoursCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        SettingActivity activity = this.activity;
        activity.newMsgRemindEnabled = true;
        SettingActivity.refreshNewMsgRemindIcon(activity);
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
    }

}
