/*
 * Handles its settings entry by calling AppUtils.openPrivacyPolicy with the activity; the listener
 * keeps no state of its own.
 */
package app.setting;

import android.view.View;

import com.fennovia.android.ui.setting.SettingActivity;

import app.industry.select.AppUtils;

public final class ShareClickListener implements View.OnClickListener {
    public final SettingActivity activity;

    public ShareClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AppUtils.openPrivacyPolicy(activity);
    }
}
