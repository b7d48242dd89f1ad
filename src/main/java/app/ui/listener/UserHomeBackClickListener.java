/*
 * Makes a toolbar back button behave the same as the system back action of UserHomeActivity.
 */
package app.ui.listener;

import android.view.View;

import com.fennovia.android.ui.user_home.UserHomeActivity;

public final class UserHomeBackClickListener implements View.OnClickListener {
    public final UserHomeActivity activity;

    public UserHomeBackClickListener(UserHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Delegating means any back handling that UserHomeActivity adds also applies to this
        // button.
        activity.onBackPressed();
    }
}
