/*
 * Flips a private conversation between NOTIFY and DO_NOT_DISTURB. It reads the activity's cached
 * notificationStatus and asks Rong IM to set the opposite. Updating the cache and the switch icon
 * is left to NotifyStatusCallback once the call succeeds.
 */
package app.conversation;

import android.view.View;

import com.fennovia.android.ui.message.ConversationSettingActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public final class ConversationNotifyClickListener implements View.OnClickListener {
    public final ConversationSettingActivity activity;

    @Override
    public final void onClick(View v) {
        ConversationSettingActivity activity =  this.activity;
        Conversation.ConversationNotificationStatus current = activity.notificationStatus;
        Conversation.ConversationNotificationStatus status;
        // Anything other than NOTIFY, including a null cached status, counts as muted, so the
        // click requests NOTIFY.
        if (current == Conversation.ConversationNotificationStatus.NOTIFY) {
            status = Conversation.ConversationNotificationStatus.DO_NOT_DISTURB;
        } else {
            status = Conversation.ConversationNotificationStatus.NOTIFY;
        }

        // The cached status is not changed here. If the call fails it stays the same, and the next
        // click requests the same target status again.
        RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback = new NotifyStatusCallback(activity);
        RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.PRIVATE, activity.targetId, status, callback);
    }

    public ConversationNotifyClickListener(ConversationSettingActivity activity) {
        this.activity = activity;
    }
}
