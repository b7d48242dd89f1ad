/*
 * Menu of actions about one user, taken from the serializable "user_data" extra; the activity
 * closes at once if that extra is missing. The title shows the user's name. The delete-friend row
 * and its divider appear only when the user is a friend, while the complaint row is always active.
 * Both fields are set before any listener is created, and each listener is given this activity.
 */
package com.fennovia.android.ui.user_home;

import android.os.Bundle;
import android.view.View;

import app.base.BaseActivity;

import app.ui.listener.ComplaintClickListener;
import app.ui.listener.DeleteFriendClickListener;

import com.fennovia.android.R;
import com.fennovia.android.bean.UserData;

public class UserOperationActivity extends BaseActivity {

    public UserData userData;
    public String userName;

    @Override
    public boolean useLightStatusBar() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_operation);

        userData = (UserData) getIntent().getSerializableExtra("user_data");
        if (userData == null) {
            finish();
            return;
        }

        userName = userData.getName();

        initTopArea(userName);

        // The delete row and its divider line are hidden unless this branch shows them, so a
        // non-friend sees neither.
        if (userData.isFriend()) { //如果是我的朋友
            View deleteFriendView = findViewById(R.id.delete_friend);
            deleteFriendView.setVisibility(View.VISIBLE);
            deleteFriendView.setOnClickListener(new DeleteFriendClickListener(this));

            findViewById(R.id.delete_friend_line).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.complaint).setOnClickListener(new ComplaintClickListener(this));
    }
}
