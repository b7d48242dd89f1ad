/*
 * Handles the registration response sent by RegisterSubmitListener. An error puts the server
 * message into the activity's error text. Success stores the returned user, records the gold
 * reward in static fields of EditUserInfoGuideActivity, and replaces the register screen with the
 * main activity. onFinish re-enables the submit view and hides the spinner.
 */
package app.login;

import android.view.View;

import com.fennovia.android.R;
import com.fennovia.android.bean.RegisterOrLoginData;
import com.fennovia.android.ui.guide.EditUserInfoGuideActivity;
import com.fennovia.android.ui.login.RegisterActivity;

import app.api.callback.ResultCallback;
import app.chat.text.CommonUtils;
import app.session.AccountManager;

import dream.base.http.base2.HttpResult;

import retrofit2.Call;
import retrofit2.Response;

public class RegisterCallback extends ResultCallback {

    public final RegisterActivity activity;
    public final View             view;

    public RegisterCallback(RegisterActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onError(Call call, Response response, HttpResult result) {
        // Unchecked cast: the call given this callback must produce a RegisterOrLoginData.
        RegisterOrLoginData res = (RegisterOrLoginData)result;
        super.onError(call, response, res);
        String error2 = res.getMessage();
        // A blank message leaves the error text empty, as the submit listener cleared it before
        // sending.
        if (CommonUtils.isNotBlank(error2)) {
            this.activity.errorInfo.setText(error2);
        }
    }

    @Override
    public void onFinish(boolean success, Throwable throwable, boolean networkIssue) {
        this.view.setEnabled(true);
        this.activity.loader.dismissSpinnerDialog();
    }

    @Override
    public void onSuccess(Call call, Response response, HttpResult result) {
        RegisterOrLoginData res = (RegisterOrLoginData)result;
        CommonUtils.showToast(R.string.register_success);
        AccountManager.instance.saveUser(res.getUserData());
        // Set as static state before the main activity starts, not passed as Intent extras.
        EditUserInfoGuideActivity.rewardClaimed = true;
        EditUserInfoGuideActivity.goldReward = res.getGold();
        this.activity.finish();
        // Finished first, yet still used as the context to launch the main activity.
        CommonUtils.startMainActivity(this.activity, true);
    }

    @Override
    public void onTokenError() {
    }
}
