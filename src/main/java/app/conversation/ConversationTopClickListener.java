/*
 * Toggles whether a private conversation is pinned to the top. It requests the inverse of the
 * activity's cached flag and gives the same value to ConversationTopCallback, which updates the
 * flag and icon only on success.
 */
package app.conversation;

import android.view.View;

import com.fennovia.android.ui.message.ConversationSettingActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public final class ConversationTopClickListener implements View.OnClickListener {
    public final ConversationSettingActivity activity;

    @Override
    public final void onClick(View v) {
        ConversationSettingActivity activity = this.activity;
        // For example, flag false gives change true, so the request pins the conversation and the
        // callback then shows icon_open.
        boolean change = !activity.flag;
        RongIMClient.ResultCallback<Boolean> callback = new ConversationTopCallback(activity, change);
        RongIM.getInstance().setConversationToTop(Conversation.ConversationType.PRIVATE, activity.targetId, change, callback);
    }

    public ConversationTopClickListener(ConversationSettingActivity activity) {
        this.activity = activity;
    }
}
