/*
 * Opens UserCertificationActivity for a logged-in account. MeFragment attaches it to
 * alreadyCertificationLayout, which loadUserData shows only when isRealEmployee is true.
 */
package app.certification;

import android.content.Intent;
import android.view.View;

import com.fennovia.android.ui.personal.UserCertificationActivity;

import app.session.AccountManager;

public final class UserCertificationClickListener implements View.OnClickListener {
    public final MeFragment fragment;

    public UserCertificationClickListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (AccountManager.instance.isLoggedIn()) {
            fragment.startActivity(new Intent(fragment.context, UserCertificationActivity.class));
        }
    }
}
