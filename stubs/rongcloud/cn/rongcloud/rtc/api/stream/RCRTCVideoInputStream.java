// Stand-in for the RongCloud RTC SDK (cn.rongcloud.rtc.api.stream.RCRTCVideoInputStream): another user's video; it renders
// into the view it is given (this device stand-in has no remote media, so the view shows the stream's owner).
package cn.rongcloud.rtc.api.stream;

import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.base.RCRTCStreamType;

public class RCRTCVideoInputStream extends RCRTCInputStream {
    private RCRTCStreamType streamType = RCRTCStreamType.NORMAL;
    private RCRTCVideoView videoView;

    public RCRTCVideoInputStream(String userId, String tag) {
        super(userId, tag, RCRTCMediaType.VIDEO);
    }

    public void setStreamType(RCRTCStreamType streamType) {
        this.streamType = streamType == null ? RCRTCStreamType.NORMAL : streamType;
    }

    public RCRTCStreamType getStreamType() {
        return streamType;
    }

    public void setVideoView(RCRTCVideoView view) {
        if (videoView != null && videoView != view) {
            videoView.showSource(null);
        }
        videoView = view;
        if (view != null) {
            view.showSource(getUserId());
        }
    }

    public RCRTCVideoView getVideoView() {
        return videoView;
    }
}
