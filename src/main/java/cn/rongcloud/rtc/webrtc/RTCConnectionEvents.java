/*
 * Receives peer-connection callbacks for the RTC engine; most are empty hooks and only two act.
 * onIceDisconnected posts code 8000 to the RTCEngineImpl singleton. onAddTrack does the main work:
 * it turns the first remote stream's id into a version key and an optional suffix, and picks audio
 * or video from the track kind. It then hands these to the engine as code 2060, to RongRtcStatMagr
 * and to the status report manager. setStatusReportManager must be called before any track
 * arrives, because onAddTrack uses that field without a null check.
 */
package cn.rongcloud.rtc.webrtc;

import android.text.TextUtils;

import cn.rongcloud.rtc.api.report.RTCStatusReportManager;
import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.core.IceCandidate;
import cn.rongcloud.rtc.core.MediaStream;
import cn.rongcloud.rtc.core.MediaStreamTrack;
import cn.rongcloud.rtc.core.RtpReceiver;
import cn.rongcloud.rtc.engine.RTCEngineImpl;
import cn.rongcloud.rtc.stat.RongRtcStatMagr;
import cn.rongcloud.rtc.utils.ReportUtil;

import java.util.HashMap;

public class RTCConnectionEvents {

    /**
     * Callback fired once local Ice candidate is generated.
     */
    public void onIceCandidate(final IceCandidate candidate) {
    }

    /**
     * Callback fired once local ICE candidates are removed.
     */
    public void onIceCandidatesRemoved(final IceCandidate[] candidates) {
    }

    /**
     * Callback fired once connection is established.
     */
    public void onIceConnected() {
    }

    /**
     * Callback fired once connection is closed.
     */
    public void onIceDisconnected() {
        // Sends code 8000 with an empty argument array.
        RTCEngineImpl.getInstance().sendMessage(8000, new Object[0]);
    }

    /**
     * Callback fired once RTCEngine error happened.
     */
    public void onRTCConnectionError(String description) {
    }


    /**
     * Callback fired once remote stream is removed.
     */
    public void onRemoveStream(final MediaStream stream) {
    }

    /**
     * Callback fired once remote track is added.
     */
    public void onAddTrack(RtpReceiver rtpReceiver, final MediaStream[] mediaStreams) {
        // A null or empty stream array leaves streamId empty, so version and tinyVersion both stay
        // empty and the stat map gets no entry. When several streams arrive, only the first is
        // read.
        String streamId = "";
        MediaStream mediaStream = null;
        if (mediaStreams != null && mediaStreams.length >= 1) {
            mediaStream = mediaStreams[0];
            streamId = mediaStream.getId();
        }

        final MediaStreamTrack track = rtpReceiver.track();
        String trackId = track.id();
        ReportUtil.libStatus(ReportUtil.TAG.ONADDTRACK, "media|trackId|streamId", track.kind(), trackId, streamId);
        String version = streamId;
        String tinyVersion = "";
        if (!TextUtils.isEmpty(streamId)) {
            // An id that is already a key in version2UserIDs is used whole, without splitting off
            // a suffix.
            boolean needRevert = RTCEngineImpl.getInstance().version2UserIDs.containsKey(streamId);
            if (needRevert) {
                version = streamId;
                tinyVersion = "";
            } else {
                String key;
                // Otherwise the id is split at its last underscore. "u1_tiny" gives version "u1"
                // and tinyVersion "tiny", "u1_" gives "u1" with an empty suffix, and "u1" or "_x"
                // (no underscore, or one at index 0) keep the whole id.
                int index = streamId.lastIndexOf('_');
                if (index > 0 && index < streamId.length()) {
                    key = streamId.substring(0, index);
                    if (index < streamId.length() - 1) {
                        tinyVersion = streamId.substring(index + 1, streamId.length());
                    }
                } else {
                    key = streamId;
                    tinyVersion = "";
                }
                version = key;
            }
        }
        RCRTCMediaType mediaType;
        // Any kind other than the audio description, null included, is classed as video.
        if (RCRTCMediaType.AUDIO.getDescription().equals(track.kind())) {
            mediaType = RCRTCMediaType.AUDIO;
        } else {
            mediaType = RCRTCMediaType.VIDEO;
        }

        HashMap<MediaStream, MediaStreamTrack> streamTrackMap = new HashMap<>();
        if (mediaStream != null) {
            streamTrackMap.put(mediaStream, track);
        }
        RTCEngineImpl.getInstance().sendMessage(2060, version, tinyVersion, mediaType, track);
        RongRtcStatMagr.instance.reportSubscribe(streamTrackMap);
        mStatusReportManager.addReport(version,streamId,trackId);
    }

    /**
     * Set by setStatusReportManager and read only in onAddTrack.
     */
    private RTCStatusReportManager mStatusReportManager;

    public void setStatusReportManager(RTCStatusReportManager manager) {

        this.mStatusReportManager = manager;
    }

}
