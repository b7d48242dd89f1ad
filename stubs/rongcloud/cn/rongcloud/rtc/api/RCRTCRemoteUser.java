// Stand-in for the RongCloud RTC SDK (cn.rongcloud.rtc.api.RCRTCRemoteUser): another user in the joined room, with the
// streams that user publishes.
package cn.rongcloud.rtc.api;

import cn.rongcloud.rtc.api.stream.RCRTCInputStream;

import java.util.ArrayList;
import java.util.List;

public class RCRTCRemoteUser extends RCRTCUser {
    private final List<RCRTCInputStream> streams = new ArrayList<>();

    public RCRTCRemoteUser(String userId) {
        super(userId);
    }

    public List<RCRTCInputStream> getStreams() {
        synchronized (streams) {
            return new ArrayList<>(streams);
        }
    }

    void setStreams(List<RCRTCInputStream> list) {
        synchronized (streams) {
            streams.clear();
            if (list != null) {
                streams.addAll(list);
            }
        }
    }
}
