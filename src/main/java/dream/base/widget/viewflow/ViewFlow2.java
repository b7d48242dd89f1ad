package dream.base.widget.viewflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner pager over a list of views that wraps around: after the last view comes the first
 * again, in both directions. autoScrollRunnable, once posted, moves on one page every few
 * seconds and posts itself again; a touch pauses it until the finger lifts. Page positions grow
 * without end, so listeners take them modulo the number of views. Wrapping needs at least four
 * views, since each view can stand in one place at a time and the pager keeps three in place;
 * fewer do not wrap or move on by themselves.
 */
public class ViewFlow2 extends ViewPager {

    private static final long INTERVAL = 3000L;
    private static final int LOOPS = 1000;

    private final List<View> views = new ArrayList<>();

    public final Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            removeCallbacks(this);
            if (views.size() > 3) {
                setCurrentItem(getCurrentItem() + 1, true);
                postDelayed(this, INTERVAL);
            }
        }
    };

    public ViewFlow2(Context context) {
        this(context, null);
    }

    public ViewFlow2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the views, starting at the first one. */
    public void setViewList(List<View> viewList) {
        views.clear();
        if (viewList != null) {
            views.addAll(viewList);
        }
        setAdapter(new FlowAdapter());
        if (views.size() > 3) {
            setCurrentItem(views.size() * LOOPS, false);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(autoScrollRunnable);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            removeCallbacks(autoScrollRunnable);
            postDelayed(autoScrollRunnable, INTERVAL);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoScrollRunnable);
        super.onDetachedFromWindow();
    }

    private class FlowAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return views.size() > 3 ? views.size() * LOOPS * 2 : views.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = views.get(position % views.size());
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
