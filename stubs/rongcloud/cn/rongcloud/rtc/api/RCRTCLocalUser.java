// Stand-in for the RongCloud RTC SDK (cn.rongcloud.rtc.api.RCRTCLocalUser): this device's user in the joined room. It
// publishes the default microphone and camera streams into the room and subscribes to streams other members publish
// (no media flows on this device stand-in; who publishes and subscribes what is tracked).
package cn.rongcloud.rtc.api;

import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.api.stream.RCRTCInputStream;
import cn.rongcloud.rtc.api.stream.RCRTCOutputStream;
import cn.rongcloud.rtc.base.RTCErrorCode;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class RCRTCLocalUser extends RCRTCUser {
    private final RCRTCRoom room;
    private final Set<RCRTCInputStream> subscribed = new LinkedHashSet<>();

    RCRTCLocalUser(String userId, RCRTCRoom room) {
        super(userId);
        this.room = room;
    }

    /** Publishes the engine's default microphone and camera streams to the room. */
    public void publishDefaultStreams(IRCRTCResultCallback callback) {
        if (!room.isJoined()) {
            RCRTCEngine.fail(callback, RTCErrorCode.NOT_IN_ROOM);
            return;
        }
        List<RCRTCOutputStream> streams = new ArrayList<>();
        streams.add(RCRTCEngine.getInstance().getDefaultAudioStream());
        streams.add(RCRTCEngine.getInstance().getDefaultVideoStream());
        room.publish(getUserId(), streams);
        RCRTCEngine.ok(callback);
    }

    public void unpublishDefaultStreams(IRCRTCResultCallback callback) {
        if (!room.isJoined()) {
            RCRTCEngine.fail(callback, RTCErrorCode.NOT_IN_ROOM);
            return;
        }
        room.publish(getUserId(), new ArrayList<>());
        RCRTCEngine.ok(callback);
    }

    public List<RCRTCOutputStream> getStreams() {
        return room.publishedBy(getUserId());
    }

    /** Subscribes to streams of other members; an empty list succeeds. */
    public void subscribeStreams(List<? extends RCRTCInputStream> streams, IRCRTCResultCallback callback) {
        if (!room.isJoined()) {
            RCRTCEngine.fail(callback, RTCErrorCode.NOT_IN_ROOM);
            return;
        }
        if (streams == null) {
            RCRTCEngine.fail(callback, RTCErrorCode.PARAMETER_ERROR);
            return;
        }
        synchronized (subscribed) {
            subscribed.addAll(streams);
        }
        RCRTCEngine.ok(callback);
    }

    public void unsubscribeStreams(List<? extends RCRTCInputStream> streams, IRCRTCResultCallback callback) {
        if (streams != null) {
            synchronized (subscribed) {
                subscribed.removeAll(streams);
            }
        }
        RCRTCEngine.ok(callback);
    }

    public List<RCRTCInputStream> getSubscribedStreams() {
        synchronized (subscribed) {
            return new ArrayList<>(subscribed);
        }
    }
}
