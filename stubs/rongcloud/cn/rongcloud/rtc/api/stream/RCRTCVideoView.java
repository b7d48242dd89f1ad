// Stand-in for the RongCloud RTC SDK (cn.rongcloud.rtc.api.stream.RCRTCVideoView): where a video renders. This device
// stand-in has no media: the view is a dark tile that names what it would show (the camera, or a remote user), or is
// blank when nothing is attached.
package cn.rongcloud.rtc.api.stream;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class RCRTCVideoView extends FrameLayout {
    private final TextView label;
    private String source;

    public RCRTCVideoView(Context context) {
        this(context, null);
    }

    public RCRTCVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xff202020);
        label = new TextView(context);
        label.setTextColor(Color.LTGRAY);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    void showSource(final String what) {
        source = what;
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
            label.setText(what == null ? "" : what);
        } else {
            post(() -> label.setText(what == null ? "" : what));
        }
    }

    /** What the view shows now: "camera WxH", a remote user id, or null. */
    public String getSource() {
        return source;
    }
}
