/*
 * Flips the stored notification reminder flag by saving the opposite of its current value, then
 * redraws the settings icon so it shows the new state.
 */
package app.setting;

import android.view.View;

import c.m.d.y7.PushHelper;

import com.fennovia.android.ui.setting.SettingActivity;

public final class NotificationToggleListener implements View.OnClickListener {
    public final SettingActivity activity;

    public NotificationToggleListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        PushHelper.saveBoolean("remind_open_notification", !PushHelper.isNotificationRemindEnabled());
        activity.refreshNotificationRemindIcon();
    }
}
