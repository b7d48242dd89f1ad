// Stand-in for the RongCloud IM kit entry (io.rong.imkit.RongIM). It fronts the in-memory client (io.rong.imlib.RongIMClient),
// keeps the user, group and group-nickname caches that the kit's screens show (asking the app's user-info provider for a
// user it holds no info for), tells unread-count observers, and opens
// the conversation screen with the URI the app's conversation activity reads:
// rong://<package>/conversation/<type name>?targetId=<id>&title=<title> (ACTION_VIEW, limited to the app's package).
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.UiThread;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class RongIM {

    /** Why a sent message failed, as told to {@link OnSendMessageListener#onSent}. */
    public enum SentMessageErrorCode {
        UNKNOWN(-1),
        NOT_IN_DISCUSSION(21406),
        NOT_IN_GROUP(22406),
        NOT_IN_CHATROOM(23406),
        REJECTED_BY_BLACKLIST(405);

        private final int code;

        SentMessageErrorCode(int code) {
            this.code = code;
        }

        public int getValue() {
            return code;
        }

        public static SentMessageErrorCode setValue(int code) {
            for (SentMessageErrorCode c : values()) {
                if (c.code == code) {
                    return c;
                }
            }
            return UNKNOWN;
        }
    }

    /** Gives the kit a user's name and portrait: returns it, or null and hands it later to refreshUserInfoCache. */
    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    /** Sees every message the kit sends: onSend may change it or return null to drop it; onSent follows the result. */
    public interface OnSendMessageListener {
        Message onSend(Message message);

        boolean onSent(Message message, SentMessageErrorCode sentMessageErrorCode);
    }

    private static final class ObserverEntry {
        final IUnReadMessageObserver observer;
        final Conversation.ConversationType[] types;
        int last = -1;

        ObserverEntry(IUnReadMessageObserver observer, Conversation.ConversationType[] types) {
            this.observer = observer;
            this.types = types;
        }
    }

    private static final RongIM INSTANCE = new RongIM();

    private final Map<String, UserInfo> users = new HashMap<>();
    private final Map<String, Group> groups = new HashMap<>();
    private final Map<String, GroupUserInfo> groupUsers = new HashMap<>();
    private final CopyOnWriteArrayList<ObserverEntry> unreadObservers = new CopyOnWriteArrayList<>();
    private OnSendMessageListener sendMessageListener;
    private static volatile UserInfoProvider userInfoProvider;

    private RongIM() {
        RongIMClient.getInstance().addOnStoreChangedListener(this::reportUnreadCounts);
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        RongIMClient.init(context);
    }

    public static void init(Context context, String appKey) {
        RongIMClient.init(context, appKey);
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        RongIMClient.registerMessageType(type);
    }

    public static RongIMClient connect(String token, RongIMClient.ConnectCallback callback) {
        return RongIMClient.connect(token, callback);
    }

    /** The provider asked for a user the kit holds no info for (the info it gives is kept either way). */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        // isCacheUserInfo is ignored here. In the RongCloud kit, passing false stops the kit from
        // caching what the provider returns.
        userInfoProvider = provider;
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        RongIMClient.setOnReceiveMessageListener(listener);
    }

    public void logout() {
        RongIMClient.getInstance().logout();
    }

    public void disconnect() {
        RongIMClient.getInstance().disconnect();
    }

    public String getCurrentUserId() {
        return RongIMClient.getInstance().getCurrentUserId();
    }

    public RongIMClient getRongIMClient() {
        return RongIMClient.getInstance();
    }

    // ---------------------------------------------------------------- screens

    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        if (context == null || type == null || targetId == null || targetId.isEmpty()) {
            throw new IllegalArgumentException("context, type and targetId are required");
        }
        Uri.Builder b = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation")
                .appendPath(type.getName())
                .appendQueryParameter("targetId", targetId);
        if (title != null) {
            b.appendQueryParameter("title", title);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, b.build());
        intent.setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void startPrivateChat(Context context, String targetUserId, String title) {
        startConversation(context, Conversation.ConversationType.PRIVATE, targetUserId, title);
    }

    public void startGroupChat(Context context, String groupId, String title) {
        startConversation(context, Conversation.ConversationType.GROUP, groupId, title);
    }

    /** Opens the conversation list: rong://<package>/conversationlist. */
    public void startConversationList(Context context) {
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist").build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // ---------------------------------------------------------------- user and group caches

    public void refreshUserInfoCache(UserInfo userInfo) {
        if (userInfo == null || userInfo.getUserId() == null) {
            return;
        }
        synchronized (users) {
            users.put(userInfo.getUserId(), userInfo);
        }
        RongIMClient.getInstance().notifyStoreChanged();
    }

    public void refreshGroupInfoCache(Group group) {
        if (group == null || group.getId() == null) {
            return;
        }
        synchronized (groups) {
            groups.put(group.getId(), group);
        }
        RongIMClient.getInstance().notifyStoreChanged();
    }

    public void refreshGroupUserInfoCache(GroupUserInfo info) {
        if (info == null || info.getGroupId() == null || info.getUserId() == null) {
            return;
        }
        synchronized (groupUsers) {
            groupUsers.put(info.getGroupId() + "/" + info.getUserId(), info);
        }
        RongIMClient.getInstance().notifyStoreChanged();
    }

    /** The cached user, else what the provider gives now (kept), else null until the provider's answer is refreshed in. */
    public UserInfo getUserInfo(String userId) {
        UserInfo u;
        synchronized (users) {
            u = users.get(userId);
        }
        UserInfoProvider provider = userInfoProvider;
        if (u == null && userId != null && provider != null) {
            u = provider.getUserInfo(userId);
            if (u != null) {
                synchronized (users) {
                    users.put(userId, u);
                }
            }
        }
        return u;
    }

    /** The cached group, or null. */
    public Group getGroupInfo(String groupId) {
        synchronized (groups) {
            return groups.get(groupId);
        }
    }

    /** The cached nickname entry of a member in a group, or null. */
    public GroupUserInfo getGroupUserInfo(String groupId, String userId) {
        synchronized (groupUsers) {
            return groupUsers.get(groupId + "/" + userId);
        }
    }

    // ---------------------------------------------------------------- unread counts

    public void addUnReadMessageCountChangedObserver(final IUnReadMessageObserver observer,
                                                     Conversation.ConversationType... types) {
        if (observer == null) {
            return;
        }
        for (ObserverEntry e : unreadObservers) {
            if (e.observer == observer) {
                unreadObservers.remove(e);
            }
        }
        final ObserverEntry entry = new ObserverEntry(observer, types);
        unreadObservers.add(entry);
        UiThread.post(() -> report(entry, true));
    }

    public void removeUnReadMessageCountChangedObserver(IUnReadMessageObserver observer) {
        for (ObserverEntry e : unreadObservers) {
            if (e.observer == observer) {
                unreadObservers.remove(e);
            }
        }
    }

    private void reportUnreadCounts() {
        for (ObserverEntry e : unreadObservers) {
            report(e, false);
        }
    }

    private void report(ObserverEntry e, boolean always) {
        if (!unreadObservers.contains(e)) {
            return;
        }
        int n = RongIMClient.getInstance().getUnreadCountNow(e.types);
        if (always || n != e.last) {
            e.last = n;
            e.observer.onCountChanged(n);
        }
    }

    public void getTotalUnreadCount(RongIMClient.ResultCallback<Integer> callback) {
        RongIMClient.getInstance().getTotalUnreadCount(callback);
    }

    public void getUnreadCount(Conversation.ConversationType type, String targetId,
                               RongIMClient.ResultCallback<Integer> callback) {
        RongIMClient.getInstance().getUnreadCount(type, targetId, callback);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId,
                                          RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().clearMessagesUnreadStatus(type, targetId, callback);
    }

    // ---------------------------------------------------------------- conversations

    public void getConversation(Conversation.ConversationType type, String targetId,
                                RongIMClient.ResultCallback<Conversation> callback) {
        RongIMClient.getInstance().getConversation(type, targetId, callback);
    }

    public void getConversationList(RongIMClient.ResultCallback<java.util.List<Conversation>> callback,
                                    Conversation.ConversationType... types) {
        RongIMClient.getInstance().getConversationList(callback, types);
    }

    public void removeConversation(Conversation.ConversationType type, String targetId,
                                   RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().removeConversation(type, targetId, callback);
    }

    public void clearMessages(Conversation.ConversationType type, String targetId,
                              RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().clearMessages(type, targetId, callback);
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop,
                                     RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().setConversationToTop(type, targetId, isTop, callback);
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus status,
                                                  RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        RongIMClient.getInstance().setConversationNotificationStatus(type, targetId, status, callback);
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        RongIMClient.getInstance().getConversationNotificationStatus(type, targetId, callback);
    }

    // ---------------------------------------------------------------- blacklist and quiet hours

    public void addToBlacklist(String userId, RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().addToBlacklist(userId, callback);
    }

    public void removeFromBlacklist(String userId, RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().removeFromBlacklist(userId, callback);
    }

    public void getBlacklistStatus(String userId, RongIMClient.ResultCallback<RongIMClient.BlacklistStatus> callback) {
        RongIMClient.getInstance().getBlacklistStatus(userId, callback);
    }

    public void setNotificationQuietHours(String startTime, int spanMinutes, RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().setNotificationQuietHours(startTime, spanMinutes, callback);
    }

    public void removeNotificationQuietHours(RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().removeNotificationQuietHours(callback);
    }

    public void getNotificationQuietHours(RongIMClient.GetNotificationQuietHoursCallback callback) {
        RongIMClient.getInstance().getNotificationQuietHours(callback);
    }

    // ---------------------------------------------------------------- sending

    public void setSendMessageListener(OnSendMessageListener listener) {
        this.sendMessageListener = listener;
    }

    public void setOnSendMessageListener(OnSendMessageListener listener) {
        this.sendMessageListener = listener;
    }

    /**
     * Sends through the client after the send listener (if any) has seen the message; the listener's onSent then hears
     * the outcome before the caller's callback does.
     */
    public void sendMessage(Message message, String pushContent, String pushData,
                            final IRongCallback.ISendMessageCallback callback) {
        final OnSendMessageListener listener = sendMessageListener;
        Message toSend = message;
        if (listener != null && message != null) {
            toSend = listener.onSend(message);
            if (toSend == null) {
                return;
            }
        }
        RongIMClient.getInstance().sendMessage(toSend, pushContent, pushData, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message m) {
                if (callback != null) {
                    callback.onAttached(m);
                }
            }

            @Override
            public void onSuccess(Message m) {
                if (listener != null) {
                    listener.onSent(m, null);
                }
                if (callback != null) {
                    callback.onSuccess(m);
                }
            }

            @Override
            public void onError(Message m, RongIMClient.ErrorCode errorCode) {
                if (listener != null && m != null) {
                    listener.onSent(m, SentMessageErrorCode.setValue(errorCode.getValue()));
                }
                if (callback != null) {
                    callback.onError(m, errorCode);
                }
            }
        });
    }
}
