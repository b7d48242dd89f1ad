/*
 * Handles the change-password response requested by ModifyPasswordSubmitListener: on success it
 * shows a toast and closes ModifyPasswordActivity, and in onFinish it undoes the button disable
 * and spinner the listener started.
 */
package app.login;

import android.view.View;

import com.fennovia.android.R;
import com.fennovia.android.ui.login.ModifyPasswordActivity;

import app.api.callback.ResultCallback;
import app.chat.text.CommonUtils;

import dream.base.http.base2.HttpResult;

import retrofit2.Call;
import retrofit2.Response;

public class ModifyPasswordCallback extends ResultCallback<HttpResult> {

    public final ModifyPasswordActivity activity;
    public final View                 view;

    public ModifyPasswordCallback(ModifyPasswordActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onFinish(boolean success, Throwable throwable, boolean networkIssue) {
        // The success flag is not consulted, so this cleanup runs the same whatever the outcome.
        this.view.setEnabled(true);
        this.activity.loader.dismissSpinnerDialog();
    }

    @Override
    public void onSuccess(Call<HttpResult> call, Response<HttpResult> response, HttpResult result) {
        CommonUtils.showToast(R.string.modify_pwd_success);
        this.activity.finish();
    }
}
