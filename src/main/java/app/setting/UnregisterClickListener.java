/*
 * Asks for confirmation before unregistering by showing a confirm dialog with a localized title
 * and no message, with an UnregisterAccountTask holding the clicked view as its confirm action.
 */
package app.setting;

import android.view.View;

import c.m.d.y7.PushHelper;

import com.fennovia.android.R;
import com.fennovia.android.ui.setting.SettingActivity;

import dream.base.ui.DreamApp;

public final class UnregisterClickListener implements View.OnClickListener {
    public final SettingActivity activity;

    public UnregisterClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        PushHelper.showConfirmDialog(activity,
                DreamApp.getLocalizedString(R.string.unregister_account),
                null,
                null,
                new UnregisterAccountTask(activity, v));
    }
}
