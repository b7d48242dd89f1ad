// Stand-in for the RongCloud RTC SDK (cn.rongcloud.rtc.api.stream.RCRTCInputStream): a stream another user publishes.
package cn.rongcloud.rtc.api.stream;

import cn.rongcloud.rtc.base.RCRTCMediaType;

public class RCRTCInputStream extends RCRTCStream {
    public RCRTCInputStream(String userId, String tag, RCRTCMediaType mediaType) {
        super(userId, tag, mediaType);
    }
}
