/*
 * Handles the login button: it checks the inputs, then sends a login request whose outcome
 * RegisterLoginCallback handles. The clicked view goes to that callback so it can be re-enabled
 * and the spinner dismissed once the request ends.
 */
package app.login;

import android.view.View;

import com.fennovia.android.R;
import com.fennovia.android.ui.login.AgreeProtocolLayout;
import com.fennovia.android.ui.login.LoginActivity;

import app.api.ApiConfig;
import app.api.callback.ResultCallback;
import app.chat.text.CommonUtils;
import app.session.AccountManager;

import retrofit2.Call;

public final class LoginSubmitListener implements View.OnClickListener {

    public final LoginActivity activity;

    public LoginSubmitListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        LoginActivity activity = this.activity;
        // The checks short-circuit in order (phone, password, protocol agreement), so the first
        // failure stops the rest and the click sends nothing, leaving the button enabled.
        if (!activity.helper.isPhoneValid(activity.phoneInput) || !activity.helper.isPasswordValid(activity.passwordInput) || !((AgreeProtocolLayout)activity.findViewById(R.id.select_agree_protocol)).checkAgreed()) {
            return;
        }
        // Stays disabled until RegisterLoginCallback.onFinish re-enables it, which blocks a second
        // login while one is pending.
        view.setEnabled(false);
        CommonUtils.hideActivitySoftInput(activity);
        activity.loader.showSpinnerDialog(R.string.login_now, true, false);
        AccountManager.instance.saveMobile(activity.helper.phone);
        // Cleared before sending so that any message shown afterwards comes from this request's
        // error.
        activity.errorInfo.setText("");
        Call call = ApiConfig.userApi.login(activity.helper.getHashedPassword());
        ResultCallback callback = new RegisterLoginCallback(activity, view);
        callback.useServerMessage = true;
        activity.enqueueCall(call, callback);
    }
}
