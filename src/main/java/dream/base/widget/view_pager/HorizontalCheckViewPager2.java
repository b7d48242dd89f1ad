/*
 * A ViewPager with the same optional fixed dp height as FixHeightViewPager, plus a
 * PageChangeListener attached at construction. It also exposes public refreshLayout and
 * touchTracker fields, which are not assigned in this class.
 */
package dream.base.widget.view_pager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import app.ui.pager.AppBarRefreshBinder;
import app.ui.pager.PageChangeListener;

public class HorizontalCheckViewPager2 extends ViewPager
{
    public SwipeRefreshLayout refreshLayout;
    public AppBarRefreshBinder touchTracker;
    public int pageHeight;

    public HorizontalCheckViewPager2(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // Registered in the constructor, so every instance gets the listener, including those
        // inflated from XML.
        addOnPageChangeListener(new PageChangeListener(this));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (pageHeight > 0){
            // When set, the pinned height replaces whatever height the parent offered.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(pageHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setPageHeight(int height) {
        // The height is taken in dp and stored in px; for example, 200 dp at density 3.0 becomes
        // 600 px.
        float scale = getResources().getDisplayMetrics().density;
        pageHeight = (int) (height * scale);
    }
}
