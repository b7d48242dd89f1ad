/*
 * Draws a row of page dots, with one selected dot that slides between slots as a ViewPager
 * scrolls. Dot size comes from the unselected drawable's intrinsic size and falls back to
 * density-scaled defaults. bindViewPager and setScrollProgress update position and offset and then
 * repaint, while setCount and the size setters trigger a re-measure. onMeasure sizes the view
 * exactly to the row, ignoring the parent's specs.
 */
package dream.base.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 圆点指示器
 */
public class IndicatorView extends View {

    /**
     * All sizes are in pixels; for example, at density 2 the constructor sets spacing to 16, width
     * to 48 and height to 8.
     */
    public float density;
    public int count;
    public int position;
    public float offset;
    public int dotSpacing, dotWidth, dotHeight;

    /**
     * A ColorDrawable reports no intrinsic size, so these defaults make the getters fall back to
     * dotWidth and dotHeight.
     */
    public Drawable unselectedDrawable = new ColorDrawable(0xFFAAAAAA);
    public Drawable selectedDrawable = new ColorDrawable(0xFF333333);

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        density = getResources().getDisplayMetrics().density;
        dotSpacing = (int) (8f * density);
        dotWidth = (int) (24f * density);
        dotHeight = (int) (4f * density);
    }

    /**
     * 如果指定了贴图，优先获取贴图大小
     */
    private int getDotHeight() {
        int height = unselectedDrawable.getIntrinsicHeight();
        return height > 0 ? height : dotHeight;
    }

    /**
     * Only the unselected drawable's size counts; the selected dot is drawn at this same size.
     */
    private int getDotWidth() {
        int width = unselectedDrawable.getIntrinsicWidth();
        return width > 0 ? width : dotWidth;
    }

    /**
     * 绑定ViewPager，跟随其页数与滚动进度
     *
     * @param pager 要绑定的ViewPager，可为空
     */
    public void bindViewPager(ViewPager pager) {
        if (pager == null) return;

        PagerAdapter adapter = pager.getAdapter();
        if (adapter != null) {
            setCount(adapter.getCount());
        }
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // While no page count is known, the progress stays as it was, which avoids a
                // modulo by zero, but the view still repaints.
                if (count != 0) {
                    IndicatorView.this.position = position % count;
                    IndicatorView.this.offset = positionOffset;
                }
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * @param position 滚动主指针的位置，0 ~ count-1
     * @param offset   滚动主指针的偏移量，0f ~ 1f
     */
    public void setScrollProgress(int position, float offset) {
        if (count != 0) {
            this.position = position % count;
            this.offset = offset;
        }
        invalidate();
    }

    /**
     * 指定圆点的大小
     *
     * @param widthDp  圆点宽度，单位dp
     * @param heightDp 圆点高度，单位dp
     */
    public void setDotSize(int widthDp, int heightDp) {
        dotWidth = (int) (widthDp * density);
        dotHeight = (int) (heightDp * density);
        requestLayout();
    }

    /**
     * 指定圆点的贴图id
     *
     * @param unselectedId   未选中状态的drawable id
     * @param selectedId     已选中状态的drawable id
     * @param dotSpacingDpId 指示器圆点间距，单位dp
     */
    public void setDotDrawables(int unselectedId, int selectedId, int dotSpacingDpId) {
        Resources.Theme theme = getContext().getTheme();
        Resources resources = getResources();
        Drawable gray = resources.getDrawable(unselectedId, theme);
        Drawable red = resources.getDrawable(selectedId, theme);
        unselectedDrawable = gray;
        selectedDrawable = red;
        // The third argument is multiplied by density, the same way as a dp value.
        dotSpacing = (int) (dotSpacingDpId * density);
        requestLayout();
    }

    @Override
    public void onDraw(Canvas canvas) {
        int dw = getDotWidth();
        int dh = getDotHeight();
        int left = 0;
        for (int i = 0; i < count; i++) {
            unselectedDrawable.setBounds(left, 0, left + dw, dh);
            unselectedDrawable.draw(canvas);
            left += dotSpacing + dw;
        }
        if (count > 0) {
            // Example with dw 48 and spacing 16: position 1 and offset 0.5 place the selected dot
            // at (1+0.5)*64 = 96 px, halfway between the second and third slots.
            int dx = (int) ((position + offset) * (dotSpacing + dw));
            selectedDrawable.setBounds(dx, 0, dx + dw, dh);
            selectedDrawable.draw(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        if (count > 0) {
            // There is no trailing gap: with count 3, (48+16)*3-16 = 176 px.
            width = (getDotWidth() + dotSpacing) * count - dotSpacing;
        }
        setMeasuredDimension(width, getDotHeight());
    }

    /**
     * 供外部手动指定指示器圆点个数
     *
     * @param count 要指定的指示器圆点个数
     */
    public void setCount(int count) {
        this.count = count;
        requestLayout();
        // For a nonzero count, the selection resets to the first dot, so position never points
        // past the new range.
        setScrollProgress(0, 0);
    }
}
