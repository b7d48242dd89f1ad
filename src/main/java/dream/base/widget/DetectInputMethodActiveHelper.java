package dream.base.widget;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells a listener when the soft keyboard shows or hides over a view: the keyboard counts as shown
 * while the visible part of the window is more than a quarter of the view's root height short.
 */
public class DetectInputMethodActiveHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface Listener {
        void onInputMethodShow(int height);

        void onInputMethodHide(int height);
    }

    private View view;
    private Listener listener;
    private boolean shown;

    public void attach(View view, Listener listener) {
        detach();
        this.view = view;
        this.listener = listener;
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void detach() {
        if (view != null) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            view = null;
        }
    }

    @Override
    public void onGlobalLayout() {
        if (view == null) return;
        Rect visible = new Rect();
        view.getWindowVisibleDisplayFrame(visible);
        int rootHeight = view.getRootView().getHeight();
        int height = rootHeight - visible.bottom;
        boolean nowShown = height > rootHeight / 4;
        if (nowShown == shown) return;
        shown = nowShown;
        if (nowShown) listener.onInputMethodShow(height);
        else listener.onInputMethodHide(height);
    }
}
