/*
 * Handles its settings entry by calling AppUtils.openUserProtocol with the activity; the listener
 * keeps no state and does nothing else.
 */
package app.setting;

import android.view.View;

import com.fennovia.android.ui.setting.SettingActivity;

import app.industry.select.AppUtils;

public final class PermissionSettingsClickListener implements View.OnClickListener {
    public final SettingActivity activity;

    public PermissionSettingsClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AppUtils.openUserProtocol(activity);
    }
}
