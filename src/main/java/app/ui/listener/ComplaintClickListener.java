/*
 * On click, opens the complaint screen for the user shown in UserOperationActivity and then closes
 * that activity.
 */
package app.ui.listener;

import android.view.View;

import com.fennovia.android.ui.complaint.ComplaintActivity;
import com.fennovia.android.ui.user_home.UserOperationActivity;

public final class ComplaintClickListener implements View.OnClickListener {
    public final UserOperationActivity activity;

    public ComplaintClickListener(UserOperationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ComplaintActivity.start(activity, activity.userData.getUserId());
        // Finishing after the start removes the operation screen, so pressing back in the
        // complaint screen skips past it.
        activity.finish();
    }
}
