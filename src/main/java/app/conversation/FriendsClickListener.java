/*
 * When clicked, opens FriendsActivity with no extras. The held context builds the Intent and the
 * fragment's startActivity launches it. The fragment must therefore still be attached to its host
 * when the click arrives, or Fragment.startActivity throws.
 */
package app.conversation;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fennovia.android.ui.message.AddHeadConversationListFragment;
import com.fennovia.android.ui.message.FriendsActivity;

public final class FriendsClickListener implements View.OnClickListener {
    public final AddHeadConversationListFragment fragment;
    public final Context context;

    @Override
    public final void onClick(View v) {
        AddHeadConversationListFragment fragment = this.fragment;
        Context context = this.context;
        fragment.startActivity(new Intent(context, FriendsActivity.class));
    }

    public FriendsClickListener(AddHeadConversationListFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }
}
