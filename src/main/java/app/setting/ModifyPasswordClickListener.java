/*
 * Opens the change password screen from settings with an explicit intent; it needs only the
 * activity and does no login check itself.
 */
package app.setting;

import android.content.Intent;
import android.view.View;

import com.fennovia.android.ui.login.ModifyPasswordActivity;
import com.fennovia.android.ui.setting.SettingActivity;

public final class ModifyPasswordClickListener implements View.OnClickListener {
    public final SettingActivity activity;

    public ModifyPasswordClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.startActivity(new Intent(activity, ModifyPasswordActivity.class));
    }
}
