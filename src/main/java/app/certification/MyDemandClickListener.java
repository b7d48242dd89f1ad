/*
 * Opens MyDemandActivity from MeFragment's publish_demand entry when the account is logged in. A
 * tap while logged out does nothing.
 */
package app.certification;

import android.content.Intent;
import android.view.View;

import com.fennovia.android.ui.demand.MyDemandActivity;

import app.session.AccountManager;

public final class MyDemandClickListener implements View.OnClickListener {
    public final MeFragment fragment;

    public MyDemandClickListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (AccountManager.instance.isLoggedIn()) {
            fragment.startActivity(new Intent(fragment.context, MyDemandActivity.class));
        }
    }
}
