/*
 * Empty-state page with a top spacer, a title, info text and a button, all found by id in
 * onFinishInflate. Callers run reset to hide the texts and the button, then setTitle, setInfo or
 * setButton to show only the parts they fill. Each of these checks its view for null, so a layout
 * without that id just ignores the call.
 */
package com.fennovia.android.ui.widget.show_page_state;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovia.android.R;

import app.chat.text.DimenUtils;

public class EmptyDataPage extends LinearLayout {
    public TextView titleView;
    public TextView infoView;
    public TextView clickInfoView;
    public View topDividerView;

    public EmptyDataPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Besides removing the spacer, this centers the children, so the remaining content moves to
     * the middle.
     */
    public void hideTopDivider() {
        if (topDividerView != null) {
            topDividerView.setVisibility(GONE);
        }
        setGravity(Gravity.CENTER);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        topDividerView = findViewById(R.id.top_empty);
        titleView = findViewById(R.id.empty_data_page_title);
        infoView = findViewById(R.id.info);
        clickInfoView = findViewById(R.id.click_info);
    }

    /**
     * Each setInfo and setTitle overload makes its view visible first, undoing an earlier reset.
     */
    public void setInfo(String str) {
        if (infoView != null) {
            infoView.setVisibility(VISIBLE);
            infoView.setText(str);
        }
    }

    public void setInfo(int res) {
        if (infoView != null) {
            infoView.setVisibility(VISIBLE);
            infoView.setText(res);
        }
    }

    public void setTitle(String str) {
        if (titleView != null) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(str);
        }
    }

    /**
     * DimenUtils.dpToPx turns dip into pixels, and requestLayout is needed for the new height to
     * apply. Nothing happens while the spacer has no layout params.
     */
    public void setTopDividerDip(int dip) {
        if (topDividerView != null) {
            LinearLayout.LayoutParams params = (LayoutParams) topDividerView.getLayoutParams();
            if (params != null) {
                params.height = DimenUtils.dpToPx(dip);
                topDividerView.requestLayout();
            }
        }
    }

    public void setTitle(int res) {
        if (titleView != null) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(res);
        }
    }

    /**
     * Hides the title, the info and the button, so a caller shows only what it sets afterwards.
     */
    public void reset() {
        if (titleView != null) {
            titleView.setVisibility(GONE);
        }
        if (infoView != null) {
            infoView.setVisibility(GONE);
        }
        if (clickInfoView != null) {
            clickInfoView.setVisibility(GONE);
            // Clearing the listener keeps a tap action from the previous state from outliving the
            // reset.
            clickInfoView.setOnClickListener(null);
        }
    }

    /**
     * Shows the button with the text res; a tap runs listener.
     */
    public void setButton(int res, View.OnClickListener listener) {
        if (clickInfoView != null) {
            clickInfoView.setVisibility(VISIBLE);
            clickInfoView.setText(res);
            clickInfoView.setOnClickListener(listener);
        }
    }
}
