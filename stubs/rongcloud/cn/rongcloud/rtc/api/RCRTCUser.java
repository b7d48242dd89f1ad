// Stand-in for the RongCloud RTC SDK (cn.rongcloud.rtc.api.RCRTCUser): a user in a room.
package cn.rongcloud.rtc.api;

public abstract class RCRTCUser {
    private final String userId;

    protected RCRTCUser(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + userId + "}";
    }
}
