/*
 * Accept button on a new-friend request row. It finds the row's request in RequestFriendCache by
 * adapter position and enqueues addFriend for the requester through NewFriendActivity.
 * AddFriendCallback then updates the cache and the list on success.
 */
package app.conversation;

import android.view.View;

import com.fennovia.android.bean.RequestFriendBean;
import com.fennovia.android.ui.message.NewFriendActivity;

import app.api.ApiConfig;
import app.session.RequestFriendCache;

import dream.base.http.base2.HttpResult;

import java.util.List;

import retrofit2.Call;

/**
 *  添加为好友
 */
public final class AcceptFriendClickListener implements View.OnClickListener {

    public final NewFriendActivity.RequestViewHolder holder;
    @Override
    public final void onClick(View view) {
        NewFriendActivity.RequestViewHolder self = holder;
        // getAdapterPosition gives -1 (NO_POSITION) while a row is being removed or laid out; the
        // bounds check skips that and any position past the cache size.
        int position = self.getAdapterPosition();
        List<RequestFriendBean.Data> items =
                RequestFriendCache.instance.request.getDatas();
        if (position >= 0
                && position < items.size()) {
            RequestFriendBean.Data item = items.get(position);
            NewFriendActivity activity = self.activity;

            // The requester id is used for the request and is also handed to the callback to mark
            // that request handled.
            String friendId = item.getFromUser();
            Call<HttpResult> call = ApiConfig.userApi2.addFriend(friendId);
            activity.enqueueCall(call,
                            new AddFriendCallback(activity, friendId));
        }
    }

    public AcceptFriendClickListener(NewFriendActivity.RequestViewHolder holder) {
        this.holder = holder;
    }
}
