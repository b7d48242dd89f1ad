/*
 * Starts LoginActivity2 and then finishes the current login screen, so the new screen replaces
 * this one instead of stacking on top of it.
 */
package app.login;

import android.content.Intent;
import android.view.View;

import com.fennovia.android.ui.login.LoginActivity;
import com.fennovia.android.ui.login.LoginActivity2;

public final class LoginToLoginActivity2Listener implements View.OnClickListener {

    public final LoginActivity activity;

    public LoginToLoginActivity2Listener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(activity, LoginActivity2.class));
        activity.finish();
    }
}
