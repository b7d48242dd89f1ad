/*
 * Shows a list of strings as padded TextView items in a flow layout. The constructor installs a
 * TextProvider, which reads the items list and builds each view through createItemView. Style
 * fields and listeners therefore reach only views built after they are set, and setInfoList is
 * what triggers a rebuild. layoutTexts builds detached views for a string list and asks
 * findBreakIndex how many fit within a row limit, without touching the shown children.
 */
package dream.base.widget.flow_layout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TxtFlowView extends FlowView {
    public ItemClickListener listener;
    public int itemBackground;
    public ColorStateList itemColorStateList;
    /**
     * Default text colour, used only when itemColorStateList is null.
     */
    public int itemTxtColor = 0xff333333;
    /**
     * Passed to TextView.setTextSize(float), so the value is in sp.
     */
    public float itemTxtSize = 13;
    public List<String> items;
    public int paddingLeft;
    public int paddingRight;
    public int paddingTop;
    public int paddingBottom;
    public ItemCreateListener createListener;

    public TxtFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // items is still null here, so the refresh this triggers adds no children.
        setProvider(new TextProvider());
        float density = getContext().getResources().getDisplayMetrics().density;
        // Default item padding is 12 dp left and right and 6 dp top and bottom, rounded to pixels.
        paddingLeft = paddingRight = (int) (12 * density + 0.5f);
        paddingTop = paddingBottom = (int) (6 * density + 0.5f);
    }

    public final TextView createItemView(int position) {
        TextView textView = new TextView(getContext());
        // A zero resource id falls back to a plain grey background.
        if (itemBackground != 0) {
            textView.setBackgroundResource(itemBackground);
        } else {
            textView.setBackgroundColor(0xffe0e0e0);
        }
        textView.setTextSize(itemTxtSize);
        if (itemColorStateList != null) {
            textView.setTextColor(itemColorStateList);
        } else {
            textView.setTextColor(itemTxtColor);
        }
        textView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        // The create listener runs last, so it can override any of the styling above.
        if (createListener != null) {
            createListener.onItemCreated(textView, position);
        }
        return textView;
    }

    public int layoutTexts(int maxWidth, int maxLineNum, List<String> tagList,
                           String extraText) {
        View extraView = null;
        List<View> cachedViews = new ArrayList<>();
        int tagIndex = 0;
        for (CharSequence text : tagList) {
            TextView child = createItemView(tagIndex++);
            child.setText(text);
            cachedViews.add(child);
        }

        // The extra view gets position tagList.size() when passed to the create listener.
        if (extraText != null) {
            extraView = createItemView(tagIndex);
            ((TextView)extraView).setText(extraText);
        }
        // maxWidth is used as given rather than taken from this view's own width.
        return findBreakIndex(maxWidth, maxLineNum, cachedViews, extraView);
    }

    /**
     * Values are in dp, and only views created afterwards pick them up.
     */
    public void setItemPadding(float paddingLeft, float paddingTop, float paddingRight, float paddingBottom) {
        float density = getContext().getResources().getDisplayMetrics().density;
        this.paddingLeft = (int) (paddingLeft * density + 0.5f);
        this.paddingRight = (int) (paddingRight * density + 0.5f);
        this.paddingTop = (int) (paddingTop * density + 0.5f);
        this.paddingBottom = (int) (paddingBottom * density + 0.5f);
    }

    public void setCreateItemListener(ItemCreateListener createListener) {
        this.createListener = createListener;
    }

    public void setInfoList(List<String> tagList) {
        this.items = tagList;
        refreshViews();
    }

    public void setItemBackground(int itemBackground) {
        this.itemBackground = itemBackground;
    }

    public void setItemColorStateList(ColorStateList itemColorStateList) {
        this.itemColorStateList = itemColorStateList;
    }

    public void setItemTxtColor(int itemTxtColor) {
        this.itemTxtColor = itemTxtColor;
    }

    public void setItemTxtSize(float itemTxtSize) {
        this.itemTxtSize = itemTxtSize;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(TextView textView, int position, String text);
    }

    public interface ItemCreateListener {
        void onItemCreated(TextView textView, int position);
    }

    public class TextProvider implements FlowView.ItemProvider {
        public final TxtFlowView flowView = TxtFlowView.this;

        @Override
        public int getCount() {
            if (items == null)
                return 0;
            else
                return items.size();
        }

        @Override
        public View createView(final int i) {
            final TextView tv = createItemView(i);
            final String info = items.get(i);
            tv.setText(info);
            if (listener != null) {
                final ItemClickListener itemListener = listener;
                // The listener is captured when the view is built, so a later setListener has no
                // effect until the next refresh.
                tv.setOnClickListener(v -> itemListener.onItemClick(tv, i, info));
            }
            return tv;
        }
    }
}
