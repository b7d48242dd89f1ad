package app.ui.pager;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import dream.base.widget.view_pager.CoordinatorView;

/**
 * What CoordinatorView needs to follow the finger for an AppBarRefreshBinder.
 */
public class TouchHandler implements CoordinatorView.TouchDispatchListener {

    public final AppBarRefreshBinder binder;
    public final SwipeRefreshLayout refreshLayout;

    public TouchHandler(AppBarRefreshBinder binder, SwipeRefreshLayout refreshLayout) {
        this.binder = binder;
        this.refreshLayout = refreshLayout;
    }
}
