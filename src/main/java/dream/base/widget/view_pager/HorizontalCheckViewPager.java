/*
 * A ViewPager that can be pinned to a fixed height: setPageHeight turns a dp value into pixels,
 * and onMeasure then measures with an EXACTLY spec of that size. While pageHeight is 0 the
 * parent's height spec passes through unchanged. The constructor registers a PagerScrollListener
 * that holds this pager.
 */
package dream.base.widget.view_pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import core.base.widget.pager.PagerScrollListener;

public class HorizontalCheckViewPager extends ViewPager {

    public int pageHeight;
    public SwipeRefreshLayout refreshLayout;

    public HorizontalCheckViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new PagerScrollListener(this));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes effect on the next measure pass, since setPageHeight does not request one.
        heightMeasureSpec = pageHeight > 0 ? View.MeasureSpec.makeMeasureSpec(pageHeight, View.MeasureSpec.EXACTLY) :
                heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setPageHeight(int dpPageHeight) {
        // The cast truncates: at density 2.75, 33 dp gives 90.75, which is stored as 90 px.
        pageHeight = (int) (getResources().getDisplayMetrics().density * dpPageHeight);
    }

    public void setRefreshLayout(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }
}
