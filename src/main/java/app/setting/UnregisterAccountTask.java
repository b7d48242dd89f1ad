/*
 * Confirm action of the unregister dialog: it disables the clicked settings view, shows a spinner
 * and sends the cancel account request. UnregisterCallback re-enables the view and closes the
 * spinner when the request finishes.
 */
package app.setting;

import android.view.View;

import com.fennovia.android.R;
import com.fennovia.android.ui.setting.SettingActivity;

import app.api.ApiConfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class UnregisterAccountTask implements Function0<Unit> {
    public final SettingActivity activity;
    public final View view;

    public UnregisterAccountTask(SettingActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final Unit invoke() {
        view.setEnabled(false);
        activity.loadingDialog.showSpinnerDialog(R.string.unregister_account2, true, false);
        activity.enqueueCall(ApiConfig.userApi2.cancelAccount(), new UnregisterCallback(activity, view));
        return Unit.INSTANCE;
    }
}
