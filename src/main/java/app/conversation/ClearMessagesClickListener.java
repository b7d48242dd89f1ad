/*
 * When clicked, clears the stored messages of the conversation with the settings activity's
 * target, passing a BooleanResultCallback as the result handler.
 */
package app.conversation;

import android.view.View;

import app.chat.text.BooleanResultCallback;

import com.fennovia.android.ui.message.ConversationSettingActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

public final class ClearMessagesClickListener implements View.OnClickListener {
    public final ConversationSettingActivity activity;

    @Override
    public final void onClick(View v) {
        // The type is fixed to PRIVATE, so only the one-to-one conversation keyed by targetId is
        // cleared.
        RongIM.getInstance().clearMessages(
                Conversation.ConversationType.PRIVATE,
                this.activity.targetId,
                new BooleanResultCallback()
        );
    }

    public ClearMessagesClickListener(ConversationSettingActivity activity) {
        this.activity = activity;
    }
}
