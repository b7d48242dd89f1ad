/*
 * Opens ConversationGroupSettingActivity for the group shown in a ConversationActivity. It passes
 * the activity's targetId as "group_id" and its title as "group_name", starting from that same
 * activity.
 */
package app.conversation;

import android.content.Intent;
import android.view.View;

import com.fennovia.android.ui.message.ConversationActivity;
import com.fennovia.android.ui.message.ConversationGroupSettingActivity;

public final class GroupSettingClickListener implements View.OnClickListener {
    public final ConversationActivity activity;

    @Override
    public final void onClick(View v) {
        String targetGroupId = this.activity.targetId;
        String title = this.activity.title;
        Intent intent;
        ConversationActivity context = this.activity;
        intent = new Intent(context, ConversationGroupSettingActivity.class);
        intent.putExtra("group_id", targetGroupId);
        String str = title;
        // A null title becomes "", so group_name is always a non-null string; targetId is passed
        // through unchanged even when null.
        if (title == null) {
            str = "";
        }
        intent.putExtra("group_name", str);
        context.startActivity(intent);
    }

    public GroupSettingClickListener(ConversationActivity activity) {
        this.activity = activity;
    }
}
