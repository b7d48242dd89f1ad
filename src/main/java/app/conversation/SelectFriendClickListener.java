/*
 * Opens FriendsActivity for picking a friend and waits for its result through MessageFragment.
 */
package app.conversation;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fennovia.android.ui.message.FriendsActivity;

public final class SelectFriendClickListener implements View.OnClickListener {
    public final MessageFragment owner;

    @Override
    public final void onClick(View view) {
        MessageFragment self = owner;
        Context context = self.context;
        Intent intent = new Intent(context, FriendsActivity.class);
        // The boolean extra is_select_friend set to true asks FriendsActivity for selection mode.
        intent.putExtra("is_select_friend", true);
        // The result returns to MessageFragment's onActivityResult with request code 1.
        self.startActivityForResult(intent, 1);
    }

    public SelectFriendClickListener(MessageFragment owner) {
        this.owner = owner;
    }
}
