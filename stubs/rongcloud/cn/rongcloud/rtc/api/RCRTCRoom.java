// Stand-in for the RongCloud RTC SDK (cn.rongcloud.rtc.api.RCRTCRoom): a joined meeting room. Rooms live on the device:
// a room lists who has joined it in this process and what each member publishes; the other members are the remote
// users (on a single device normally none, since there is no RTC server).
package cn.rongcloud.rtc.api;

import cn.rongcloud.rtc.api.callback.IRCRTCRoomEventsListener;
import cn.rongcloud.rtc.api.stream.RCRTCInputStream;
import cn.rongcloud.rtc.api.stream.RCRTCOutputStream;
import cn.rongcloud.rtc.api.stream.RCRTCVideoInputStream;
import cn.rongcloud.rtc.base.RCRTCMediaType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The static maps below are shared by every RCRTCRoom object in this process, so objects with the
 * same room id see the same members. Join, leave and publish events reach only those other
 * objects, posted through RCRTCEngine, rather than coming from a server as in the RongCloud SDK.
 */
public class RCRTCRoom {
    /** roomId -> (userId -> published streams), for every room joined in this process. */
    private static final Map<String, Map<String, List<RCRTCOutputStream>>> MEMBERS = new HashMap<>();
    /** roomId -> joined room objects, to tell their listeners. */
    private static final Map<String, List<RCRTCRoom>> OPEN = new HashMap<>();

    private final String roomId;
    private final RCRTCLocalUser localUser;
    private final List<IRCRTCRoomEventsListener> listeners = new CopyOnWriteArrayList<>();
    private boolean joined;

    RCRTCRoom(String roomId, String localUserId) {
        this.roomId = roomId;
        this.localUser = new RCRTCLocalUser(localUserId, this);
    }

    public String getRoomId() {
        return roomId;
    }

    public RCRTCLocalUser getLocalUser() {
        return localUser;
    }

    boolean isJoined() {
        return joined;
    }

    public void registerRoomListener(IRCRTCRoomEventsListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterRoomListener() {
        listeners.clear();
    }

    public void unregisterRoomListener(IRCRTCRoomEventsListener listener) {
        listeners.remove(listener);
    }

    /** The other members and their streams. */
    public List<RCRTCRemoteUser> getRemoteUsers() {
        List<RCRTCRemoteUser> out = new ArrayList<>();
        synchronized (MEMBERS) {
            Map<String, List<RCRTCOutputStream>> members = MEMBERS.get(roomId);
            if (members == null) {
                return out;
            }
            for (Map.Entry<String, List<RCRTCOutputStream>> e : members.entrySet()) {
                if (!e.getKey().equals(localUser.getUserId())) {
                    out.add(remoteOf(e.getKey(), e.getValue()));
                }
            }
        }
        return out;
    }

    public RCRTCRemoteUser getRemoteUser(String userId) {
        for (RCRTCRemoteUser u : getRemoteUsers()) {
            if (u.getUserId().equals(userId)) {
                return u;
            }
        }
        return null;
    }

    private static RCRTCRemoteUser remoteOf(String userId, List<RCRTCOutputStream> published) {
        RCRTCRemoteUser user = new RCRTCRemoteUser(userId);
        List<RCRTCInputStream> in = new ArrayList<>();
        for (RCRTCOutputStream s : published) {
            if (s.getMediaType() == RCRTCMediaType.VIDEO) {
                in.add(new RCRTCVideoInputStream(userId, s.getTag()));
            } else {
                in.add(new RCRTCInputStream(userId, s.getTag(), s.getMediaType()));
            }
        }
        user.setStreams(in);
        return user;
    }

    private List<RCRTCRoom> others() {
        List<RCRTCRoom> out = new ArrayList<>();
        synchronized (MEMBERS) {
            List<RCRTCRoom> open = OPEN.get(roomId);
            if (open != null) {
                for (RCRTCRoom r : open) {
                    if (r != this) {
                        out.add(r);
                    }
                }
            }
        }
        return out;
    }

    void join() {
        synchronized (MEMBERS) {
            Map<String, List<RCRTCOutputStream>> members = MEMBERS.get(roomId);
            if (members == null) {
                members = new LinkedHashMap<>();
                MEMBERS.put(roomId, members);
            }
            members.put(localUser.getUserId(), new ArrayList<>());
            List<RCRTCRoom> open = OPEN.get(roomId);
            if (open == null) {
                open = new ArrayList<>();
                OPEN.put(roomId, open);
            }
            open.add(this);
            joined = true;
        }
        final RCRTCRemoteUser me = new RCRTCRemoteUser(localUser.getUserId());
        for (final RCRTCRoom r : others()) {
            RCRTCEngine.post(() -> {
                for (IRCRTCRoomEventsListener l : r.listeners) {
                    l.onUserJoined(me);
                }
            });
        }
    }

    void leave() {
        synchronized (MEMBERS) {
            Map<String, List<RCRTCOutputStream>> members = MEMBERS.get(roomId);
            if (members != null) {
                members.remove(localUser.getUserId());
                if (members.isEmpty()) {
                    MEMBERS.remove(roomId);
                }
            }
            List<RCRTCRoom> open = OPEN.get(roomId);
            if (open != null) {
                open.remove(this);
                if (open.isEmpty()) {
                    OPEN.remove(roomId);
                }
            }
            joined = false;
        }
        final RCRTCRemoteUser me = new RCRTCRemoteUser(localUser.getUserId());
        for (final RCRTCRoom r : others()) {
            RCRTCEngine.post(() -> {
                for (IRCRTCRoomEventsListener l : r.listeners) {
                    l.onUserLeft(me);
                }
            });
        }
        listeners.clear();
    }

    /**
     * Unlike the SDK, where the unpublish event lists the streams just withdrawn, this stub sends
     * the unpublish event only when the user now publishes nothing, and then with an empty list.
     * Any partial change arrives as a publish event that carries the user's remaining streams.
     */
    void publish(String userId, List<RCRTCOutputStream> streams) {
        synchronized (MEMBERS) {
            Map<String, List<RCRTCOutputStream>> members = MEMBERS.get(roomId);
            if (members != null) {
                members.put(userId, new ArrayList<>(streams));
            }
        }
        final RCRTCRemoteUser me = remoteOf(userId, streams);
        for (final RCRTCRoom r : others()) {
            RCRTCEngine.post(() -> {
                for (IRCRTCRoomEventsListener l : r.listeners) {
                    if (me.getStreams().isEmpty()) {
                        l.onRemoteUserUnpublishResource(me, me.getStreams());
                    } else {
                        l.onRemoteUserPublishResource(me, me.getStreams());
                    }
                }
            });
        }
    }

    List<RCRTCOutputStream> publishedBy(String userId) {
        synchronized (MEMBERS) {
            Map<String, List<RCRTCOutputStream>> members = MEMBERS.get(roomId);
            List<RCRTCOutputStream> list = members == null ? null : members.get(userId);
            return list == null ? new ArrayList<>() : new ArrayList<>(list);
        }
    }
}
