package app.ui.pager;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import dream.base.widget.view_pager.HorizontalCheckViewPager2;

/**
 * Keeps a sideways swipe of the pager from starting a pull-to-refresh: the refresh layout is off
 * while pages move, and on again when they settle, if the pager's AppBarRefreshBinder allows it.
 */
public class PageChangeListener implements ViewPager.OnPageChangeListener {

    public final HorizontalCheckViewPager2 pager;

    public PageChangeListener(HorizontalCheckViewPager2 pager) {
        this.pager = pager;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        AppBarRefreshBinder binder = pager.touchTracker;
        SwipeRefreshLayout refreshLayout = pager.refreshLayout != null ? pager.refreshLayout
                : binder != null ? binder.refreshLayout : null;
        if (refreshLayout == null) {
            return;
        }
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            refreshLayout.setEnabled(binder == null || binder.canRefresh);
        } else if (!refreshLayout.isRefreshing()) {
            refreshLayout.setEnabled(false);
        }
    }
}
