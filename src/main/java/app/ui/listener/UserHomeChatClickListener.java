/*
 * On click, opens a private chat with the user shown in UserHomeActivity, passing that user's id
 * and name.
 */
package app.ui.listener;

import android.view.View;

import com.fennovia.android.ui.user_home.UserHomeActivity;

import dream.base.utils.RongCloudUtils;

public final class UserHomeChatClickListener implements View.OnClickListener {
    public final UserHomeActivity activity;

    public UserHomeChatClickListener(UserHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The click is ignored until userData has loaded, because the id and name come from it.
        if (activity.userData != null)
            RongCloudUtils.startPrivateChat2(activity, activity.userData.getUserId(), activity.userData.getName());
    }
}
