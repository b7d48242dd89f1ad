/*
 * Handles a pick in the logout list dialog: it closes the dialog and, for the single logout item,
 * disables the settings button, shows a spinner and sends the logout request, whose reply
 * LogoutCallback handles.
 */
package app.setting;

import android.view.View;
import android.widget.AdapterView;

import com.fennovia.android.R;
import com.fennovia.android.ui.setting.SettingActivity;

import app.api.ApiConfig;
import app.dialog2.ListDialog;

public final class LogoutDialogItemClickListener implements AdapterView.OnItemClickListener {
    public final SettingActivity activity;
    public final ListDialog dialog;
    public final View view;

    public LogoutDialogItemClickListener(SettingActivity activity, ListDialog dialog, View view) {
        this.activity = activity;
        this.dialog = dialog;
        this.view = view;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final SettingActivity activity = this.activity;

        dialog.dismiss();
        if (position == 0) {
            // This is the stored settings view, not the list row parameter of the same name, so
            // further taps on it are blocked while the request is pending.
            this.view.setEnabled(false);
            activity.loadingDialog.showSpinnerDialog(R.string.logout_now, true, false);
            activity.enqueueCall(ApiConfig.userApi.logout(), new LogoutCallback(activity, this.view));
        }
    }
}
