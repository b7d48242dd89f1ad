/*
 * On click, sends a friend request to the activity's userId, with the trimmed input as the message
 * and an empty string as the second argument. Blank text sends nothing, and AddFriendCallback
 * handles the reply.
 */
package app.ui.listener;

import android.view.View;
import android.widget.EditText;

import com.fennovia.android.ui.user_home.AddFriendActivity;

import app.api.ApiConfig;
import app.chat.text.CommonUtils;

/**
 * 发送好友申请
 */
public final class SearchFriendClickListener implements View.OnClickListener {

    public final AddFriendActivity activity;
    public final EditText input;

    public SearchFriendClickListener(AddFriendActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public final void onClick(View view) {
        String message = this.input.getText().toString().trim();
        if (!CommonUtils.isBlank(message)) {
            this.activity.enqueueCall(ApiConfig.userApi2.sendAFR(this.activity.userId, "", message), new AddFriendCallback(this.activity));
        }
    }

}
