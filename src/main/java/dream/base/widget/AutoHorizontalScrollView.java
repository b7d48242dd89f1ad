package dream.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A horizontal strip of items built by an Adapter. selectItem marks one item selected and scrolls
 * it into view.
 */
public class AutoHorizontalScrollView extends HorizontalScrollView {

    /** Builds the items of the strip: each item view is created, added to parent, then bound. */
    public interface Adapter {
        int getCount();

        /** Creates the view of an item and adds it to parent. */
        View createItemView(int position, LinearLayout parent);

        void bindItem(View itemView, int position, AutoHorizontalScrollView scrollView);
    }

    private final LinearLayout container;
    private Adapter adapter;

    public AutoHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        notifyDataSetChanged();
    }

    /** Rebuilds every item from the adapter. */
    public void notifyDataSetChanged() {
        container.removeAllViews();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View itemView = adapter.createItemView(i, container);
            adapter.bindItem(itemView, i, this);
        }
    }

    /** Only the item at position is selected; it is scrolled into view. */
    public void selectItem(int position) {
        for (int i = 0; i < container.getChildCount(); i++) {
            container.getChildAt(i).setSelected(i == position);
        }
        if (position >= 0 && position < container.getChildCount()) {
            View item = container.getChildAt(position);
            smoothScrollTo(Math.max(0, item.getLeft() - (getWidth() - item.getWidth()) / 2), 0);
        }
    }
}
