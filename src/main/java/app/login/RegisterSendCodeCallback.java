/*
 * Handles the registration auth-code request sent by RegisterSendCodeListener. Success moves focus
 * to the code input and shows a toast, and an error shows the server message. onFinish restores
 * the clicked view and spinner, and only a successful request starts the helper's countdown on the
 * get-code button for the saved country code.
 */
package app.login;

import android.view.View;

import com.fennovia.android.R;
import com.fennovia.android.bean.AuthCode;
import com.fennovia.android.ui.login.RegisterActivity;

import app.api.callback.ResultCallback;
import app.chat.text.AuthCodeHelper;
import app.chat.text.CommonUtils;
import app.session.AccountManager;

import dream.base.http.base2.HttpResult;

import retrofit2.Call;
import retrofit2.Response;

public class RegisterSendCodeCallback extends ResultCallback {

    public final RegisterActivity activity;
    public final View             view;

    public RegisterSendCodeCallback(RegisterActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onError(Call call, Response response, HttpResult result) {
        // Unchecked cast: the request must produce an AuthCode.
        AuthCode authCode = (AuthCode)result;
        super.onError(call, response, authCode);
        String error2 = authCode.getMessage();
        if (CommonUtils.isNotBlank(error2)) {
            this.activity.errorInfo.setText(error2);
        }
    }

    @Override
    public void onFinish(boolean success, Throwable throwable, boolean networkIssue) {
        this.view.setEnabled(true);
        this.activity.loader.dismissSpinnerDialog();
        // On failure no countdown starts, and the view stays enabled from the line above.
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
