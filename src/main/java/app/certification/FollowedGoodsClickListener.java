/*
 * Opens the followed goods list from the Me page while an account is logged in; a click while
 * logged out is ignored, with no prompt.
 */
package app.certification;

import android.content.Intent;
import android.view.View;

import com.fennovia.android.ui.my_follow.MyFollowedGoods6Activity;

import app.session.AccountManager;

public final class FollowedGoodsClickListener implements View.OnClickListener {
    public final MeFragment page;

    public FollowedGoodsClickListener(MeFragment page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        if (AccountManager.instance.isLoggedIn()) {
            page.startActivity(new Intent(page.context, MyFollowedGoods6Activity.class));
        }
    }
}
