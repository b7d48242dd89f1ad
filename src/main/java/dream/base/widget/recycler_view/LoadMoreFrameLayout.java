/*
 * Behaves as a LinearLayout whose width is always measured as exactly the size the parent offers,
 * so it fills that width even under wrap_content.
 */
package dream.base.widget.recycler_view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LoadMoreFrameLayout extends LinearLayout {

    public LoadMoreFrameLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Only the mode is forced to EXACTLY; an AT_MOST spec of 720 becomes EXACTLY 720, while
        // the height spec passes through unchanged.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                heightMeasureSpec);
    }
}
