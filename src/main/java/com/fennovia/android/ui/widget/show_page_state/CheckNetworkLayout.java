/*
 * Network-error page. Once inflated, it exposes its retry text view through getBtn and keeps the
 * bottom view's LinearLayout params, so setBottomWeight can change that view's weight.
 */
package com.fennovia.android.ui.widget.show_page_state;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovia.android.R;

public class CheckNetworkLayout extends LinearLayout {
    public TextView retryButton;
    public LinearLayout.LayoutParams bottomLayoutParams;

    public CheckNetworkLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextView getBtn() {
        return retryButton;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        retryButton = findViewById(R.id.retry);
        View bottomView = findViewById(R.id.bottom);
        bottomLayoutParams = (LinearLayout.LayoutParams) bottomView.getLayoutParams();
    }

    /**
     * Only the stored params change and no layout is requested here, so the new weight shows on
     * the next layout pass.
     */
    public void setBottomWeight(int weight) {
        bottomLayoutParams.weight = weight;
    }
}
