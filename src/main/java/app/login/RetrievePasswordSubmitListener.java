/*
 * Handles the reset-password button. It checks the phone, auth code and new password, then sends a
 * reset request with the helper's auth code and hashed password, handled by
 * RetrievePasswordCallback. Unlike registration, there is no protocol-agreement check.
 */
package app.login;

import android.view.View;

import com.fennovia.android.R;
import com.fennovia.android.ui.login.RetrievePasswordActivity;

import app.api.ApiConfig;
import app.api.UserApi;
import app.api.callback.ResultCallback;
import app.chat.text.AuthCodeHelper;
import app.chat.text.CommonUtils;
import app.session.AccountManager;

import retrofit2.Call;

public final class RetrievePasswordSubmitListener implements View.OnClickListener {

    public final RetrievePasswordActivity activity;

    public RetrievePasswordSubmitListener(RetrievePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        RetrievePasswordActivity activity = this.activity;
        // The checks short-circuit in order, and any failure returns with the button still enabled
        // and nothing sent.
        if (!activity.helper.isPhoneValid(activity.phoneInput) || !activity.helper.isAuthCodeValid(activity.authCodeInput) || !activity.helper.isPasswordValid(activity.passwordInput)) {
            return;
        }
        AccountManager.instance.saveMobile(activity.helper.phone);
        // Stays disabled until RetrievePasswordCallback.onFinish re-enables it.
        view.setEnabled(false);
        CommonUtils.hideActivitySoftInput(activity);
        activity.loader.showSpinnerDialog(R.string.modify_pwd_now, true, false);
        UserApi api = (UserApi)ApiConfig.userApi;
        AuthCodeHelper helper = activity.helper;
        // Both values are read from the helper after the validations above have run.
        Call call = api.resetPassword(helper.authCode, helper.getHashedPassword());
        activity.enqueueCall(call, (ResultCallback)new RetrievePasswordCallback(activity, view));
    }
}
