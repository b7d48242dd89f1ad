package dream.base.widget.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Pager adapter over views. Given a list of views, page i shows view i, under title i when
 * titles are set. Made without views, a subclass gives the page count and builds its pages:
 * createItemView makes a page view (views of pages that left are reused) and bindItemView fills
 * it for a position.
 */
public class ListPagerAdapter<T extends View> extends PagerAdapter {

    private final List<T> views = new ArrayList<>();
    private final LinkedList<View> recycled = new LinkedList<>();
    private String[] titles;

    /** For a subclass that builds its pages. */
    public ListPagerAdapter() {
    }

    public ListPagerAdapter(List<? extends T> views) {
        if (views != null) {
            this.views.addAll(views);
        }
    }

    public ListPagerAdapter(T[] views) {
        this(views == null ? null : Arrays.asList(views));
    }

    /** Titles by position, shown by a tab layout bound to the pager. */
    public ListPagerAdapter<T> setTitles(String[] titles) {
        this.titles = titles;
        return this;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles != null && position >= 0 && position < titles.length ? titles[position] : null;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view;
        if (views.isEmpty()) {
            view = recycled.isEmpty() ? createItemView() : recycled.removeFirst();
            bindItemView(view, position);
        } else {
            view = views.get(position);
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = (View) object;
        container.removeView(view);
        if (views.isEmpty()) {
            recycled.add(view);
        }
    }

    /** Makes a page view; only called when the adapter was made without views. */
    protected View createItemView() {
        throw new UnsupportedOperationException("an adapter without views must create its pages");
    }

    /** Fills a page view made by createItemView for the position. */
    protected void bindItemView(View view, int position) {
    }
}
