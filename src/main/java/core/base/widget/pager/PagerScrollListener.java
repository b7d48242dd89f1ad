package core.base.widget.pager;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import dream.base.widget.view_pager.HorizontalCheckViewPager;

/**
 * Keeps a sideways swipe of the pager from starting a pull-to-refresh: the pager's refresh
 * layout is off while pages move and on again when they settle.
 */
public class PagerScrollListener implements ViewPager.OnPageChangeListener {

    public final HorizontalCheckViewPager pager;

    public PagerScrollListener(HorizontalCheckViewPager pager) {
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
        SwipeRefreshLayout refreshLayout = pager.refreshLayout;
        if (refreshLayout == null) {
            return;
        }
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            refreshLayout.setEnabled(true);
        } else if (!refreshLayout.isRefreshing()) {
            refreshLayout.setEnabled(false);
        }
    }
}
