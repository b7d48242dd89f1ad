/*
 * On click, opens UserOperationActivity for the user given at construction, carrying that UserData
 * in the intent.
 */
package app.ui.listener;

import android.content.Intent;
import android.view.View;

import com.fennovia.android.bean.UserData;
import com.fennovia.android.ui.user_home.UserHomeActivity;
import com.fennovia.android.ui.user_home.UserOperationActivity;

public final class OpenUserOperationClickListener implements View.OnClickListener {
    public final UserHomeActivity activity;
    public final UserData userData;

    public OpenUserOperationClickListener(UserHomeActivity activity, UserData userData) {
        this.activity = activity;
        this.userData = userData;
    }

    @Override
    public final void onClick(View view) {
        // A null user makes the click do nothing, for example when it is clicked before user data
        // has loaded.
        if (userData != null) {
            Intent intent = new Intent(activity, UserOperationActivity.class);
            // UserOperationActivity must read the extra under the same "user_data" key, and
            // UserData must be a type that Intent.putExtra can carry.
            intent.putExtra("user_data", userData);
            activity.startActivity(intent);
        }
    }
}
