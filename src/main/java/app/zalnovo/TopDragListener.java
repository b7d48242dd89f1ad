package app.zalnovo;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * Moves the floating log window vertically when its top handle is dragged. On action 0 it stores
 * the touch's raw Y and the window's y. On action 2 it sets y to that start plus the finger's
 * travel, keeps the window inside the screen, and updates the layout through the WindowManager.
 */
public class TopDragListener implements View.OnTouchListener {
    public final ZalnoVoWindow owner;
    public float startRawY;
    public float startWindowY;

    public TopDragListener(ZalnoVoWindow zalnoVoWindow) {
        this.owner = zalnoVoWindow;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        float rawY = motionEvent.getRawY();
        int action = motionEvent.getAction();
        if (action != 0) {
            if (action == 2) {
                // Move the window, keeping it inside the screen
                WindowManager.LayoutParams layoutParams = this.owner.layoutParams;
                // Example: window y 200, press at raw Y 260, move to 100 gives -40, which the next
                // check raises to 0.
                layoutParams.y = (int) ((rawY - this.startRawY) + this.startWindowY);
                if (layoutParams.y < 0) {
                    layoutParams.y = 0;
                }
                int y = layoutParams.y;
                int height = layoutParams.height;
                int screenHeight = this.owner.screenHeight;
                // Example: height 450, screenHeight 1920 and y 1600 give a bottom of 2050, so y
                // becomes 1470.
                if (y + height > screenHeight) {
                    layoutParams.y = screenHeight - height;
                }
                this.owner.windowManager.updateViewLayout(this.owner.rootLayout, layoutParams);
            }
        } else {
            this.startRawY = rawY;
            this.startWindowY = (float) this.owner.layoutParams.y;
        }
        // Returning true consumes the touch, so the move events of the same gesture also reach
        // this handle.
        return true;
    }
}
