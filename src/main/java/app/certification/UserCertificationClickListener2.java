/*
 * Opens the user certification screen from the Me page while an account is logged in; a click
 * while logged out is dropped silently, with no login prompt.
 */
package app.certification;

import android.content.Intent;
import android.view.View;

import com.fennovia.android.ui.personal.UserCertificationActivity;

import app.session.AccountManager;

public final class UserCertificationClickListener2 implements View.OnClickListener {

    public final MeFragment page;

    public UserCertificationClickListener2(MeFragment page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        if (AccountManager.instance.isLoggedIn()) {
            page.startActivity(new Intent(page.context, UserCertificationActivity.class));
        }
    }
}
