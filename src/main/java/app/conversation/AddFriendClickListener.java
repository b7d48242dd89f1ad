/*
 * Click handler on a conversation screen. It opens AddFriendActivity for the conversation target
 * when the signed-in UserData reports isRealEmployee, and otherwise shows a certification-needed
 * toast.
 */
package app.conversation;

import android.view.View;

import app.chat.text.CommonUtils;
import c.m.d.y7.PushHelper;
import app.session.AccountManager;

import com.fennovia.android.R;
import com.fennovia.android.bean.UserData;
import com.fennovia.android.ui.message.ConversationActivity;
import com.fennovia.android.ui.user_home.AddFriendActivity;

public final class AddFriendClickListener implements View.OnClickListener {
    public final ConversationActivity.RequestCallback owner;

    @Override
    public final void onClick(View v) {
        // only certified employees may add friends
        UserData user = AccountManager.instance.userData;
        // A null userData, meaning no loaded account, takes the toast branch just like a
        // non-employee does.
        if (user != null && user.isRealEmployee()) {
            // The owner's activity is both the launch context and the source of targetId, which
            // goes in as the string argument.
            PushHelper.startActivityWithString(this.owner.activity, AddFriendActivity.class, this.owner.activity.targetId);
        } else {
            CommonUtils.showToast(R.string.need_self_certificate);
        }
    }

    public AddFriendClickListener(ConversationActivity.RequestCallback owner) {
        this.owner = owner;
    }
}
