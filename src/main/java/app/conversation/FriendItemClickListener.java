/*
 * Opens the requester's user home page for a new-friend row. It finds the request in
 * RequestFriendCache by adapter position, the same lookup AcceptFriendClickListener uses.
 */
package app.conversation;

import android.view.View;

import com.fennovia.android.bean.RequestFriendBean;
import com.fennovia.android.ui.message.NewFriendActivity;
import com.fennovia.android.ui.user_home.UserHomeActivity;

import app.session.RequestFriendCache;

import java.util.List;

/**
 * 新好友列表item点击，进入用户主页
 */

public final class FriendItemClickListener implements View.OnClickListener {
    public final NewFriendActivity.RequestViewHolder holder;

    @Override
    public final void onClick(View view) {
        NewFriendActivity.RequestViewHolder self = holder;
        int position = self.getAdapterPosition();
        List<RequestFriendBean.Data> items = RequestFriendCache.instance.request.getDatas();
        // Skips -1 (NO_POSITION) and positions beyond the cached list, which can happen during
        // removal or before layout completes.
        if (position >= 0
                && position < items.size()) {
            RequestFriendBean.Data item = items.get(position);
            // The requester id goes to UserHomeActivity.start together with a fixed 0.
            UserHomeActivity.start(self.activity, item.getFromUser(), 0);
        }
    }

    public FriendItemClickListener(NewFriendActivity.RequestViewHolder holder) {
        this.holder = holder;
    }
}
