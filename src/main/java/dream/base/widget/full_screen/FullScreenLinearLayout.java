/*
 * Turns on fitsSystemWindows so the system applies window insets as padding, but zeroes the top
 * padding before every measure. Content then reaches the top edge while the other sides keep their
 * padding.
 */
package dream.base.widget.full_screen;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class FullScreenLinearLayout extends LinearLayout {
    public FullScreenLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFitsSystemWindows(true);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setPadding(getPaddingLeft(), 0,getPaddingRight(), getPaddingBottom());
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
