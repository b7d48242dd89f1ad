// Stand-in for the RongCloud RTC SDK (cn.rongcloud.rtc.base.RTCErrorCode): why an RTC call failed.
package cn.rongcloud.rtc.base;

public enum RTCErrorCode {
    SUCCESS(0, "success"),
    UNKNOWN(-1, "unknown error"),
    PARAMETER_ERROR(50001, "parameter error"),
    IM_NOT_CONNECTED(50002, "IM is not connected"),
    ENGINE_NOT_INITIALIZED(50003, "RTC engine is not initialized"),
    NOT_IN_ROOM(50004, "not in a room"),
    ALREADY_IN_ROOM(50005, "already in a room");

    private final int value;
    private final String reason;

    RTCErrorCode(int value, String reason) {
        this.value = value;
        this.reason = reason;
    }

    public int getValue() {
        return value;
    }

    public String getReason() {
        return reason;
    }
}
