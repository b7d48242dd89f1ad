package app.session;

import android.text.TextUtils;

import c.m.d.y7.PushHelper;

import com.fennovia.android.bean.RequestFriendBean;

import dream.base.ui.DreamApp;

/**
 * The friend requests the signed-in user received, newest first, each marked once it became a
 * friend. They are kept on the device per user, because the server hands each request out once.
 */
public class RequestFriendCache {

    public static final RequestFriendCache instance = new RequestFriendCache();

    private static final String KEY = "request_friend";

    /** Never null; its list holds the cached requests. */
    public RequestFriendBean request = new RequestFriendBean();

    /** Reads the requests of the signed-in user; nothing saved gives an empty list. */
    public void load() {
        String json = PushHelper.getString2(AccountManager.instance.getCacheKey() + KEY, "");
        RequestFriendBean saved = TextUtils.isEmpty(json) ? null : DreamApp.gson.fromJson(json, RequestFriendBean.class);
        request = saved == null ? new RequestFriendBean() : saved;
    }

    public void save() {
        PushHelper.saveString(AccountManager.instance.getCacheKey() + KEY, DreamApp.gson.toJson(request));
    }

    /**
     * Marks every request from userId (its sender or the user id of its sender's data) as friend
     * or not, and saves the cache when one changed.
     */
    public void handleRequest(String userId, boolean isFriend) {
        boolean changed = false;
        for (RequestFriendBean.Data data : request.getDatas()) {
            String uid = data.getUser_data() == null ? null : data.getUser_data().getUsrid();
            if (TextUtils.equals(data.getFromUser(), userId) || TextUtils.equals(uid, userId)) {
                if (data.isFriend() != isFriend) {
                    data.setFriend(isFriend);
                    changed = true;
                }
            }
        }
        if (changed) {
            save();
        }
    }
}
