/*
 * Forwards a click to RegisterActivity.onBackPressed, so the view acts like the register screen's
 * own back action.
 */
package app.login;

import android.view.View;

import com.fennovia.android.ui.login.RegisterActivity;

public final class RegisterBackListener implements View.OnClickListener {

    public final RegisterActivity activity;

    public RegisterBackListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
