/*
 * Handles the answer to an auth code request from LoginActivity2. On success it moves focus to the
 * code input and shows a toast. On error it shows the server's message in the error view. onFinish
 * re-enables the sending view and dismisses the spinner. Only when success is true does it also
 * start the countdown on the get-code button, using the account's country code.
 */
package app.login;

import android.view.View;

import com.fennovia.android.R;
import com.fennovia.android.bean.AuthCode;
import com.fennovia.android.ui.login.LoginActivity2;

import app.api.callback.ResultCallback;
import app.chat.text.CommonUtils;
import app.session.AccountManager;

import dream.base.http.base2.HttpResult;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Callback for the auth code request sent by LoginActivity2.
 */
public class SendAuthCodeCallback extends ResultCallback {

    public final LoginActivity2 activity;
    public final View           view;

    public SendAuthCodeCallback(LoginActivity2 activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onError(Call call, Response response, HttpResult result) {
        // The result is cast to AuthCode so that its message can be read.
        AuthCode authCode = (AuthCode)result;
        super.onError(call, response, authCode);
        String error2 = authCode.getMessage();
        if (CommonUtils.isNotBlank(error2)) {
            this.activity.getErrorInfoView().setText(error2);
        }
    }

    @Override
    public void onFinish(boolean success, Throwable throwable, boolean networkIssue) {
        this.view.setEnabled(true);
        this.activity.getLoadingDialog().dismissSpinnerDialog();
        // A failed request starts no countdown, so the get-code button stays as it was.
        if (success) {
            this.activity.getLoginHelper().startCountdown(this.activity.getGetCodeButton(), AccountManager.instance.getCountryCode());
        }
    }

    @Override
    public void onSuccess(Call call, Response response, HttpResult result) {
        // Focus moves to the code input, ready for the code that was just sent.
        this.activity.getAuthCodeInput().requestFocus();
        CommonUtils.showToast(R.string.sent_auth_code);
    }

    @Override
    public void onTokenError() {
    }
}
