/*
 * Opens UserCertificationActivity from MeFragment's redo_certification view for a logged-in
 * account. It behaves like UserCertificationClickListener but is attached to a different view.
 */
package app.certification;

import android.content.Intent;
import android.view.View;

import com.fennovia.android.ui.personal.UserCertificationActivity;

import app.session.AccountManager;

public final class RedoCertificationClickListener implements View.OnClickListener {
    public final MeFragment fragment;

    public RedoCertificationClickListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (AccountManager.instance.isLoggedIn()) {
            fragment.startActivity(new Intent(fragment.context, UserCertificationActivity.class));
        }
    }
}
