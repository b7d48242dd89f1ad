/*
 * Opens the gold hall screen from the Me page only while an account is logged in; otherwise the
 * click has no effect.
 */
package app.certification;

import android.content.Intent;
import android.view.View;

import com.fennovia.android.ui.gold.GoldHallActivity;

import app.session.AccountManager;

public final class GoldHallClickListener implements View.OnClickListener {

    public final MeFragment page;

    public GoldHallClickListener(MeFragment page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        if (AccountManager.instance.isLoggedIn()) {
            page.startActivity(new Intent(page.context, GoldHallActivity.class));
        }
    }
}
