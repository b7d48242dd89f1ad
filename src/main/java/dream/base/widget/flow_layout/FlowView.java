/*
 * Builds its children from an ItemProvider. setProvider stores the provider and calls refreshViews
 * at once, which replaces every child with views the provider creates, each sized WRAP_CONTENT,
 * then requests a single layout.
 */
package dream.base.widget.flow_layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FlowView extends FlowLayout {
    public ItemProvider provider;

    public FlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * With no provider nothing happens and existing children stay; removal and adding go through
     * the in-layout calls, so one requestLayout follows.
     */
    public void refreshViews() {
        if (provider != null) {
            removeAllViewsInLayout();
            final int count = provider.getCount();
            for (int i = 0; i < count; ++i) {
                final ViewGroup.LayoutParams lp =
                        new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                View view = provider.createView(i);
                addViewInLayout(view, i, lp);
            }
            requestLayout();
        }
    }

    public void setProvider(ItemProvider provider) {
        this.provider = provider;
        refreshViews();
    }

    public interface ItemProvider {

        int getCount();

        View createView(int position);
    }
}
