/*
 * Forwards a click to the activity's onBackPressed, so this view behaves like the system back key.
 */
package app.ui.listener;

import android.view.View;

import com.fennovia.android.ui.user_home.UserHomeActivity;

/**
 * 返回
 */
public final class BackClickListener implements View.OnClickListener {

    public final UserHomeActivity activity;

    public BackClickListener(UserHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }

}
