/*
 * Builds a two-segment toggle in code: a slider image under two centred labels, all stacked in one
 * frame. The select field decides the look: applySelection moves the slider and swaps the label
 * colours from it, and runs after each change of select or of the selected colour. onMeasure sizes
 * the slider and both labels to widthRatio of the measured width, puts the right label against the
 * right edge and recomputes sliderTravel, keeping a right-hand slider on the right.
 */
package dream.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovia.android.R;

import app.ui.dialog.SwitchLeftClickListener;
import app.ui.dialog.SwitchRightClickListener;
import dream.base.utils.ThemeColors;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Two-segment toggle whose slider covers widthRatio of the width. The slider's translationX holds
 * the state: 0 means left is selected and sliderTravel means right is selected. The left and right
 * labels move the slider through SwitchLeftClickListener and SwitchRightClickListener, which report
 * 0 or 1 to switchListener when the slide ends.
 */
public class CustomizeSwitch extends FrameLayout {

    public final ImageView sliderView;
    public final TextView leftInfoView;
    public final TextView rightInfoView;
    /**
     * Distance in pixels from the left position to the right one; 0 until the first measure.
     */
    public float sliderTravel;
    public int selectTextColor = ThemeColors.selectedTextColor;
    /**
     * Has no setter; a new value shows only on the next applySelection, such as through setSelect.
     */
    public int normalTextColor = ThemeColors.unselectedTextColor;
    public Function1<Integer, Unit> switchListener;
    private float widthRatio = 0.5f;
    private int allWidth;
    private int select;

    public CustomizeSwitch(Context context) {
        this(context, null);
    }

    public CustomizeSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        sliderView = new ImageView(context);
        leftInfoView = new TextView(context);
        rightInfoView = new TextView(context);
        setBackgroundResource(R.drawable.shape_corner100_f5f5f5);
        sliderView.setBackgroundResource(R.drawable.shape_stroke1px_ccc_corner100_bg_white);
        for (TextView label : new TextView[]{leftInfoView, rightInfoView}) {
            label.setGravity(Gravity.CENTER);
            label.setTextSize(11f);
        }
        addView(sliderView);
        addView(leftInfoView);
        addView(rightInfoView);
        leftInfoView.setOnClickListener(new SwitchLeftClickListener(this));
        rightInfoView.setOnClickListener(new SwitchRightClickListener(this));
        // Runs before any measure, so sliderTravel is still 0 and the slider starts at the left
        // with the left label in selectTextColor.
        applySelection();
    }

    public void setSwitchListener(Function1<Integer, Unit> listener) {
        switchListener = listener;
    }

    public void setSelectTextColor(int color) {
        selectTextColor = color;
        applySelection();
    }

    public float getWidthRatio() {
        return widthRatio;
    }

    public void setWidthRatio(float ratio) {
        widthRatio = ratio;
        requestLayout();
    }

    /** Fixes the whole switch to the given width in pixels. */
    public void setAllWidth(int width) {
        allWidth = width;
        requestLayout();
    }

    public int getSelect() {
        return select;
    }

    /** 0 selects the left segment, 1 the right one, without calling the listener. */
    public void setSelect(int select) {
        // Any value other than 0 is shown as the right segment, though getSelect returns it as
        // set.
        this.select = select;
        applySelection();
    }

    private void applySelection() {
        sliderView.setTranslationX(select == 0 ? 0f : sliderTravel);
        leftInfoView.setTextColor(select == 0 ? selectTextColor : normalTextColor);
        rightInfoView.setTextColor(select == 0 ? normalTextColor : selectTextColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (allWidth > 0) {
            // A fixed width replaces the parent's width limit; the height limit stays as given.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(allWidth, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // For example, a width of 200 and a widthRatio of 0.4 give a slider and labels 80 wide, a
        // right label at margin 120 and a sliderTravel of 120.
        int sliderWidth = (int) (width * widthRatio);
        sliderView.getLayoutParams().width = sliderWidth;
        sliderView.getLayoutParams().height = height;
        leftInfoView.getLayoutParams().width = sliderWidth;
        leftInfoView.getLayoutParams().height = height;
        rightInfoView.getLayoutParams().width = sliderWidth;
        rightInfoView.getLayoutParams().height = height;
        ((ViewGroup.MarginLayoutParams) rightInfoView.getLayoutParams()).leftMargin = width - sliderWidth;
        // A right-hand slider follows the new width; before the first measure, select decides.
        boolean right = sliderView.getTranslationX() != 0f || (select == 1 && sliderTravel == 0f);
        sliderTravel = width - sliderWidth;
        if (right) {
            sliderView.setTranslationX(sliderTravel);
        }
        // Measures again so the children take the sizes just written into their layout params.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
