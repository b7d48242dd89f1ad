// Stand-in for the RongCloud push SDK (io.rong.push.PushType): the push channels. The order matters to callers that
// compare ordinals: HUAWEI is 2.
package io.rong.push;

public enum PushType {
    RONG("RONG"),
    XIAOMI("MI"),
    HUAWEI("HW"),
    MEIZU("MEIZU"),
    VIVO("VIVO"),
    OPPO("OPPO"),
    GOOGLE_FCM("FCM"),
    UNKNOWN("UNKNOWN");

    private final String name;

    PushType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
