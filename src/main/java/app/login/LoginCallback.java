/*
 * Handles the answer to an auth code login from LoginActivity2. On success it shows a toast, saves
 * the returned user through AccountManager, closes the login screen and starts the main activity.
 * On error it puts the server's message in the screen's error view. onFinish re-enables the view
 * that sent the request and dismisses the loading spinner.
 */
package app.login;

import android.view.View;

import com.fennovia.android.R;
import com.fennovia.android.bean.RegisterOrLoginData;
import com.fennovia.android.ui.login.LoginActivity2;

import app.api.callback.ResultCallback;
import app.chat.text.CommonUtils;
import app.session.AccountManager;

import dream.base.http.base2.HttpResult;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Callback for the auth code login sent by LoginActivity2.
 */
public class LoginCallback extends ResultCallback {

    public final LoginActivity2 activity;
    /**
     * The control that sent the request; onFinish enables it again so it can be tapped once more.
     */
    public final View           view;

    public LoginCallback(LoginActivity2 activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onError(Call call, Response response, HttpResult result) {
        // The result is cast to RegisterOrLoginData so that the message of this login answer can
        // be read.
        RegisterOrLoginData res = (RegisterOrLoginData)result;
        super.onError(call, response, res);
        String error2 = res.getMessage();
        // A blank message leaves the error view unchanged.
        if (CommonUtils.isNotBlank(error2)) {
            this.activity.getErrorInfoView().setText(error2);
        }
    }

    @Override
    public void onFinish(boolean success, Throwable throwable, boolean networkIssue) {
        this.view.setEnabled(true);
        this.activity.getLoadingDialog().dismissSpinnerDialog();
    }

    @Override
    public void onSuccess(Call call, Response response, HttpResult result) {
        RegisterOrLoginData res = (RegisterOrLoginData)result;
        CommonUtils.showToast(R.string.login_success);
        // The user is saved before the login screen closes and the main activity starts.
        AccountManager.instance.saveUser(res.getUserData());
        this.activity.finish();
        CommonUtils.startMainActivity(this.activity, true);
    }

    @Override
    public void onTokenError() {
    }
}
