/*
 * Handles the reset auth-code request from RetrievePasswordSendCodeListener. Success focuses the
 * code input and shows a toast. onFinish restores the clicked view and spinner, and only after
 * success starts the helper's countdown on the get-code button. Error handling is left entirely to
 * ResultCallback, since onError is not overridden.
 */
package app.login;

import android.view.View;

import com.fennovia.android.R;
import com.fennovia.android.bean.AuthCode;
import com.fennovia.android.ui.login.RetrievePasswordActivity;

import app.api.callback.ResultCallback;
import app.chat.text.AuthCodeHelper;
import app.chat.text.CommonUtils;
import app.session.AccountManager;

import dream.base.http.base2.HttpResult;

import retrofit2.Call;
import retrofit2.Response;

public class RetrievePasswordSendCodeCallback extends ResultCallback {

    public final RetrievePasswordActivity activity;
    public final View                     view;

    public RetrievePasswordSendCodeCallback(RetrievePasswordActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onFinish(boolean success, Throwable throwable, boolean networkIssue) {
        this.view.setEnabled(true);
        this.activity.loader.dismissSpinnerDialog();
        // A failed request starts no countdown, and the view stays enabled from above.
        if (success) {
            AuthCodeHelper helper = this.activity.helper;
            helper.startCountdown(this.activity.getAuthCodeButton, AccountManager.instance.getCountryCode());
        }
    }

    @Override
    public void onSuccess(Call call, Response response, HttpResult result) {
        AuthCode authCode = (AuthCode)result;
        this.activity.authCodeInput.requestFocus();
        CommonUtils.showToast(R.string.sent_auth_code);
    }

    @Override
    public void onTokenError() {
    }
}
