// Stand-in for the RongCloud RTC SDK (cn.rongcloud.rtc.api.stream.RCRTCMicOutputStream): the local microphone stream. No
// audio is captured on this device stand-in; the disable switch is kept and reported.
package cn.rongcloud.rtc.api.stream;

import cn.rongcloud.rtc.base.RCRTCMediaType;

public class RCRTCMicOutputStream extends RCRTCOutputStream {
    private boolean microphoneDisabled;

    public RCRTCMicOutputStream(String userId) {
        super(userId, "RongCloudRTC", RCRTCMediaType.AUDIO);
    }

    public void setMicrophoneDisable(boolean disable) {
        microphoneDisabled = disable;
    }

    public boolean isMicrophoneDisable() {
        return microphoneDisabled;
    }
}
