// Stand-in for the RongCloud RTC SDK engine (cn.rongcloud.rtc.api.RCRTCEngine). A device stand-in with no RTC server and
// no media: joining needs the IM client connected (the member is the IM user) and a room id, and gives a room on the
// device (see RCRTCRoom); leaving removes the user from it. The default microphone and camera streams keep their
// switches; the speaker switch goes to Android's AudioManager. Callbacks arrive on the main thread.
package cn.rongcloud.rtc.api;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback;
import cn.rongcloud.rtc.api.stream.RCRTCCameraOutputStream;
import cn.rongcloud.rtc.api.stream.RCRTCMicOutputStream;
import cn.rongcloud.rtc.base.RTCErrorCode;

import io.rong.imlib.RongIMClient;

public class RCRTCEngine {
    private static final RCRTCEngine INSTANCE = new RCRTCEngine();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Context context;
    private RCRTCConfig config;
    private RCRTCRoom room;
    private RCRTCMicOutputStream audioStream;
    private RCRTCCameraOutputStream videoStream;
    private String streamsUserId;
    private boolean speakerOn;

    private RCRTCEngine() {
    }

    public static RCRTCEngine getInstance() {
        return INSTANCE;
    }

    static void post(Runnable r) {
        MAIN.post(r);
    }

    static void ok(final IRCRTCResultCallback cb) {
        if (cb != null) {
            MAIN.post(cb::onSuccess);
        }
    }

    static void fail(final IRCRTCResultCallback cb, final RTCErrorCode code) {
        if (cb != null) {
            MAIN.post(() -> cb.onFailed(code));
        }
    }

    public synchronized void init(Context context, RCRTCConfig config) {
        this.context = context == null ? null : context.getApplicationContext();
        this.config = config == null ? RCRTCConfig.Builder.create().build() : config;
    }

    public synchronized void unInit() {
        if (room != null) {
            room.leave();
            room = null;
        }
        context = null;
        config = null;
    }

    public synchronized RCRTCConfig getConfig() {
        return config;
    }

    private String localUserId() {
        String id = RongIMClient.getInstance().getCurrentUserId();
        return id == null ? "local" : id;
    }

    private void ensureStreams() {
        String user = localUserId();
        if (audioStream == null || !user.equals(streamsUserId)) {
            audioStream = new RCRTCMicOutputStream(user);
            videoStream = new RCRTCCameraOutputStream(user);
            streamsUserId = user;
        }
    }

    public synchronized RCRTCMicOutputStream getDefaultAudioStream() {
        ensureStreams();
        return audioStream;
    }

    public synchronized RCRTCCameraOutputStream getDefaultVideoStream() {
        ensureStreams();
        return videoStream;
    }

    public synchronized void enableSpeaker(boolean enable) {
        speakerOn = enable;
        if (context != null) {
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (am != null) {
                am.setSpeakerphoneOn(enable);
            }
        }
    }

    public synchronized boolean isSpeakerEnabled() {
        return speakerOn;
    }

    /** The joined room, or null. */
    public synchronized RCRTCRoom getRoom() {
        return room;
    }

    public void joinRoom(String roomId, final IRCRTCResultDataCallback<RCRTCRoom> callback) {
        final RTCErrorCode error;
        final RCRTCRoom joined;
        synchronized (this) {
            if (roomId == null || roomId.trim().isEmpty()) {
                error = RTCErrorCode.PARAMETER_ERROR;
                joined = null;
            } else if (config == null) {
                error = RTCErrorCode.ENGINE_NOT_INITIALIZED;
                joined = null;
            } else if (RongIMClient.getInstance().getCurrentUserId() == null) {
                error = RTCErrorCode.IM_NOT_CONNECTED;
                joined = null;
            } else if (room != null && !room.getRoomId().equals(roomId)) {
                error = RTCErrorCode.ALREADY_IN_ROOM;
                joined = null;
            } else {
                if (room == null) {
                    // The room is made on this device with no network call, unlike the RongCloud
                    // SDK, which joins the room through its RTC server; members and streams
                    // therefore come only from this device.
                    room = new RCRTCRoom(roomId, localUserId());
                    room.join();
                }
                error = null;
                joined = room;
            }
        }
        if (callback != null) {
            if (error != null) {
                MAIN.post(() -> callback.onFailed(error));
            } else {
                MAIN.post(() -> callback.onSuccess(joined));
            }
        }
    }

    public void leaveRoom(IRCRTCResultCallback callback) {
        RCRTCRoom left;
        synchronized (this) {
            left = room;
            room = null;
            if (videoStream != null) {
                videoStream.stopCamera();
            }
        }
        if (left == null) {
            fail(callback, RTCErrorCode.NOT_IN_ROOM);
            return;
        }
        left.leave();
        ok(callback);
    }
}
