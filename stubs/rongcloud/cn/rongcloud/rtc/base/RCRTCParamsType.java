// Stand-in for the RongCloud RTC SDK (cn.rongcloud.rtc.base.RCRTCParamsType): video parameter choices.
package cn.rongcloud.rtc.base;

public final class RCRTCParamsType {
    private RCRTCParamsType() {
    }

    public enum RCRTCVideoResolution {
        RESOLUTION_240_320(240, 320),
        RESOLUTION_360_480(360, 480),
        RESOLUTION_480_480(480, 480),
        RESOLUTION_480_640(480, 640),
        RESOLUTION_720_1280(720, 1280),
        RESOLUTION_1080_1920(1080, 1920);

        private final int width;
        private final int height;

        RCRTCVideoResolution(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    public enum RCRTCVideoFps {
        Fps_10(10), Fps_15(15), Fps_24(24), Fps_30(30);

        private final int fps;

        RCRTCVideoFps(int fps) {
            this.fps = fps;
        }

        public int getFps() {
            return fps;
        }
    }
}
