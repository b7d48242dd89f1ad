/*
 * Requests a registration auth code for the entered phone number. Once the phone check passes it
 * saves the number, disables the clicked view, shows a spinner, clears the error text and enqueues
 * the request with RegisterSendCodeCallback.
 */
package app.login;

import android.view.View;

import com.fennovia.android.R;
import com.fennovia.android.ui.login.RegisterActivity;

import app.api.callback.ResultCallback;
import app.session.AccountManager;
import app.ui.actions.AuthCodeRequests;

import retrofit2.Call;

public final class RegisterSendCodeListener implements View.OnClickListener {

    public final RegisterActivity activity;

    public RegisterSendCodeListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        RegisterActivity activity = this.activity;
        if (!activity.helper.isPhoneValid(activity.phoneInput)) {
            return;
        }
        AccountManager.instance.saveMobile(activity.helper.phone);
        // Re-enabled by RegisterSendCodeCallback.onFinish.
        view.setEnabled(false);
        activity.loader.showSpinnerDialog(R.string.getting_auth_code, true, false);
        activity.errorInfo.setText("");
        // Read from AccountManager, so the code is whatever is currently saved there.
        String countryCode = AccountManager.instance.getCountryCode();
        Call call = AuthCodeRequests.requestAuthCode(countryCode, activity.helper.phone, "1");
        ResultCallback callback = new RegisterSendCodeCallback(activity, view);
        // Set on the callback before it is enqueued.
        callback.useServerMessage = true;
        activity.enqueueCall(call, callback);
    }
}
