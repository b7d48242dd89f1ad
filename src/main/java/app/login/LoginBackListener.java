/*
 * Forwards a click to LoginActivity.onBackPressed, so the view it is attached to behaves like that
 * activity's own back action.
 */
package app.login;

import android.view.View;

import com.fennovia.android.ui.login.LoginActivity;

public final class LoginBackListener implements View.OnClickListener {

    public final LoginActivity activity;

    public LoginBackListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
