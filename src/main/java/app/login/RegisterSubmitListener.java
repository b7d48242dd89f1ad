/*
 * Handles the register button. It checks the phone, auth code, password and protocol agreement,
 * then sends a registration request with the helper's auth code and hashed password, handled by
 * RegisterCallback. The clicked view and spinner are handed to that callback for cleanup.
 */
package app.login;

import android.view.View;

import com.fennovia.android.R;
import com.fennovia.android.ui.login.AgreeProtocolLayout;
import com.fennovia.android.ui.login.RegisterActivity;

import app.api.ApiConfig;
import app.api.AuthApi;
import app.api.callback.ResultCallback;
import app.chat.text.AuthCodeHelper;
import app.chat.text.CommonUtils;
import app.session.AccountManager;

import retrofit2.Call;

public final class RegisterSubmitListener implements View.OnClickListener {

    public final RegisterActivity activity;

    public RegisterSubmitListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        RegisterActivity activity = this.activity;
        // The checks short-circuit in the listed order, and any failure returns with nothing sent
        // and the button enabled.
        if (!activity.helper.isPhoneValid(activity.phoneInput) || !activity.helper.isAuthCodeValid(activity.authCodeInput) || !activity.helper.isPasswordValid(activity.passwordInput) || !((AgreeProtocolLayout)activity.findViewById(R.id.select_agree_protocol)).checkAgreed()) {
            return;
        }
        AccountManager.instance.saveMobile(activity.helper.phone);
        // Stays disabled until RegisterCallback.onFinish re-enables it, which blocks a duplicate
        // registration.
        view.setEnabled(false);
        CommonUtils.hideActivitySoftInput(activity);
        activity.loader.showSpinnerDialog(R.string.register_now, true, false);
        activity.errorInfo.setText("");
        AuthApi api = (AuthApi)ApiConfig.authApi;
        AuthCodeHelper helper = activity.helper;
        // Both helper values are read after their validations above have run.
        Call call = api.registerAccount(helper.authCode, helper.getHashedPassword());
        ResultCallback callback = new RegisterCallback(activity, view);
        callback.useServerMessage = true;
        activity.enqueueCall(call, callback);
    }
}
