/*
 * Starts RegisterActivity and then finishes the login screen, so registration replaces login
 * rather than sitting above it in the back stack.
 */
package app.login;

import android.content.Intent;
import android.view.View;

import com.fennovia.android.ui.login.LoginActivity;
import com.fennovia.android.ui.login.RegisterActivity;

public final class LoginToRegisterListener implements View.OnClickListener {

    public final LoginActivity activity;

    public LoginToRegisterListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(activity, RegisterActivity.class));
        activity.finish();
    }
}
