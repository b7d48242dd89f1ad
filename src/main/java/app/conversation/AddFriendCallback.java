/*
 * After a successful addFriend call, shows a toast, marks the request from friendId as a friend in
 * RequestFriendCache, and redraws NewFriendActivity's whole list. Only onSuccess is overridden
 * here.
 */
package app.conversation;

import com.fennovia.android.R;
import com.fennovia.android.ui.message.NewFriendActivity;

import app.chat.text.CommonUtils;
import app.session.RequestFriendCache;
import app.api.callback.ResultCallback;

import dream.base.http.base2.HttpResult;

import retrofit2.Call;
import retrofit2.Response;

/***
 *  请求成功添加好友的回调
 */
public class AddFriendCallback extends ResultCallback<HttpResult> {

    public final NewFriendActivity activity;
    public final String friendId;

    @Override
    public void onSuccess(Call<HttpResult> call,
                             Response<HttpResult> response,
                             HttpResult result) {  // 添加好友成功
        CommonUtils.showToast(R.string.add_friend_success);
        // The cache is updated before notifyDataSetChanged, so rebinding rows read the new state.
        // FriendListCallback uses the same true value for users found in the friend list.
        RequestFriendCache.instance.handleRequest(friendId, true);
        activity.adapter.notifyDataSetChanged();
    }

    public AddFriendCallback(NewFriendActivity activity, String friendId) {
        this.activity = activity;
        this.friendId = friendId;
    }
}
