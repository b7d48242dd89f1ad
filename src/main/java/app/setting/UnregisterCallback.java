/*
 * Handles the reply to the cancel account request sent by UnregisterAccountTask, undoing its
 * disabled button and spinner on finish and, on success, logging the user out.
 */
package app.setting;

import android.view.View;

import com.fennovia.android.R;
import com.fennovia.android.ui.setting.SettingActivity;

import dream.base.http.base2.HttpResult;

import retrofit2.Call;
import retrofit2.Response;

import app.api.callback.ResultCallback;
import app.chat.text.CommonUtils;
import app.session.AccountManager;

public class UnregisterCallback extends ResultCallback<HttpResult> {
    public final SettingActivity activity;
    public final View view;

    public UnregisterCallback(SettingActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onFinish(boolean success, Throwable error, boolean networkIssue) {
        view.setEnabled(true);
        activity.loadingDialog.dismissSpinnerDialog();
    }

    @Override
    public void onSuccess(Call<HttpResult> call, Response<HttpResult> response, HttpResult result) {
        CommonUtils.showToast(R.string.unregister_success);
        // The settings screen is finished first, then local account state is cleared, and the main
        // activity restart comes last so it starts logged out.
        activity.finish();
        AccountManager.instance.logout();
        CommonUtils.startMainActivity(activity, true);
    }
}
