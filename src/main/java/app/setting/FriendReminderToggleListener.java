/*
 * Flips the stored add-friend reminder flag by saving the opposite of its current value under its
 * key, then redraws the settings icon to match.
 */
package app.setting;

import android.view.View;

import c.m.d.y7.PushHelper;

import com.fennovia.android.ui.setting.SettingActivity;

public final class FriendReminderToggleListener implements View.OnClickListener {
    public final SettingActivity activity;

    public FriendReminderToggleListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        PushHelper.saveBoolean("is_dlg_remind_has_add_friend", !PushHelper.isAddFriendRemindEnabled());
        activity.refreshAddFriendRemindIcon();
    }
}
