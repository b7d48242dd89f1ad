/*
 * Opens CertificationDescActivity when MeFragment's do_certification view is tapped. The account
 * must be logged in; otherwise the tap has no effect.
 */
package app.certification;

import android.content.Intent;
import android.view.View;

import com.fennovia.android.ui.personal.CertificationDescActivity;

import app.session.AccountManager;

public final class CertificationDescClickListener implements View.OnClickListener {
    public final MeFragment fragment;

    public CertificationDescClickListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (AccountManager.instance.isLoggedIn()) {
            fragment.startActivity(new Intent(fragment.context, CertificationDescActivity.class));
        }
    }
}
