/*
 * Pull-to-refresh handler that calls NewFriendActivity.loadRequests to fetch the friend requests
 * again, doing nothing else itself.
 */
package app.conversation;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fennovia.android.ui.message.NewFriendActivity;

/**
 * 刷新列表的Listener
 */

public final class NewFriendRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final NewFriendActivity activity;

    @Override
    public final void onRefresh() {
        NewFriendActivity self = activity;
        self.loadRequests();
    }

    public NewFriendRefreshListener(NewFriendActivity activity) {
        this.activity = activity;
    }
}
