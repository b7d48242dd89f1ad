/*
 * Acts as a ViewPager whose height can be pinned to a fixed value given in dp. onMeasure applies
 * it as an exact height and otherwise leaves measuring to ViewPager.
 */
package dream.base.widget.view_pager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class FixHeightViewPager extends ViewPager
{
    public int pageHeight;

    public FixHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A pageHeight of 0, the default, keeps the parent's height spec.
        if (pageHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(pageHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setPageHeight(int height) {
        float scale = getResources().getDisplayMetrics().density;
        // Converts dp to px and truncates: 150 dp at density 2.75 gives 412.5, stored as 412 px.
        pageHeight = (int) (height * scale);
    }
}
