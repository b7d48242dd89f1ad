/*
 * Opens GoodsOrderListActivity through PushHelper with the int argument 0 from MeFragment's
 * my_order entry. This happens only when the account is logged in.
 */
package app.certification;

import android.view.View;

import com.fennovia.android.ui.goods_order.GoodsOrderListActivity;

import c.m.d.y7.PushHelper;

import app.session.AccountManager;

public final class OrderListClickListener implements View.OnClickListener {
    public final MeFragment fragment;

    public OrderListClickListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (AccountManager.instance.isLoggedIn()) {
            PushHelper.startActivityWithInt(fragment.context, GoodsOrderListActivity.class, 0);
        }
    }
}
