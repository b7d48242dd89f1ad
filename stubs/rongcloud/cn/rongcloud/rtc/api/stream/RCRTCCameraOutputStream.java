// Stand-in for the RongCloud RTC SDK (cn.rongcloud.rtc.api.stream.RCRTCCameraOutputStream): the local camera stream. No
// camera is opened on this device stand-in: starting and stopping it is tracked, and the preview view shows the state.
package cn.rongcloud.rtc.api.stream;

import android.os.Handler;
import android.os.Looper;

import cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback;
import cn.rongcloud.rtc.base.RCRTCMediaType;

public class RCRTCCameraOutputStream extends RCRTCOutputStream {
    private RCRTCVideoStreamConfig videoConfig = RCRTCVideoStreamConfig.Builder.create().build();
    private RCRTCVideoView videoView;
    private boolean cameraOpen;

    public RCRTCCameraOutputStream(String userId) {
        super(userId, "RongCloudRTC", RCRTCMediaType.VIDEO);
    }

    public void setVideoConfig(RCRTCVideoStreamConfig config) {
        if (config != null) {
            videoConfig = config;
        }
    }

    public RCRTCVideoStreamConfig getVideoConfig() {
        return videoConfig;
    }

    public void setVideoView(RCRTCVideoView view) {
        if (videoView != null && videoView != view) {
            videoView.showSource(null);
        }
        videoView = view;
        show();
    }

    public RCRTCVideoView getVideoView() {
        return videoView;
    }

    /** Marks the camera open and tells callback (may be null) true on the main thread. */
    public void startCamera(final IRCRTCResultDataCallback<Boolean> callback) {
        cameraOpen = true;
        show();
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(true));
        }
    }

    public void stopCamera() {
        cameraOpen = false;
        show();
    }

    public boolean isCameraOpen() {
        return cameraOpen;
    }

    private void show() {
        if (videoView != null) {
            videoView.showSource(cameraOpen ? "camera " + videoConfig.getVideoResolution().getWidth() + "x"
                    + videoConfig.getVideoResolution().getHeight() : null);
        }
    }
}
