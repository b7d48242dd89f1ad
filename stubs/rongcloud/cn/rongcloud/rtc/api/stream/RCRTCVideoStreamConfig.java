// Stand-in for the RongCloud RTC SDK (cn.rongcloud.rtc.api.stream.RCRTCVideoStreamConfig): resolution, frame rate and
// bit-rate bounds (kbps) of the local video.
package cn.rongcloud.rtc.api.stream;

import cn.rongcloud.rtc.base.RCRTCParamsType;

public class RCRTCVideoStreamConfig {
    private final RCRTCParamsType.RCRTCVideoResolution videoResolution;
    private final RCRTCParamsType.RCRTCVideoFps videoFps;
    private final int minRate;
    private final int maxRate;

    private RCRTCVideoStreamConfig(Builder b) {
        videoResolution = b.resolution;
        videoFps = b.fps;
        minRate = b.minRate;
        maxRate = b.maxRate;
    }

    public RCRTCParamsType.RCRTCVideoResolution getVideoResolution() {
        return videoResolution;
    }

    public RCRTCParamsType.RCRTCVideoFps getVideoFps() {
        return videoFps;
    }

    public int getMinRate() {
        return minRate;
    }

    public int getMaxRate() {
        return maxRate;
    }

    public static final class Builder {
        private RCRTCParamsType.RCRTCVideoResolution resolution = RCRTCParamsType.RCRTCVideoResolution.RESOLUTION_480_640;
        private RCRTCParamsType.RCRTCVideoFps fps = RCRTCParamsType.RCRTCVideoFps.Fps_15;
        private int minRate = 200;
        private int maxRate = 900;

        private Builder() {
        }

        public static Builder create() {
            return new Builder();
        }

        public Builder setVideoResolution(RCRTCParamsType.RCRTCVideoResolution resolution) {
            if (resolution != null) {
                this.resolution = resolution;
            }
            return this;
        }

        public Builder setVideoFps(RCRTCParamsType.RCRTCVideoFps fps) {
            if (fps != null) {
                this.fps = fps;
            }
            return this;
        }

        public Builder setMinRate(int minRate) {
            this.minRate = minRate;
            return this;
        }

        public Builder setMaxRate(int maxRate) {
            this.maxRate = maxRate;
            return this;
        }

        /** @throws IllegalArgumentException when minRate is above maxRate */
        public RCRTCVideoStreamConfig build() {
            if (minRate > maxRate) {
                throw new IllegalArgumentException("minRate > maxRate");
            }
            return new RCRTCVideoStreamConfig(this);
        }
    }
}
