package app.ui.pager;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;

import dream.base.widget.view_pager.CoordinatorView;

/**
 * Lets pull-to-refresh work on a screen whose header collapses: the refresh layout may start a
 * pull only while the app bar is fully expanded. While a finger is down the layout is not turned
 * back on; CoordinatorView does that when the finger is lifted.
 */
public class AppBarRefreshBinder {

    public final SwipeRefreshLayout refreshLayout;

    /** True while the app bar is fully expanded, so a pull may start. */
    public boolean canRefresh = true;

    /** Whether this binder last left pull-to-refresh on. */
    public boolean refreshEnabled = true;

    /** False while a finger is on the screen. */
    public boolean touchReleased = true;

    public AppBarRefreshBinder(SwipeRefreshLayout refreshLayout, CoordinatorView coordinatorView,
                               AppBarLayout appBarLayout) {
        this.refreshLayout = refreshLayout;
        if (coordinatorView != null) {
            coordinatorView.setOnDispatchTouchEventListener(new TouchHandler(this, refreshLayout));
        }
        if (appBarLayout != null) {
            appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (bar, verticalOffset) -> {
                canRefresh = verticalOffset >= 0;
                if (canRefresh) {
                    // A pull that started while scrolling waits for the finger to lift.
                    if (touchReleased) {
                        setRefreshEnabled(true);
                    }
                } else {
                    setRefreshEnabled(false);
                }
            });
        }
    }

    private void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
        if (refreshLayout != null && refreshLayout.isEnabled() != enabled && !refreshLayout.isRefreshing()) {
            refreshLayout.setEnabled(enabled);
        }
    }
}
