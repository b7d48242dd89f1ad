/*
 * Opens SettingActivity from MeFragment, but only while the fragment is attached to its host.
 */
package app.certification;

import android.content.Intent;
import android.view.View;

import com.fennovia.android.ui.setting.SettingActivity;

public final class SettingClickListener implements View.OnClickListener {
    public final MeFragment owner;

    @Override
    public final void onClick(View view) {
        MeFragment self = owner;
        // A detached fragment cannot start activities (Fragment.startActivity throws
        // IllegalStateException), so a late click is ignored.
        if (self.isAdded()) {
            Intent intent = new Intent(self.context, SettingActivity.class);
            self.startActivity(intent);
        }
    }

    public SettingClickListener(MeFragment owner) {
        this.owner = owner;
    }
}
