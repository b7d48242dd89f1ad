// Stand-in for the RongCloud RTC SDK (cn.rongcloud.rtc.api.RCRTCConfig): engine settings.
package cn.rongcloud.rtc.api;

public class RCRTCConfig {
    private final boolean hardwareDecoder;
    private final boolean hardwareEncoder;

    private RCRTCConfig(Builder b) {
        hardwareDecoder = b.hardwareDecoder;
        hardwareEncoder = b.hardwareEncoder;
    }

    public boolean isHardwareDecoderEnabled() {
        return hardwareDecoder;
    }

    public boolean isHardwareEncoderEnabled() {
        return hardwareEncoder;
    }

    public static final class Builder {
        private boolean hardwareDecoder = true;
        private boolean hardwareEncoder = true;

        private Builder() {
        }

        public static Builder create() {
            return new Builder();
        }

        public Builder enableHardwareDecoder(boolean enable) {
            hardwareDecoder = enable;
            return this;
        }

        public Builder enableHardwareEncoder(boolean enable) {
            hardwareEncoder = enable;
            return this;
        }

        public RCRTCConfig build() {
            return new RCRTCConfig(this);
        }
    }
}
