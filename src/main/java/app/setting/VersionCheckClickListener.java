/*
 * Checks for a newer app version on demand by sending the update version request directly, not
 * through the activity's enqueueCall, with ManualUpdateCheckCallback handling the reply using the
 * activity's update dialog.
 */
package app.setting;

import android.view.View;

import com.fennovia.android.ui.setting.SettingActivity;

import app.api.ApiConfig;
import app.update.dialog.ManualUpdateCheckCallback;
import app.update.dialog.UpdateDialog;

public final class VersionCheckClickListener implements View.OnClickListener {
    public final SettingActivity activity;

    public VersionCheckClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        UpdateDialog updateDialog = activity.settingManager;
        ApiConfig.userApi2.getUpdateVersion().enqueue(new ManualUpdateCheckCallback(updateDialog));
    }
}
