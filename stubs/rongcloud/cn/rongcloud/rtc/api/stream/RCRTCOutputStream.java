// Stand-in for the RongCloud RTC SDK (cn.rongcloud.rtc.api.stream.RCRTCOutputStream): a stream the local user publishes.
package cn.rongcloud.rtc.api.stream;

import cn.rongcloud.rtc.base.RCRTCMediaType;

public abstract class RCRTCOutputStream extends RCRTCStream {
    protected RCRTCOutputStream(String userId, String tag, RCRTCMediaType mediaType) {
        super(userId, tag, mediaType);
    }
}
