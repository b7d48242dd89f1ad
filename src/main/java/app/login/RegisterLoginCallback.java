/*
 * Handles the login response sent by LoginSubmitListener. An error shows the server message in the
 * activity's error text. Success shows a toast, stores the returned user and replaces the login
 * screen with the main activity. onFinish re-enables the clicked view and hides the spinner.
 */
package app.login;

import android.view.View;

import com.fennovia.android.R;
import com.fennovia.android.bean.RegisterOrLoginData;
import com.fennovia.android.ui.login.LoginActivity;

import app.api.callback.ResultCallback;
import app.chat.text.CommonUtils;
import app.session.AccountManager;

import dream.base.http.base2.HttpResult;

import retrofit2.Call;
import retrofit2.Response;

public class RegisterLoginCallback extends ResultCallback {

    public final LoginActivity activity;
    public final View          view;

    public RegisterLoginCallback(LoginActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onError(Call call, Response response, HttpResult result) {
        // Unchecked cast: the login call must produce a RegisterOrLoginData.
        RegisterOrLoginData res = (RegisterOrLoginData)result;
        super.onError(call, response, res);
        String error2 = res.getMessage();
        // A blank message leaves the error text as the listener cleared it before sending.
        if (CommonUtils.isNotBlank(error2)) {
            activity.errorInfo.setText(error2);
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
        CommonUtils.showToast(R.string.login_success);
        AccountManager.instance.saveUser(res.getUserData());
        // The activity is finished first but still serves as the context for starting the main
        // activity.
        this.activity.finish();
        CommonUtils.startMainActivity(this.activity, true);
    }

    @Override
    public void onTokenError() {
    }
}
