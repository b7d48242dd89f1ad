/*
 * Toggles do-not-disturb on click. When reminders are enabled it sets daily quiet hours, otherwise
 * it removes them. newMsgRemindEnabled and the icon change only inside the matching callback,
 * after the call succeeds.
 */
package app.setting;

import android.view.View;

import com.fennovia.android.ui.setting.SettingActivity;

import io.rong.imkit.RongIM;

public final class QuietHoursToggleListener implements View.OnClickListener {
    public final SettingActivity activity;

    public QuietHoursToggleListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SettingActivity activity = this.activity;
        if (activity.newMsgRemindEnabled) {
            // 免打扰从 00:00:00 开始，持续 1439 分钟（整天）
            RongIM.getInstance().setNotificationQuietHours("00:00:00", 1439, new EnableQuietHoursCallback(activity));
        } else {
            RongIM.getInstance().removeNotificationQuietHours(new DisableQuietHoursCallback(activity));
        }
    }
}
