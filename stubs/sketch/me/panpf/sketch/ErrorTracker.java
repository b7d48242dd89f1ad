// Stand-in for the Sketch image library (me.panpf.sketch.ErrorTracker): where image errors are reported; this one logs
// them through SLog.
package me.panpf.sketch;

public class ErrorTracker {
    private static final String MODULE = "ErrorTracker";

    public void onDecodeError(String imageUri, Throwable throwable) {
        SLog.e(MODULE, throwable, "decode failed. %s", imageUri);
    }

    public void onNotFoundZoomImageFile(String imageUri) {
        SLog.w(MODULE, "zoom image file not found. %s", imageUri);
    }
}
