// Stand-in for the RongCloud RTC SDK (cn.rongcloud.rtc.base.RCRTCMediaType): what a stream carries.
package cn.rongcloud.rtc.base;

public enum RCRTCMediaType {
    AUDIO, VIDEO, AUDIO_VIDEO
}
