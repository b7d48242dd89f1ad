/*
 * Opens FriendsActivity from the held context with the boolean extra "is_create_group_chat" set to
 * true. This differs from FriendsClickListener, which starts the same activity with no extras.
 */
package app.conversation;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fennovia.android.ui.message.AddHeadConversationListFragment;
import com.fennovia.android.ui.message.FriendsActivity;

public final class CreateGroupClickListener implements View.OnClickListener {
    public final Context context;

    @Override
    public final void onClick(View v) {
        int type = AddHeadConversationListFragment.defaultIndex;
        Context context = this.context;
        Intent intent;
        intent = new Intent(context, FriendsActivity.class);
        // FriendsActivity must read this extra under the exact same key string.
        intent.putExtra("is_create_group_chat", true);
        context.startActivity(intent);
    }

    public CreateGroupClickListener(Context context) {
        this.context = context;
    }
}
