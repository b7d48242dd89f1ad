package app.core.util;

import android.view.View;

import com.fennovia.android.R;

import dream.base.ui.DreamApp;
import dream.base.utils.RongCloudUtils;

/**
 * The customer-service entry of a page (RongCloudUtils.bindChatEntry): opens the customer-service
 * chat from the entry's screen.
 */
public final class ChatEntryClickListener implements View.OnClickListener {
    public final View view;

    public ChatEntryClickListener(View view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        RongCloudUtils.startCustomerChat(view.getContext(), DreamApp.getLocalizedString(R.string.online_customer));
    }
}
