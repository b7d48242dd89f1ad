/*
 * Wraps the RongCloud IM kit for the app. connect() reads the logged-in account's jid as the token
 * and opens the IM connection. Before connecting, it installs a user-info provider that fetches
 * unknown users through the user API. Two static unread-count observers push counts into
 * PushHelper, but nothing in this class registers them. The chat helpers check login state and
 * stop the customer-service account from opening a chat with itself. GroupNickChangedMessage is a
 * custom message content that is encoded as JSON and parcelled for IPC, and the refresh helpers
 * push profile data into the kit's user and group-member caches.
 */
package dream.base.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import app.api.ApiConfig;
import app.session.AccountManager;
import app.session.RedDotManager;
import app.session.UserInfoCache;
import app.session.UserInfoCallback;
import app.core.util.ChatEntryClickListener;
import app.chat.text.CommonUtils;
import app.chat.text.UnreadCountCallback;

import c.m.d.y7.PushHelper;

import com.fennovia.android.R;
import com.fennovia.android.bean.FriendBean;
import com.fennovia.android.bean.GroupMemberBean;
import com.fennovia.android.bean.SimpleUserInfoBean;
import com.fennovia.android.bean.UserData;

import dream.base.ui.DreamApp;

import io.rong.common.ParcelUtils;
import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 融云工具类
 *
 */
public class RongCloudUtils {
    public static final String TAG = "RongCloudUtils";
    /** The customer-service account that startCustomerChat and the web bridge open. */
    public static final String CUSTOMER_SERVICE_ID = "8613900000000";

    /**
     * Receives the total unread count, stores it through PushHelper, and then has RedDotManager
     * refresh its counts.
     */
    public static final IUnReadMessageObserver allUnreadObserver = new IUnReadMessageObserver() {
        @Override
        public void onCountChanged(int count) {
            CommonUtils.logDebug(TAG, "allUnreadObserver , count = " + count);
            PushHelper.setChatUnreadCount(count);
            RedDotManager.INSTANCE.refreshCounts();
        }
    };

    /**
     * Stores the customer-service unread count under the current account's cache key plus a fixed
     * suffix, so the value is kept per key rather than globally.
     */
    public static final IUnReadMessageObserver customerUnreadObserver = new IUnReadMessageObserver() {
        @Override
        public void onCountChanged(int count) {
            CommonUtils.logDebug(TAG, "customerUnreadObserver , count = " + count);
            PushHelper.saveInt(AccountManager.instance.getCacheKey() + "customer_unread_count", count);
        }
    };

    /**
     * 连接RongCloud服务器
     */
    public static void connect() {
        // Both guards below return silently, so no connection is attempted before userData exists
        // or while the jid is blank.
        UserData userData = AccountManager.instance.userData;

        if (userData == null) {//用户信息未初始化
            return;
        }

        String token = userData.getJid();
        if (CommonUtils.isBlank(token)) {//token为空
            return;
        }

        CommonUtils.logDebug(TAG, "connect rong cloud");
        // The kit asks for a chat partner it holds no info for; the answer reaches it through UserInfoCallback.
        RongIM.setUserInfoProvider(userId -> {
            ApiConfig.userApi2.getSimpleInfo(userId).enqueue(new UserInfoCallback(UserInfoCache.instance, userId, null));
            // Null means there is no info to hand back synchronously, and the true flag makes the
            // kit cache the info that arrives later.
            return null;
        }, true);
        RongIM.connect(token, new RongIMClient.ConnectCallback() {

            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {
                //消息数据库打开
                CommonUtils.logInfo(TAG, "connect " + "OnDatabaseOpened : " + (databaseOpenStatus == RongIMClient.DatabaseOpenStatus.DATABASE_OPEN_SUCCESS));
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode errorCode) {
                //链接失败，详见 ConnectionErrorCode
                CommonUtils.logInfo(TAG, "connect onError = " + errorCode);
                // Only an incorrect token is singled out, and only with a log line; no error leads
                // to a reconnect or a token refresh.
                if (errorCode.equals(RongIMClient.ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT)) {
                    CommonUtils.logInfo(TAG, "connect onTokenIncorrect");
                }
            }

            @Override
            public void onSuccess(String s) {
                //链接成功
                CommonUtils.logInfo(TAG, "connect onSuccess = " + s);

                // After connecting, the total unread count is requested once, and
                // UnreadCountCallback receives the answer.
                RongIM.getInstance().getTotalUnreadCount(new UnreadCountCallback());
            }
        });
    }

    /**
     * 打开私聊页面
     *
     * @param context         上下文，在一般情况下，使用activity就可以了
     * @param userId          目标id
     * @param customTitleName 标题(可选)，
     */
    public static void startPrivateChat2(Context context, String userId, String customTitleName) {
        RongIM.getInstance().startPrivateChat(context, userId, customTitleName);
    }

    /**
     * 和客服聊天
     *
     * @param context         上下文
     * @param customTitleName 标题(可选)，
     */
    public static void startCustomerChat(Context context, String customTitleName) {
        // The checks run in order: login first, so userData is read only after isLoggedIn passes.
        // The customer-service account then gets a toast instead of a chat. Otherwise a blank
        // title falls back to the localized customer-service string.
        if (!AccountManager.instance.isLoggedIn()) {
            CommonUtils.showToast(R.string.please_login);
        } else if (CUSTOMER_SERVICE_ID.equals(AccountManager.instance.userData.getUserId()))
            CommonUtils.showToastText("当前是客服账号，不能跟自己聊天");
        else {
            startPrivateChat2(context, CUSTOMER_SERVICE_ID,
                    CommonUtils.isBlank(customTitleName) ?
                            DreamApp.getLocalizedString(R.string.circledin_customer) :
                            customTitleName);
        }
    }

    /**
     * 清除会话信息
     *
     * @param conversationType 会话类型
     * @param targetId         目标id
     * @param callback         结果回调
     */
    public static void removeConversation2(Conversation.ConversationType conversationType, String targetId, final RongIMClient.ResultCallback<Boolean> callback) {
        // Wraps the kit call so the caller's callback is optional: with a null callback the
        // removal still runs and logs its result.
        RongIM.getInstance().removeConversation(conversationType, targetId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                CommonUtils.logDebug(TAG, "removeConversation : " + aBoolean);
                if (callback != null) {
                    callback.onSuccess(aBoolean);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                if (callback != null) {
                    callback.onError(errorCode);
                }
            }
        });
    }

    public static void bindChatEntry(View view) {
        // The entry is visible and clickable only for a logged-in account other than customer
        // service. Otherwise it is INVISIBLE, so it keeps its layout space.
        if (AccountManager.instance.isLoggedIn() && !CUSTOMER_SERVICE_ID.equals(AccountManager.instance.userData.getUserId())) {
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(new ChatEntryClickListener(view));
        } else
            view.setVisibility(View.INVISIBLE);
    }

    /**
     * 自定义群组变更类型消息，用来通知客户端群昵称，群头像变更。
     */
    @MessageTag(value = "CircledIn:GroupNickChanged", flag = 0)
    public static class GroupNickChangedMessage extends MessageContent {

        /**
         * Both fields are optional in the JSON form: encode leaves out a null field, and the byte
         * constructor reads a missing key as an empty string.
         */
        private String nick;//群昵称
        private String photo;//群头像

        /**
         * 消息内容构造函数。
         * @param nick
         * @param photo
         */
        public GroupNickChangedMessage(String nick, String photo) {
            this.nick = nick;
            this.photo = photo;
        }

        /**
         * 消息内容构造函数。
         *
         * @param data
         */
        public GroupNickChangedMessage(byte[] data) {
            // Decodes the JSON that encode() writes. If the bytes cannot be decoded or the JSON is
            // malformed, the error is only printed and nick and photo stay null.
            super(data);
            String jsonStr = null;

            try {
                jsonStr = new String(data, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    nick = jsonObj.optString("nick");
                    photo = jsonObj.optString("photo");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * 描述了包含在 Parcelable 对象排列信息中的特殊对象的类型。
         *
         * @return 返回 0。
         * @see Parcelable#describeContents
         */

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * @return 本消息中额外字段的 Json 对象的字节数组。
         * @see MessageContent#encode
         */
        @Override
        public byte[] encode() {
            // Builds the JSON object with keys nick and photo that the byte constructor parses; a
            // null field is omitted rather than written as null.
            JSONObject jsonObj = new JSONObject();

            try {
                if (nick != null) {
                    jsonObj.put("nick", nick);
                }

                if (photo != null) {
                    jsonObj.put("photo", photo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                return jsonObj.toString().getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * 将类的数据写入外部提供的 Parcel 中。
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Parcel order is nick, then photo, and the Parcel constructor reads them back in the
            // same order, so changing one side alone would swap the fields.
            ParcelUtils.writeToParcel(dest, nick);
            ParcelUtils.writeToParcel(dest, photo);
        }

        /**
         * 给 IPC 使用
         */
        public static final Creator<GroupNickChangedMessage> CREATOR = new Creator<GroupNickChangedMessage>() {
            /**
             * 从Parcel对象中获取消息对象。
             * @param source
             * @return
             */
            @Override
            public GroupNickChangedMessage createFromParcel(Parcel source) {
                // Delegates to the Parcel constructor further down, which reads the two strings in
                // writeToParcel's order.
                return new GroupNickChangedMessage(source);
            }

            @Override
            public GroupNickChangedMessage[] newArray(int size) {
                return new GroupNickChangedMessage[size];
            }
        };

        /**
         * 获得群昵称。
         *
         * @return 群昵称。
         */
        public String getNick() {
            return nick;
        }


        /**
         * 获得群头像。
         *
         * @return 群头像。
         */
        public String getPhoto() {
            return photo;
        }


        /**
         * 设置群昵称。
         *
         * @param nick 群昵称。
         */
        public void setNick(String nick) {
            this.nick = nick;
        }

        /**
         * 设置群头像。
         *
         * @param photo 群头像。
         */
        public void setPhoto(String photo) {
            this.photo = photo;
        }

        /**
         * 从 Parcel 中读取消息内容。
         *
         * @param in 消息数据所在的 Parcel。
         */
        public GroupNickChangedMessage(Parcel in) {
            setNick(ParcelUtils.readFromParcel(in));
            setPhoto(ParcelUtils.readFromParcel(in));
        }
    }

    /**
     * A blank photo gives a null Uri instead of a parsed empty string; id and nick are passed
     * through without checks.
     */
    static public UserInfo toUserInfo(SimpleUserInfoBean.Data data) {
        String photo = data.getPhoto();
        Uri uri = null;
        if (!CommonUtils.isBlank(photo)) {
            uri = Uri.parse(photo);
        }
        return new UserInfo(data.getId(), data.getNick(), uri);
    }

    /**
     * 刷新 群组成员信息
     *
     * @param groupId ：群组 Id。
     * @param bean    :群成员列表，包含成员 Id 与群昵称。
     */
    static public void refreshGroupUserInfos(String groupId, GroupMemberBean bean) {
        // A null bean or list does nothing. Members with a blank id or group nickname are skipped,
        // and each remaining member refreshes one group-scoped cache entry.
        if (bean == null)
            return;
        List<GroupMemberBean.Data> datas = bean.getDatas();
        if (datas == null)
            return;
        for (GroupMemberBean.Data data : datas) {
            String userid = data.getUserid();
            String nick = data.getNn();
            if (CommonUtils.isBlank(userid) || CommonUtils.isBlank(nick))
                continue;
            RongIM.getInstance().refreshGroupUserInfoCache(new GroupUserInfo(groupId, userid, nick));
        }
    }

    /**
     * Only the photo is checked here: every friend in the list is pushed to the cache, whatever
     * its id or name.
     */
    static public void refreshFriendUserInfos(FriendBean bean) {
        if (bean == null)
            return;
        List<FriendBean.Data> datas = bean.getDatas();
        if (datas == null)
            return;
        for (FriendBean.Data data : datas) {
            String photo = data.getPic();
            Uri uri = null;
            if (!CommonUtils.isBlank(photo)) {
                uri = Uri.parse(photo);
            }
            String name = data.getName();
            String userId = data.getUserId();
            RongIM.getInstance().refreshUserInfoCache(new UserInfo(userId, name, uri));
        }
    }

    static public void refreshUserInfo(String userId, String name, String photo) {
        // Both id and name are required; the photo is optional and becomes a null Uri when blank.
        if (CommonUtils.isBlank(userId) || CommonUtils.isBlank(name))
            return;
        Uri uri = null;
        if (!CommonUtils.isBlank(photo)) {
            uri = Uri.parse(photo);
        }
        RongIM.getInstance().refreshUserInfoCache(new UserInfo(userId, name, uri));
    }
}
