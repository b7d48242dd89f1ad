/*
 * Starts a customer-service chat from MeFragment for a logged-in account. It passes the localized
 * online_customer string as the text argument to startCustomerChat, and a logged-out tap is
 * ignored.
 */
package app.certification;

import android.view.View;

import com.fennovia.android.R;

import dream.base.ui.DreamApp;
import dream.base.utils.RongCloudUtils;

import app.session.AccountManager;

public final class OnlineCustomerClickListener implements View.OnClickListener {
    public final MeFragment fragment;

    public OnlineCustomerClickListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (AccountManager.instance.isLoggedIn()) {
            String text = DreamApp.getLocalizedString(R.string.online_customer);
            RongCloudUtils.startCustomerChat(fragment.context, text);
        }
    }
}
