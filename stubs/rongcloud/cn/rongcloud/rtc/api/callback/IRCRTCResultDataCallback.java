// Stand-in for the RongCloud RTC SDK (cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback): an RTC call's result or failure.
package cn.rongcloud.rtc.api.callback;

import cn.rongcloud.rtc.base.RTCErrorCode;

public abstract class IRCRTCResultDataCallback<T> {
    public abstract void onSuccess(T data);

    public abstract void onFailed(RTCErrorCode errorCode);
}
