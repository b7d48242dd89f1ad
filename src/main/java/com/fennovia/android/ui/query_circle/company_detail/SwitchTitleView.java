/*
 * A two-segment toggle whose selected side uses white text on a filled blue shape, while the other
 * side uses blue text on an outlined shape. The left and right segments use separate left- and
 * right-cornered drawables, so each side keeps its own rounded edge. The two TextViews are found
 * in onFinishInflate, which must run before setSelect.
 */
package com.fennovia.android.ui.query_circle.company_detail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovia.android.R;

public class SwitchTitleView extends LinearLayout {
    private TextView leftView;
    private TextView rightView;

    public SwitchTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        leftView = (TextView) findViewById(R.id.left);
        rightView = (TextView) findViewById(R.id.right);
    }

    /**
     * Only 0 selects the left segment. Every other value, including 1 or -1, selects the right.
     * Both sides are always restyled, so exactly one looks selected after each call.
     */
    public void setSelect(int position) {
        if (position == 0) {
            setLeftViewState(true);
            setRightViewState(false);
        } else {
            setLeftViewState(false);
            setRightViewState(true);
        }
    }

    private void setLeftViewState(boolean isSelected) {
        if (isSelected) {
            leftView.setTextColor(0xFFFFFFFF);
            leftView.setBackgroundResource(R.drawable.shape_corner2_blue_left);
        } else {
            leftView.setTextColor(0xFF3682E0);
            leftView.setBackgroundResource(R.drawable.shape_stroke1dp_blue_corner2_left);
        }
    }

    private void setRightViewState(boolean isSelected) {
        if (isSelected) {
            rightView.setTextColor(0xFFFFFFFF);
            rightView.setBackgroundResource(R.drawable.shape_corner2_blue_right);
        } else {
            rightView.setTextColor(0xFF3682E0);
            rightView.setBackgroundResource(R.drawable.shape_stroke1dp_blue_corner2_right);
        }
    }

}
