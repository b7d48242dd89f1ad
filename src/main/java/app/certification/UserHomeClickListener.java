/*
 * Opens the current user's own home page from the Me page, using the cached user id and 0 as the
 * third argument; without cached user data the click does nothing.
 */
package app.certification;

import android.view.View;

import com.fennovia.android.bean.UserData;
import com.fennovia.android.ui.user_home.UserHomeActivity;

import app.session.AccountManager;

public final class UserHomeClickListener implements View.OnClickListener {

    public final MeFragment page;

    public UserHomeClickListener(MeFragment page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        UserData userData = AccountManager.instance.userData;
        if (userData != null) {
            UserHomeActivity.start(page.context, userData.getUserId(), 0);
        }
    }
}
