/*
 * Opens BuyDataServiceActivity from MeFragment through PushHelper with the string argument "0".
 * This happens only for a logged-in account; a tap while logged out is ignored.
 */
package app.certification;

import android.view.View;

import com.fennovia.android.ui.gold.buy_data_service.BuyDataServiceActivity;

import c.m.d.y7.PushHelper;

import app.session.AccountManager;

public final class BuyDataServiceClickListener implements View.OnClickListener {
    public final MeFragment fragment;

    public BuyDataServiceClickListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (AccountManager.instance.isLoggedIn()) {
            PushHelper.startActivityWithString(fragment.context, BuyDataServiceActivity.class, "0");
        }
    }
}
