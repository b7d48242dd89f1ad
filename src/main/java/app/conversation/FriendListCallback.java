/*
 * Reconciles cached friend requests with the server's friend list. It first syncs the friends'
 * user info to RongCloud. Each request whose user id is now present among the friends, or now
 * absent from them, has its local friend flag flipped through handleRequest. The list is redrawn
 * once, and only if some flag changed.
 */
package app.conversation;

import com.fennovia.android.bean.FriendBean;
import com.fennovia.android.bean.RequestFriendBean;
import com.fennovia.android.ui.message.NewFriendActivity;

import app.api.callback.ResultCallback;
import app.chat.text.CommonUtils;
import app.session.RequestFriendCache;

import dream.base.utils.RongCloudUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class FriendListCallback extends ResultCallback<FriendBean> {

    public final NewFriendActivity activity;

    @Override
    public void onSuccess(Call<FriendBean> call, Response<FriendBean> response, FriendBean result) {
        // 同步用户信息
        RongCloudUtils.refreshFriendUserInfos(result);
        // 这里，本地好友和新好友，取交集，更新新好友的状态...
        List<FriendBean.Data> friends = result.getDatas();
        boolean modifyStatus = false;
        // Looping over a copy keeps the loop apart from any change handleRequest makes to the
        // cached list.
        ArrayList<RequestFriendBean.Data> requests =
                new ArrayList<RequestFriendBean.Data>(RequestFriendCache.instance.request.getDatas()); // 拷贝一份再遍历
        for (RequestFriendBean.Data item : requests) {
            // Requests with no user data or a blank user id are skipped and keep their current
            // flag.
            if (item.getUser_data() != null) {
                String uid = item.getUser_data().getUsrid(); // 请求好友的UserId
                if (!CommonUtils.isBlank(uid)) {
                    boolean isFriend = false;
                    // A linear scan, so cost grows with requests times friends; the first match
                    // stops the scan.
                    for (FriendBean.Data friend : friends) {
                        if (uid.equals(friend.getUserId())) {
                            isFriend = true; // 是好友
                            break;
                        }
                    }
                    // Example: a request from u1 marked non-friend, with u1 in the list, becomes a
                    // friend. A request marked friend whose user is absent is reset. Matching
                    // states are left alone.
                    if (!item.isFriend() && isFriend) { // 本地状态是非好友，需要更新
                        RequestFriendCache.instance.handleRequest(uid, true);
                        modifyStatus = true;
                    } else if (item.isFriend() && !isFriend) { // 本地状态是好友，需要更新
                        RequestFriendCache.instance.handleRequest(uid, false);
                        modifyStatus = true;
                    }
                }
            }
        }

        // 刷新列表的状态...
        if (modifyStatus) {
            // One notify covers all changes, rather than one per flipped request.
            activity.adapter.notifyDataSetChanged();
        }
    }

    public FriendListCallback(NewFriendActivity activity) {
        this.activity = activity;
    }
}
