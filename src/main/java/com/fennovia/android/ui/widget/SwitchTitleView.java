/*
 * Two-part title switch. setSelect marks the left text as chosen for position 0 and the right text
 * for any other value, and the two private helpers set each side's text colour and background. The
 * text views are found in onFinishInflate, so setSelect works only after inflation.
 */
package com.fennovia.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovia.android.R;

public class SwitchTitleView extends LinearLayout {
    public TextView leftTextView;
    public TextView rightTextView;

    public SwitchTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * true gives opaque white text on the filled background; false gives the other colour on the
     * outlined one.
     */
    private void setLeftViewState(boolean selectSate) {
        if (selectSate) {
            leftTextView.setTextColor(0xffffffff);
            leftTextView.setBackgroundResource(R.drawable.shape_corner2_blue_left);
        } else {
            leftTextView.setTextColor(0xff3682e0);
            leftTextView.setBackgroundResource(R.drawable.shape_stroke1dp_blue_corner2_left);
        }
    }

    private void setRightViewState(boolean selectSate) {
        if (selectSate) {
            rightTextView.setTextColor(0xffffffff);
            rightTextView.setBackgroundResource(R.drawable.shape_corner2_blue_right);
        } else {
            rightTextView.setTextColor(0xff3682e0);
            rightTextView.setBackgroundResource(R.drawable.shape_stroke1dp_blue_corner2_right);
        }
    }

    /**
     * Exactly one side ends up selected: 1, -1 and 7 all select the right side.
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

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        leftTextView = findViewById(R.id.left);
        rightTextView = findViewById(R.id.right);
    }
}
