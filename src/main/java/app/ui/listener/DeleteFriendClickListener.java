/*
 * On click, asks the user to confirm deleting the friend, and only on confirmation is the delete
 * request sent through DeleteFriendCallback.
 */
package app.ui.listener;

import android.view.View;

import c.m.d.y7.PushHelper;

import com.fennovia.android.R;
import com.fennovia.android.ui.user_home.UserOperationActivity;

import dream.base.ui.DreamApp;

public final class DeleteFriendClickListener implements View.OnClickListener {
    public final UserOperationActivity activity;

    public DeleteFriendClickListener(UserOperationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // userName fills the placeholder in the del_friend_hint string resource.
        String message = DreamApp.getFormattedString(R.string.del_friend_hint, activity.userName);
        // The two nulls are passed unchanged to PushHelper.showConfirmDialog.
        PushHelper.showConfirmDialog(activity, message, null, null, new DeleteFriendCallback(activity));
    }
}
