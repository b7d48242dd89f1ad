/*
 * Resizes the floating log window when its bottom handle is dragged. On action 0 it stores the
 * touch's raw Y and the current window height. On action 2 it sets the height to that start height
 * plus the finger's travel, clamps it, and pushes the layout to the WindowManager.
 */
package app.zalnovo;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public class BottomDragListener implements View.OnTouchListener {
    public final ZalnoVoWindow owner;
    /**
     * Window height and touch position captured on action 0; every later move is measured from
     * these.
     */
    public float startHeight;
    public float startRawY;

    public BottomDragListener(ZalnoVoWindow zalnoVoWindow) {
        this.owner = zalnoVoWindow;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        float rawY = motionEvent.getRawY();
        int action = motionEvent.getAction();
        if (action != 0) {
            if (action == 2) {
                // Resize the window between the minimum height and the screen bottom
                WindowManager.LayoutParams layoutParams = this.owner.layoutParams;
                // Example: start height 450, press at raw Y 900, move to 700 gives 250, which
                // stays 250 if minHeight is 180.
                layoutParams.height = (int) ((rawY - this.startRawY) + this.startHeight);
                int minHeight = this.owner.minHeight;
                if (layoutParams.height < minHeight) {
                    layoutParams.height = minHeight;
                }
                int y = layoutParams.y;
                int bottom = layoutParams.height + y;
                int screenHeight = this.owner.screenHeight;
                // Example: y 300, height 1800 and screenHeight 1920 give a bottom of 2100, so the
                // height becomes 1620.
                if (bottom > screenHeight) {
                    layoutParams.height = screenHeight - y;
                }
                this.owner.windowManager.updateViewLayout(this.owner.rootLayout, layoutParams);
            }
        } else {
            this.startRawY = rawY;
            this.startHeight = (float) this.owner.layoutParams.height;
        }
        // Consumes every event, so this handle keeps receiving the rest of the gesture.
        return true;
    }
}
