/*
 * Watches every touch that passes through a CoordinatorLayout and, when a TouchHandler is
 * attached, records on its AppBarRefreshBinder whether the finger is down. When the finger is
 * released it re-enables pull-to-refresh on the handler's SwipeRefreshLayout if the binder allows
 * a refresh. The event is always passed on to the normal dispatch afterwards, so the layout's own
 * scrolling behaviour is unchanged.
 */
package dream.base.widget.view_pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.pager.AppBarRefreshBinder;
import app.ui.pager.TouchHandler;

public class CoordinatorView extends CoordinatorLayout
{
    /**
     * Has no methods; an instance is cast to TouchHandler, so only TouchHandler objects may be
     * set.
     */
    public interface TouchDispatchListener
    {
    }

    public TouchDispatchListener touchListener;

    public CoordinatorView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (touchListener != null) {
            TouchHandler handler = (TouchHandler) touchListener;
            AppBarRefreshBinder binder = handler.binder;
            SwipeRefreshLayout refreshLayout = handler.refreshLayout;
            int action = event.getAction();
            // DOWN and MOVE, along with any other non-ending action, mark the touch as in
            // progress.
            if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL
                    && action != MotionEvent.ACTION_OUTSIDE) {
                binder.touchReleased = false;
            } else {
                // 手指离开后按需恢复下拉刷新
                binder.touchReleased = true;
                // Refresh is switched back on only when the binder reports that a refresh is
                // possible. setEnabled is called only if the layout is currently disabled.
                if (binder.canRefresh) {
                    binder.refreshEnabled = true;
                    if (!refreshLayout.isEnabled()) {
                        refreshLayout.setEnabled(true);
                    }
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    public void setOnDispatchTouchEventListener(TouchDispatchListener listener) {
        this.touchListener = listener;
    }
}
