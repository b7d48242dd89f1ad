// Stand-in for the RongCloud RTC SDK (cn.rongcloud.rtc.center.config.RCConfigField): one named configuration value.
package cn.rongcloud.rtc.center.config;

public class RCConfigField<T> {
    private final String key;
    private T value;

    public RCConfigField(String key, T value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
