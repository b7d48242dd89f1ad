/*
 * Requests a password-reset auth code for the entered phone number and chooses between two authApi
 * calls based on the saved country code; RetrievePasswordSendCodeCallback handles the response.
 * Unlike the register code listener, it neither clears the error text nor sets useServerMessage.
 */
package app.login;

import android.view.View;

import com.fennovia.android.R;
import com.fennovia.android.ui.login.RetrievePasswordActivity;

import app.api.ApiConfig;
import app.session.AccountManager;
import app.ui.actions.AuthCodeRequests;

import retrofit2.Call;

public final class RetrievePasswordSendCodeListener implements View.OnClickListener {

    public final RetrievePasswordActivity activity;

    public RetrievePasswordSendCodeListener(RetrievePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        RetrievePasswordActivity activity = this.activity;
        if (!activity.helper.isPhoneValid(activity.phoneInput)) {
            return;
        }
        AccountManager.instance.saveMobile(activity.helper.phone);
        // Re-enabled by RetrievePasswordSendCodeCallback.onFinish.
        view.setEnabled(false);
        activity.loader.showSpinnerDialog(R.string.getting_auth_code, true, false);
        String countryCode = AccountManager.instance.getCountryCode();
        String mobileNum = activity.helper.phone;
        Call call;
        // Numbers with the "86" country code are sent without the extra check value
        if ("86".equals(countryCode)) {
            call = ApiConfig.authApi.sendResetAuthCode(countryCode, mobileNum);
        } else {
            // For any other code, for example "44", the value AuthCodeRequests.encryptMobile
            // builds from the country code and number is sent as well.
            String encryptedMobile = AuthCodeRequests.encryptMobile(countryCode, mobileNum);
            call = ApiConfig.authApi.sendResetAuthCodeWithCheck(countryCode, mobileNum, encryptedMobile);
        }
        activity.enqueueCall(call, new RetrievePasswordSendCodeCallback(activity, view));
    }
}
