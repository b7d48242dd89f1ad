/*
 * Opens the contact us screen from settings with an explicit intent; it reads and changes no state
 * and does no login check.
 */
package app.setting;

import android.content.Intent;
import android.view.View;

import com.fennovia.android.ui.setting.ContactUsActivity;
import com.fennovia.android.ui.setting.SettingActivity;

public final class ContactUsClickListener implements View.OnClickListener {
    public final SettingActivity activity;

    public ContactUsClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.startActivity(new Intent(activity, ContactUsActivity.class));
    }
}
