/*
 * Empty-state panel whose child views are found by id once inflation finishes. It has a top
 * spacer, a title, an info line and a clickable info line. Each setter shows its view and fills
 * it. Every call is a no-op if the matching child is missing from the inflated layout.
 */
package com.fennovia.android.ui.query_circle.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovia.android.R;

import app.chat.text.DimenUtils;

/**
 * 空数据页面
 */

public class EmptyDataPage extends LinearLayout {
    private View topDivider;
    private TextView titleView, infoView, clickInfoView;

    public EmptyDataPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Children are looked up here rather than in the constructor, because they exist only
        // after the XML children are inflated; calls to the setters before this point do nothing.
        topDivider = findViewById(R.id.top_empty);
        titleView = (TextView) findViewById(R.id.empty_data_page_title);
        infoView = (TextView) findViewById(R.id.info);
        clickInfoView = (TextView) findViewById(R.id.click_info);
    }

    /**
     * Takes a height in dp and converts it to pixels. requestLayout is needed because changing the
     * params alone does not trigger a new measure pass.
     */
    public void setTopDividerDip(int height) {
        if (topDivider != null) {
            // The cast assumes the spacer is a direct child of a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topDivider
                    .getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = DimenUtils.dpToPx(height);
                topDivider.requestLayout();
            }
        }
    }

    /**
     * Once the spacer is gone, centering the panel's own children takes the place of the top
     * offset.
     */
    public void hideTopDivider() {
        if (topDivider != null) {
            topDivider.setVisibility(View.GONE);
        }

        setGravity(Gravity.CENTER);
    }

    /**
     * Showing the view here means titles, info lines and click lines that are never set keep
     * whatever visibility the layout gives them.
     */
    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }

    public void setTitle(int resId) {
        if (titleView != null) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(resId);
        }
    }

    public void setInfo(String info) {
        if (infoView != null) {
            infoView.setVisibility(View.VISIBLE);
            infoView.setText(info);
        }
    }

    public void setInfo(int resId) {
        if (infoView != null) {
            infoView.setVisibility(View.VISIBLE);
            infoView.setText(resId);
        }
    }

    /**
     * Takes only a string resource, and replaces any earlier click listener.
     */
    public void setClickInfo(int resId, OnClickListener listener) {
        if (clickInfoView != null) {
            clickInfoView.setVisibility(View.VISIBLE);
            clickInfoView.setText(resId);
            clickInfoView.setOnClickListener(listener);
        }
    }
}
