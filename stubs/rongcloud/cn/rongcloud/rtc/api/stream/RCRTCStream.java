// Stand-in for the RongCloud RTC SDK (cn.rongcloud.rtc.api.stream.RCRTCStream): one audio or video stream of a user.
package cn.rongcloud.rtc.api.stream;

import cn.rongcloud.rtc.base.RCRTCMediaType;

public abstract class RCRTCStream {
    private final String userId;
    private final String tag;
    private final RCRTCMediaType mediaType;

    protected RCRTCStream(String userId, String tag, RCRTCMediaType mediaType) {
        this.userId = userId;
        this.tag = tag;
        this.mediaType = mediaType;
    }

    public String getUserId() {
        return userId;
    }

    public String getTag() {
        return tag;
    }

    public RCRTCMediaType getMediaType() {
        return mediaType;
    }

    /** userId_tag_mediaType, unique within a room. */
    public String getStreamId() {
        return userId + "_" + tag + "_" + mediaType.name().toLowerCase();
    }

    @Override
    public String toString() {
        return getStreamId();
    }
}
