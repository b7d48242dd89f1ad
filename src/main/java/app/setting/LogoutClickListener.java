/*
 * Opens a one-item list dialog offering logout from settings, passing the clicked view on so the
 * item handler can disable it while the request runs.
 */
package app.setting;

import android.view.View;

import com.fennovia.android.R;
import com.fennovia.android.ui.setting.SettingActivity;

import app.dialog2.ListDialog;

public final class LogoutClickListener implements View.OnClickListener {
    public final SettingActivity activity;

    public LogoutClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        final ListDialog dialog = new ListDialog(activity);
        dialog.items = new String[]{activity.getString(R.string.logout)};
        // The items are set after the dialog is built, so the adapter is told to show them.
        dialog.adapter.notifyDataSetChanged();
        final LogoutDialogItemClickListener listener = new LogoutDialogItemClickListener(activity, dialog, v);
        dialog.listView.setOnItemClickListener(listener);
        dialog.show();
    }
}
