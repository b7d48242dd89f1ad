// Stand-in for the RongCloud IM SDK client (io.rong.imlib.RongIMClient). No IM server is reachable, so this client keeps
// everything on the device, in memory: connecting with any non-empty token logs in the token's user; each user has
// conversations, messages, unread counts, pin and do-not-disturb settings, a blacklist and quiet hours. Messages that a
// user sends are stored in the conversation (after their body is encoded and decoded through the registered message
// type, as they would be on the wire); insertIncomingMessage stores a message from someone else and counts it unread.
// Callbacks arrive on the main thread.
package io.rong.imlib;

import android.content.Context;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class RongIMClient {

    // ---------------------------------------------------------------- result and error types

    public enum ErrorCode {
        UNKNOWN(-1, "unknown"),
        IPC_DISCONNECT(-2, "not connected"),
        PARAMETER_ERROR(33003, "parameter error"),
        MESSAGE_TYPE_NOT_REGISTERED(33004, "message type not registered"),
        REJECTED_BY_BLACKLIST(405, "rejected by blacklist"),
        NOT_IN_DISCUSSION(21406, "not in discussion"),
        NOT_IN_GROUP(22406, "not in group"),
        NOT_IN_CHATROOM(23406, "not in chatroom");

        private final int code;
        private final String msg;

        ErrorCode(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getValue() {
            return code;
        }

        public String getMessage() {
            return msg;
        }

        public static ErrorCode valueOf(int code) {
            for (ErrorCode c : values()) {
                if (c.code == code) {
                    return c;
                }
            }
            return UNKNOWN;
        }
    }

    public enum ConnectionErrorCode {
        UNKNOWN(-1),
        RC_CONN_TOKEN_INCORRECT(31004),
        RC_CONN_TOKEN_EXPIRE(31020),
        RC_CONN_USER_BLOCKED(31009),
        RC_CONNECTION_EXIST(34001),
        RC_CONNECT_TIMEOUT(34006);

        private final int code;

        ConnectionErrorCode(int code) {
            this.code = code;
        }

        public int getValue() {
            return code;
        }
    }

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS(0), DATABASE_OPEN_ERROR(33002);

        private final int code;

        DatabaseOpenStatus(int code) {
            this.code = code;
        }

        public int getValue() {
            return code;
        }
    }

    public enum BlacklistStatus {
        IN_BLACK_LIST(0), NOT_IN_BLACK_LIST(1);

        private final int value;

        BlacklistStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);

        public abstract void onDatabaseOpened(DatabaseOpenStatus status);
    }

    public abstract static class GetNotificationQuietHoursCallback {
        /** startTime "HH:MM:SS" (null when none is set) and the span in minutes (0 when none is set). */
        public abstract void onSuccess(String startTime, int spanMinutes);

        public abstract void onError(ErrorCode errorCode);
    }

    /** Told of each message that arrives for the logged-in user; left is how many more follow at once. */
    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    /** Told (on the main thread) after anything in the logged-in user's store changed: the kit's screens refresh on it. */
    public interface OnStoreChangedListener {
        void onStoreChanged();
    }

    // ---------------------------------------------------------------- the in-memory store

    private static final class ConversationRecord {
        final Conversation.ConversationType type;
        final String targetId;
        boolean top;
        Conversation.ConversationNotificationStatus status = Conversation.ConversationNotificationStatus.NOTIFY;
        int unread;
        String draft;
        long touched;
        final List<Message> messages = new ArrayList<>();

        ConversationRecord(Conversation.ConversationType type, String targetId) {
            this.type = type;
            this.targetId = targetId;
        }
    }

    private static final class UserStore {
        final Map<String, ConversationRecord> conversations = new LinkedHashMap<>();
        final Set<String> blacklist = new HashSet<>();
        String quietStart;
        int quietSpan;
    }

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final Map<String, Class<? extends MessageContent>> MESSAGE_TYPES = new HashMap<>();
    private static int nextMessageId = 1;
    private static Context appContext;
    private static String appKey;

    static {
        registerMessageType(TextMessage.class);
        registerMessageType(ImageMessage.class);
        registerMessageType(VoiceMessage.class);
        registerMessageType(RichContentMessage.class);
    }

    private final Map<String, UserStore> stores = new HashMap<>();
    private String currentUserId;
    private String token;
    private final List<OnReceiveMessageListener> receiveListeners = new CopyOnWriteArrayList<>();
    private final List<OnStoreChangedListener> storeListeners = new CopyOnWriteArrayList<>();

    protected RongIMClient() {
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    public static void init(Context context, String key) {
        init(context);
        appKey = key;
    }

    public static Context getContext() {
        return appContext;
    }

    public static String getAppKey() {
        return appKey;
    }

    /**
     * Registers a message body type: it must carry {@link MessageTag} and have a public (byte[]) constructor.
     *
     * @throws IllegalArgumentException when it has no MessageTag
     */
    public static void registerMessageType(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(type.getName() + " has no @MessageTag");
        }
        synchronized (MESSAGE_TYPES) {
            MESSAGE_TYPES.put(tag.value(), type);
        }
    }

    public static boolean isMessageTypeRegistered(String objectName) {
        synchronized (MESSAGE_TYPES) {
            return MESSAGE_TYPES.containsKey(objectName);
        }
    }

    /**
     * Logs in the token's user. A token is accepted when it is not blank; its user id is the part before the first '@'
     * (a jid's local part), or the whole token when it has no '@'.
     */
    public static RongIMClient connect(final String token, final ConnectCallback callback) {
        // This stub accepts any non-blank token and reads the user id straight from the token's
        // own text, with no server involved. The RongCloud SDK sends the token to its server,
        // which checks it and returns the user id, so failures such as an expired token or a
        // timeout can occur there but never here.
        final String userId = userIdOfToken(token);
        if (userId == null) {
            if (callback != null) {
                UiThread.post(() -> callback.onError(ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT));
            }
            return INSTANCE;
        }
        synchronized (INSTANCE) {
            INSTANCE.token = token;
            INSTANCE.currentUserId = userId;
            if (!INSTANCE.stores.containsKey(userId)) {
                INSTANCE.stores.put(userId, new UserStore());
            }
        }
        INSTANCE.changed();
        if (callback != null) {
            UiThread.post(() -> {
                callback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
                callback.onSuccess(userId);
            });
        }
        return INSTANCE;
    }

    static String userIdOfToken(String token) {
        if (token == null || token.trim().isEmpty()) {
            return null;
        }
        String t = token.trim();
        int at = t.indexOf('@');
        String id = at > 0 ? t.substring(0, at) : t;
        return id.isEmpty() ? null : id;
    }

    public synchronized String getCurrentUserId() {
        return currentUserId;
    }

    public synchronized boolean isConnected() {
        return currentUserId != null;
    }

    /** Logs out: the user's conversations stay on the device for the next login. */
    public void logout() {
        synchronized (this) {
            currentUserId = null;
            token = null;
        }
        changed();
    }

    /**
     * Here disconnect is the same as logout. In the RongCloud SDK, disconnect keeps push
     * notifications arriving, while logout stops them.
     */
    public void disconnect() {
        logout();
    }

    public void addOnReceiveMessageListener(OnReceiveMessageListener listener) {
        if (listener != null && !receiveListeners.contains(listener)) {
            receiveListeners.add(listener);
        }
    }

    public void removeOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListeners.remove(listener);
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        INSTANCE.receiveListeners.clear();
        INSTANCE.addOnReceiveMessageListener(listener);
    }

    public void addOnStoreChangedListener(OnStoreChangedListener listener) {
        if (listener != null && !storeListeners.contains(listener)) {
            storeListeners.add(listener);
        }
    }

    public void removeOnStoreChangedListener(OnStoreChangedListener listener) {
        storeListeners.remove(listener);
    }

    /** Tells the store listeners that something they show changed (the kit calls it after a user or group cache refresh). */
    public void notifyStoreChanged() {
        changed();
    }

    private void changed() {
        UiThread.post(() -> {
            for (OnStoreChangedListener l : storeListeners) {
                l.onStoreChanged();
            }
        });
    }

    // ---------------------------------------------------------------- helpers

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.getValue() + "/" + targetId;
    }

    /** The logged-in user's store, or null when nobody is connected. Call while holding this. */
    private UserStore store() {
        return currentUserId == null ? null : stores.get(currentUserId);
    }

    private ConversationRecord record(UserStore s, Conversation.ConversationType type, String targetId, boolean create) {
        String k = key(type, targetId);
        ConversationRecord r = s.conversations.get(k);
        if (r == null && create) {
            r = new ConversationRecord(type, targetId);
            r.touched = System.currentTimeMillis();
            s.conversations.put(k, r);
        }
        return r;
    }

    private static Conversation snapshot(ConversationRecord r) {
        Conversation c = Conversation.obtain(r.type, r.targetId, null);
        c.setTop(r.top);
        c.setNotificationStatus(r.status);
        c.setUnreadMessageCount(r.unread);
        c.setDraft(r.draft);
        c.setSentTime(r.touched);
        if (!r.messages.isEmpty()) {
            Message last = r.messages.get(r.messages.size() - 1);
            c.setLatestMessage(last.getContent());
            c.setLatestMessageId(last.getMessageId());
            c.setObjectName(last.getObjectName());
            c.setSenderUserId(last.getSenderUserId());
            c.setSentTime(last.getSentTime());
            c.setReceivedTime(last.getReceivedTime());
        }
        return c;
    }

    private static <T> void ok(final ResultCallback<T> cb, final T value) {
        if (cb != null) {
            UiThread.post(() -> cb.onSuccess(value));
        }
    }

    private static void fail(final ResultCallback<?> cb, final ErrorCode code) {
        if (cb != null) {
            UiThread.post(() -> cb.onError(code));
        }
    }

    private static void ok(final OperationCallback cb) {
        if (cb != null) {
            UiThread.post(cb::onSuccess);
        }
    }

    private static void fail(final OperationCallback cb, final ErrorCode code) {
        if (cb != null) {
            UiThread.post(() -> cb.onError(code));
        }
    }

    private static boolean bad(Conversation.ConversationType type, String targetId) {
        return type == null || targetId == null || targetId.isEmpty();
    }

    /** Encodes the body and decodes it again through its registered type; null when the type is not registered. */
    private static MessageContent carry(MessageContent content) {
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        if (tag == null) {
            return null;
        }
        Class<? extends MessageContent> type;
        synchronized (MESSAGE_TYPES) {
            type = MESSAGE_TYPES.get(tag.value());
        }
        if (type == null) {
            return null;
        }
        byte[] data = content.encode();
        try {
            Constructor<? extends MessageContent> ctor = type.getConstructor(byte[].class);
            MessageContent copy = ctor.newInstance((Object) (data == null ? new byte[0] : data));
            copy.setUserInfo(content.getUserInfo());
            if (copy.getExtra() == null) {
                copy.setExtra(content.getExtra());
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            return content;
        }
    }

    private static int flagOf(MessageContent content) {
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        return tag == null ? MessageTag.NONE : tag.flag();
    }

    private static String objectNameOf(MessageContent content) {
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        return tag == null ? null : tag.value();
    }

    // ---------------------------------------------------------------- conversations

    public void getConversation(Conversation.ConversationType type, String targetId, ResultCallback<Conversation> cb) {
        if (bad(type, targetId)) {
            fail(cb, ErrorCode.PARAMETER_ERROR);
            return;
        }
        Conversation result;
        synchronized (this) {
            UserStore s = store();
            if (s == null) {
                fail(cb, ErrorCode.IPC_DISCONNECT);
                return;
            }
            ConversationRecord r = record(s, type, targetId, false);
            result = r == null ? null : snapshot(r);
        }
        ok(cb, result);
    }

    /** The logged-in user's conversations of the given types (all types when none are given): pinned first, then newest first. */
    public synchronized List<Conversation> getConversationListNow(Conversation.ConversationType... types) {
        UserStore s = store();
        List<Conversation> list = new ArrayList<>();
        if (s == null) {
            return list;
        }
        List<Conversation.ConversationType> wanted = types == null || types.length == 0 ? null : Arrays.asList(types);
        for (ConversationRecord r : s.conversations.values()) {
            if (wanted == null || wanted.contains(r.type)) {
                if (!r.messages.isEmpty() || r.top || r.draft != null) {
                    list.add(snapshot(r));
                }
            }
        }
        Collections.sort(list, (a, b) -> {
            if (a.isTop() != b.isTop()) {
                return a.isTop() ? -1 : 1;
            }
            return Long.compare(b.getSentTime(), a.getSentTime());
        });
        return list;
    }

    public void getConversationList(ResultCallback<List<Conversation>> cb, Conversation.ConversationType... types) {
        if (!isConnected()) {
            fail(cb, ErrorCode.IPC_DISCONNECT);
            return;
        }
        ok(cb, getConversationListNow(types));
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> cb) {
        if (bad(type, targetId)) {
            fail(cb, ErrorCode.PARAMETER_ERROR);
            return;
        }
        boolean removed;
        synchronized (this) {
            UserStore s = store();
            if (s == null) {
                fail(cb, ErrorCode.IPC_DISCONNECT);
                return;
            }
            // Removing drops the whole record, stored messages included. The RongCloud SDK's
            // removeConversation only takes the conversation off the list and keeps its messages.
            removed = s.conversations.remove(key(type, targetId)) != null;
        }
        changed();
        ok(cb, removed);
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> cb) {
        if (bad(type, targetId)) {
            fail(cb, ErrorCode.PARAMETER_ERROR);
            return;
        }
        synchronized (this) {
            UserStore s = store();
            if (s == null) {
                fail(cb, ErrorCode.IPC_DISCONNECT);
                return;
            }
            ConversationRecord r = record(s, type, targetId, false);
            if (r != null) {
                r.messages.clear();
                r.unread = 0;
            }
        }
        changed();
        ok(cb, true);
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean top,
                                     ResultCallback<Boolean> cb) {
        if (bad(type, targetId)) {
            fail(cb, ErrorCode.PARAMETER_ERROR);
            return;
        }
        synchronized (this) {
            UserStore s = store();
            if (s == null) {
                fail(cb, ErrorCode.IPC_DISCONNECT);
                return;
            }
            record(s, type, targetId, true).top = top;
        }
        changed();
        ok(cb, true);
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus status,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> cb) {
        if (bad(type, targetId) || status == null) {
            fail(cb, ErrorCode.PARAMETER_ERROR);
            return;
        }
        synchronized (this) {
            UserStore s = store();
            if (s == null) {
                fail(cb, ErrorCode.IPC_DISCONNECT);
                return;
            }
            record(s, type, targetId, true).status = status;
        }
        changed();
        ok(cb, status);
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> cb) {
        if (bad(type, targetId)) {
            fail(cb, ErrorCode.PARAMETER_ERROR);
            return;
        }
        Conversation.ConversationNotificationStatus status;
        synchronized (this) {
            UserStore s = store();
            if (s == null) {
                fail(cb, ErrorCode.IPC_DISCONNECT);
                return;
            }
            ConversationRecord r = record(s, type, targetId, false);
            status = r == null ? Conversation.ConversationNotificationStatus.NOTIFY : r.status;
        }
        ok(cb, status);
    }

    public void saveTextMessageDraft(Conversation.ConversationType type, String targetId, String draft,
                                     ResultCallback<Boolean> cb) {
        if (bad(type, targetId)) {
            fail(cb, ErrorCode.PARAMETER_ERROR);
            return;
        }
        synchronized (this) {
            UserStore s = store();
            if (s == null) {
                fail(cb, ErrorCode.IPC_DISCONNECT);
                return;
            }
            ConversationRecord r = record(s, type, targetId, draft != null && !draft.isEmpty());
            if (r != null) {
                r.draft = draft == null || draft.isEmpty() ? null : draft;
            }
        }
        changed();
        ok(cb, true);
    }

    // ---------------------------------------------------------------- unread counts

    /** Unread messages over the given types (all when none are given), counting do-not-disturb conversations too. */
    public synchronized int getUnreadCountNow(Conversation.ConversationType... types) {
        UserStore s = store();
        if (s == null) {
            return 0;
        }
        List<Conversation.ConversationType> wanted = types == null || types.length == 0 ? null : Arrays.asList(types);
        int n = 0;
        for (ConversationRecord r : s.conversations.values()) {
            if (wanted == null || wanted.contains(r.type)) {
                n += r.unread;
            }
        }
        return n;
    }

    public void getTotalUnreadCount(ResultCallback<Integer> cb) {
        if (!isConnected()) {
            fail(cb, ErrorCode.IPC_DISCONNECT);
            return;
        }
        ok(cb, getUnreadCountNow());
    }

    public void getUnreadCount(Conversation.ConversationType type, String targetId, ResultCallback<Integer> cb) {
        if (bad(type, targetId)) {
            fail(cb, ErrorCode.PARAMETER_ERROR);
            return;
        }
        int n;
        synchronized (this) {
            UserStore s = store();
            if (s == null) {
                fail(cb, ErrorCode.IPC_DISCONNECT);
                return;
            }
            ConversationRecord r = record(s, type, targetId, false);
            n = r == null ? 0 : r.unread;
        }
        ok(cb, n);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId,
                                          ResultCallback<Boolean> cb) {
        if (bad(type, targetId)) {
            fail(cb, ErrorCode.PARAMETER_ERROR);
            return;
        }
        boolean had = false;
        synchronized (this) {
            UserStore s = store();
            if (s == null) {
                fail(cb, ErrorCode.IPC_DISCONNECT);
                return;
            }
            ConversationRecord r = record(s, type, targetId, false);
            if (r != null && r.unread > 0) {
                had = true;
                r.unread = 0;
                for (Message m : r.messages) {
                    if (m.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                        m.setSentStatus(Message.SentStatus.READ);
                    }
                }
            }
        }
        if (had) {
            changed();
        }
        ok(cb, true);
    }

    // ---------------------------------------------------------------- blacklist and quiet hours

    public void addToBlacklist(String userId, OperationCallback cb) {
        if (userId == null || userId.isEmpty()) {
            fail(cb, ErrorCode.PARAMETER_ERROR);
            return;
        }
        synchronized (this) {
            UserStore s = store();
            if (s == null) {
                fail(cb, ErrorCode.IPC_DISCONNECT);
                return;
            }
            // The blacklist is only stored for the local user and read back. sendMessage never
            // checks it, and REJECTED_BY_BLACKLIST is never reported in this stub. The RongCloud
            // server, by contrast, rejects a message to a user who has blacklisted its sender.
            s.blacklist.add(userId);
        }
        ok(cb);
    }

    public void removeFromBlacklist(String userId, OperationCallback cb) {
        if (userId == null || userId.isEmpty()) {
            fail(cb, ErrorCode.PARAMETER_ERROR);
            return;
        }
        synchronized (this) {
            UserStore s = store();
            if (s == null) {
                fail(cb, ErrorCode.IPC_DISCONNECT);
                return;
            }
            s.blacklist.remove(userId);
        }
        ok(cb);
    }

    public void getBlacklistStatus(String userId, ResultCallback<BlacklistStatus> cb) {
        if (userId == null || userId.isEmpty()) {
            fail(cb, ErrorCode.PARAMETER_ERROR);
            return;
        }
        BlacklistStatus status;
        synchronized (this) {
            UserStore s = store();
            if (s == null) {
                fail(cb, ErrorCode.IPC_DISCONNECT);
                return;
            }
            status = s.blacklist.contains(userId) ? BlacklistStatus.IN_BLACK_LIST : BlacklistStatus.NOT_IN_BLACK_LIST;
        }
        ok(cb, status);
    }

    public void getBlacklist(ResultCallback<String[]> cb) {
        String[] ids;
        synchronized (this) {
            UserStore s = store();
            if (s == null) {
                fail(cb, ErrorCode.IPC_DISCONNECT);
                return;
            }
            ids = s.blacklist.toArray(new String[0]);
        }
        ok(cb, ids);
    }

    /** startTime "HH:MM:SS", spanMinutes 1..1439. */
    public void setNotificationQuietHours(String startTime, int spanMinutes, OperationCallback cb) {
        if (startTime == null || !startTime.matches("\\d{2}:\\d{2}:\\d{2}") || spanMinutes <= 0 || spanMinutes >= 1440) {
            fail(cb, ErrorCode.PARAMETER_ERROR);
            return;
        }
        synchronized (this) {
            UserStore s = store();
            if (s == null) {
                fail(cb, ErrorCode.IPC_DISCONNECT);
                return;
            }
            // Quiet hours are only stored here and reported back by getNotificationQuietHours, and
            // nothing in this stub silences notifications during the span. In the RongCloud SDK,
            // the span mutes message notifications.
            s.quietStart = startTime;
            s.quietSpan = spanMinutes;
        }
        ok(cb);
    }

    public void removeNotificationQuietHours(OperationCallback cb) {
        synchronized (this) {
            UserStore s = store();
            if (s == null) {
                fail(cb, ErrorCode.IPC_DISCONNECT);
                return;
            }
            s.quietStart = null;
            s.quietSpan = 0;
        }
        ok(cb);
    }

    public void getNotificationQuietHours(final GetNotificationQuietHoursCallback cb) {
        final String start;
        final int span;
        final boolean connected;
        synchronized (this) {
            UserStore s = store();
            connected = s != null;
            start = s == null ? null : s.quietStart;
            span = s == null ? 0 : s.quietSpan;
        }
        if (cb == null) {
            return;
        }
        if (!connected) {
            UiThread.post(() -> cb.onError(ErrorCode.IPC_DISCONNECT));
        } else {
            UiThread.post(() -> cb.onSuccess(start, span));
        }
    }

    // ---------------------------------------------------------------- messages

    /** The stored messages of a conversation, oldest first. */
    public synchronized List<Message> getMessagesNow(Conversation.ConversationType type, String targetId) {
        UserStore s = store();
        if (s == null || bad(type, targetId)) {
            return new ArrayList<>();
        }
        ConversationRecord r = record(s, type, targetId, false);
        return r == null ? new ArrayList<>() : new ArrayList<>(r.messages);
    }

    /** Up to count messages older than oldestMessageId (-1: the newest), newest first. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count,
                                   ResultCallback<List<Message>> cb) {
        if (!isConnected()) {
            fail(cb, ErrorCode.IPC_DISCONNECT);
            return;
        }
        List<Message> all = getMessagesNow(type, targetId);
        List<Message> out = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0 && out.size() < count; i--) {
            Message m = all.get(i);
            if (oldestMessageId <= 0 || m.getMessageId() < oldestMessageId) {
                out.add(m);
            }
        }
        ok(cb, out);
    }

    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count,
                                  ResultCallback<List<Message>> cb) {
        getHistoryMessages(type, targetId, -1, count, cb);
    }

    /**
     * Sends a message as the logged-in user: the body goes through its registered type, is stored when its MessageTag
     * flag persists it, and the message is reported attached and then sent.
     */
    public Message sendMessage(final Message message, String pushContent, String pushData,
                               final IRongCallback.ISendMessageCallback cb) {
        // pushContent and pushData are ignored, and nothing leaves the device: once the checks
        // below pass, the message is reported attached and then sent. The RongCloud SDK sends the
        // message to its server, uses the push texts for recipients who are offline, and can
        // report network errors.
        if (message == null || message.getContent() == null || bad(message.getConversationType(), message.getTargetId())) {
            if (cb != null) {
                UiThread.post(() -> cb.onError(message, ErrorCode.PARAMETER_ERROR));
            }
            return message;
        }
        final MessageContent carried = carry(message.getContent());
        if (carried == null) {
            message.setSentStatus(Message.SentStatus.FAILED);
            if (cb != null) {
                UiThread.post(() -> cb.onError(message, ErrorCode.MESSAGE_TYPE_NOT_REGISTERED));
            }
            return message;
        }
        synchronized (this) {
            UserStore s = store();
            if (s == null) {
                message.setSentStatus(Message.SentStatus.FAILED);
                if (cb != null) {
                    UiThread.post(() -> cb.onError(message, ErrorCode.IPC_DISCONNECT));
                }
                return message;
            }
            long now = System.currentTimeMillis();
            message.setMessageId(nextMessageId++);
            message.setMessageDirection(Message.MessageDirection.SEND);
            message.setSenderUserId(currentUserId);
            message.setObjectName(objectNameOf(message.getContent()));
            message.setSentTime(now);
            message.setSentStatus(Message.SentStatus.SENDING);
            message.setUId(Long.toHexString(now) + "-" + message.getMessageId());
            if ((flagOf(carried) & MessageTag.ISPERSISTED) != 0) {
                Message stored = copyOf(message);
                stored.setContent(carried);
                stored.setSentStatus(Message.SentStatus.SENT);
                ConversationRecord r = record(s, message.getConversationType(), message.getTargetId(), true);
                r.messages.add(stored);
                r.touched = now;
            }
        }
        if (cb != null) {
            UiThread.post(() -> cb.onAttached(message));
        }
        UiThread.post(() -> {
            message.setSentStatus(Message.SentStatus.SENT);
            if (cb != null) {
                cb.onSuccess(message);
            }
        });
        changed();
        return message;
    }

    public Message sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                               String pushContent, String pushData, IRongCallback.ISendMessageCallback cb) {
        return sendMessage(Message.obtain(targetId, type, content), pushContent, pushData, cb);
    }

    /**
     * Stores a message that senderUserId sent to the logged-in user in this conversation, counts it unread (when its
     * flag counts it and it is not from the user), and tells the receive listeners.
     */
    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                      MessageContent content, final ResultCallback<Message> cb) {
        // Writing a message from someone else straight into the local store is a device-only way
        // to simulate incoming messages, since in this stub no message ever arrives from a server.
        if (bad(type, targetId) || content == null) {
            fail(cb, ErrorCode.PARAMETER_ERROR);
            return;
        }
        MessageContent carried = carry(content);
        if (carried == null) {
            fail(cb, ErrorCode.MESSAGE_TYPE_NOT_REGISTERED);
            return;
        }
        final Message m = Message.obtain(targetId, type, carried);
        synchronized (this) {
            UserStore s = store();
            if (s == null) {
                fail(cb, ErrorCode.IPC_DISCONNECT);
                return;
            }
            long now = System.currentTimeMillis();
            m.setMessageId(nextMessageId++);
            m.setMessageDirection(Message.MessageDirection.RECEIVE);
            m.setSenderUserId(senderUserId == null ? targetId : senderUserId);
            m.setObjectName(objectNameOf(carried));
            m.setSentTime(now);
            m.setReceivedTime(now);
            m.setSentStatus(Message.SentStatus.RECEIVED);
            int flag = flagOf(carried);
            if ((flag & MessageTag.ISPERSISTED) != 0) {
                ConversationRecord r = record(s, type, targetId, true);
                r.messages.add(m);
                r.touched = now;
                if ((flag & MessageTag.ISCOUNTED) == MessageTag.ISCOUNTED && !m.getSenderUserId().equals(currentUserId)) {
                    r.unread++;
                }
            }
        }
        UiThread.post(() -> {
            for (OnReceiveMessageListener l : receiveListeners) {
                l.onReceived(m, 0);
            }
        });
        changed();
        ok(cb, m);
    }

    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> cb) {
        if (messageIds == null) {
            fail(cb, ErrorCode.PARAMETER_ERROR);
            return;
        }
        Set<Integer> ids = new HashSet<>();
        for (int id : messageIds) {
            ids.add(id);
        }
        boolean any = false;
        synchronized (this) {
            UserStore s = store();
            if (s == null) {
                fail(cb, ErrorCode.IPC_DISCONNECT);
                return;
            }
            for (ConversationRecord r : s.conversations.values()) {
                for (int i = r.messages.size() - 1; i >= 0; i--) {
                    if (ids.contains(r.messages.get(i).getMessageId())) {
                        r.messages.remove(i);
                        any = true;
                    }
                }
            }
        }
        changed();
        ok(cb, any);
    }

    private static Message copyOf(Message m) {
        Message c = Message.obtain(m.getTargetId(), m.getConversationType(), m.getContent());
        c.setMessageId(m.getMessageId());
        c.setMessageDirection(m.getMessageDirection());
        c.setSenderUserId(m.getSenderUserId());
        c.setObjectName(m.getObjectName());
        c.setSentTime(m.getSentTime());
        c.setReceivedTime(m.getReceivedTime());
        c.setSentStatus(m.getSentStatus());
        c.setExtra(m.getExtra());
        c.setUId(m.getUId());
        return c;
    }
}
