/*
 * When clicked, opens NewFriendActivity with no extras.
 */
package app.conversation;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fennovia.android.ui.message.AddHeadConversationListFragment;
import com.fennovia.android.ui.message.NewFriendActivity;

public final class NewFriendClickListener implements View.OnClickListener {
    public final Context context;

    @Override
    public final void onClick(View v) {
        Context context = this.context;
        int index = AddHeadConversationListFragment.defaultIndex;
        // Unlike the fragment-based listeners, the launch goes straight through the held context's
        // startActivity.
        context.startActivity(new Intent(context, NewFriendActivity.class));
    }

    public NewFriendClickListener(Context context) {
        this.context = context;
    }
}
