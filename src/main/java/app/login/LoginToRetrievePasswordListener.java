/*
 * Opens RetrievePasswordActivity without finishing the login screen, unlike the other login
 * navigation listeners, so closing the retrieve screen returns to login.
 */
package app.login;

import android.content.Intent;
import android.view.View;

import com.fennovia.android.ui.login.LoginActivity;
import com.fennovia.android.ui.login.RetrievePasswordActivity;

public final class LoginToRetrievePasswordListener implements View.OnClickListener {

    public final LoginActivity activity;

    public LoginToRetrievePasswordListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(activity, RetrievePasswordActivity.class));
    }
}
