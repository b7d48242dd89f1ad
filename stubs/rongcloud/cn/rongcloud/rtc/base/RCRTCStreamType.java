// Stand-in for the RongCloud RTC SDK (cn.rongcloud.rtc.base.RCRTCStreamType): which quality of a remote video to receive.
package cn.rongcloud.rtc.base;

public enum RCRTCStreamType {
    NORMAL, TINY
}
