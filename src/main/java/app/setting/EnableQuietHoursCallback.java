/*
 * Mirror of the remove-quiet-hours callback: once quiet hours are set, it clears the activity's
 * newMsgRemindEnabled flag and refreshes the icon, while a failure leaves both as they were.
 */
package app.setting;

import com.fennovia.android.ui.setting.SettingActivity;

import io.rong.imlib.RongIMClient;

/**
 * 设置成功回调监听
 */

public class EnableQuietHoursCallback extends RongIMClient.OperationCallback {

    public final SettingActivity activity;

    public EnableQuietHoursCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        SettingActivity activity = this.activity;
        activity.newMsgRemindEnabled = false;
        SettingActivity.refreshNewMsgRemindIcon(activity);
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
    }

}
