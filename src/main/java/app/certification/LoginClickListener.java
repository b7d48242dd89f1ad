/*
 * Opens LoginActivity from the logged-out layout's btn_login button.
 */
package app.certification;

import android.content.Intent;
import android.view.View;

import com.fennovia.android.ui.login.LoginActivity;

public final class LoginClickListener implements View.OnClickListener {
    public final MeFragment fragment;

    public LoginClickListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // isAdded guards startActivity, because a fragment must be attached to an activity before
        // it can start one.
        if (fragment.isAdded()) {
            fragment.startActivity(new Intent(fragment.context, LoginActivity.class));
        }
    }
}
