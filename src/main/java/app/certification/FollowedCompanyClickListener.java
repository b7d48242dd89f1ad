/*
 * Opens MyFollowedCompanyActivity from MeFragment's follow_company entry when the account is
 * logged in. A tap while logged out does nothing at all.
 */
package app.certification;

import android.content.Intent;
import android.view.View;

import com.fennovia.android.ui.my_follow.MyFollowedCompanyActivity;

import app.session.AccountManager;

public final class FollowedCompanyClickListener implements View.OnClickListener {
    public final MeFragment fragment;

    public FollowedCompanyClickListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (AccountManager.instance.isLoggedIn()) {
            fragment.startActivity(new Intent(fragment.context, MyFollowedCompanyActivity.class));
        }
    }
}
