/*
 * Click handler on the conversation screen that opens ConversationSettingActivity for the same
 * target. It passes the owning activity as context and its targetId as the string argument to
 * PushHelper.startActivityWithString.
 */
package app.conversation;

import android.view.View;

import c.m.d.y7.PushHelper;

import com.fennovia.android.ui.message.ConversationActivity;
import com.fennovia.android.ui.message.ConversationSettingActivity;

public final class ConversationSettingClickListener implements View.OnClickListener {
    public final ConversationActivity.RequestCallback owner;

    @Override
    public final void onClick(View view) {
        PushHelper.startActivityWithString(this.owner.activity, ConversationSettingActivity.class, this.owner.activity.targetId);
    }

    public ConversationSettingClickListener(ConversationActivity.RequestCallback owner) {
        this.owner = owner;
    }
}
