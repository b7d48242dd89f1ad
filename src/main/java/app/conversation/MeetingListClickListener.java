/*
 * When clicked, opens MeetingListActivity with no extras. The Intent is built from the held
 * context and launched through the fragment, which must still be attached to its host when the
 * click happens.
 */
package app.conversation;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fennovia.android.ui.message.AddHeadConversationListFragment;
import com.fennovia.android.ui.message.MeetingListActivity;

public final class MeetingListClickListener implements View.OnClickListener {
    public final AddHeadConversationListFragment fragment;
    public final Context context;

    @Override
    public final void onClick(View v) {
        AddHeadConversationListFragment fragment = this.fragment;
        Context context = this.context;
        fragment.startActivity(new Intent(context, MeetingListActivity.class));
    }

    public MeetingListClickListener(AddHeadConversationListFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }
}
