/*
 * Handles the logout request. On success it shows a toast, finishes the settings screen, logs the
 * account out and opens the main activity. onFinish receives a success flag but does not read it;
 * it re-enables the logout button and dismisses the spinner.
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

/**
 * 退出登录结果
 */
public class LogoutCallback extends ResultCallback<HttpResult> {

    public final SettingActivity activity;
    public final View button;

    public LogoutCallback(SettingActivity activity, View button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onSuccess(Call<HttpResult> call, Response<HttpResult> response, HttpResult result) {
        CommonUtils.showToast(R.string.logout_success);
        activity.finish();
        AccountManager.instance.logout();
        // The activity just finished still serves as the context here, because finish() only
        // schedules its destruction.
        CommonUtils.startMainActivity(activity, true);
    }

    @Override
    public void onFinish(boolean success, Throwable t, boolean networkIssue) {
        // 按钮恢复可用
        button.setEnabled(true);
        // 关闭提示框
        activity.loadingDialog.dismissSpinnerDialog();
    }

}
