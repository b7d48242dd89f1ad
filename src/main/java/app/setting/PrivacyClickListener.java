/*
 * Opens the privacy screen from settings with an explicit intent to PrivacyActivity; it passes no
 * extras and expects no result.
 */
package app.setting;

import android.content.Intent;
import android.view.View;

import com.fennovia.android.ui.setting.PrivacyActivity;
import com.fennovia.android.ui.setting.SettingActivity;

public final class PrivacyClickListener implements View.OnClickListener {
    public final SettingActivity activity;

    public PrivacyClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.startActivity(new Intent(activity, PrivacyActivity.class));
    }
}
