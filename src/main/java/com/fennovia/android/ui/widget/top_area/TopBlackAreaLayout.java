/*
 * Top bar container. Once inflated, it finds its back button, title, company name, right-side
 * texts and images, message badge, search input, switch and close icon by id, and keeps them in
 * public fields with matching getters. Callers set up those views directly; the class itself only
 * wires the back view's click in setCloseActivity and sets the title text. Any id the layout lacks
 * leaves its field, and what its getter returns, null.
 */
package com.fennovia.android.ui.widget.top_area;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.widget.topbar.listeners.FinishTopClick;

import com.fennovia.android.R;
import com.fennovia.android.ui.widget.company.CompanyNameLayout;

import dream.base.widget.CustomizeSwitch;

public class TopBlackAreaLayout extends FrameLayout {
    public static final int DEFAULT_FLAG = 0;

    public View backView;

    public TextView titleView;

    public CompanyNameLayout companyNameLayout;
    public TextView rightTxtView;
    public TextView rightTxtView2;
    public ImageView rightImageView;
    public ImageView rightImageView2;
    public View msgCustomerView;
    public EditText inputKeyView;
    public View clearView;
    public View lineView;
    public View topMsgLayout;
    public ImageView topMsgView;
    public ImageView topMsgDot;
    public CustomizeSwitch customizeSwitch;
    public ImageView closeWebView;

    public TopBlackAreaLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getBackView() {
        return backView;
    }

    public View getClearView() {
        return clearView;
    }

    public ImageView getCloseWebView() {
        return closeWebView;
    }

    public CompanyNameLayout getCompanyNameLayout() {
        return companyNameLayout;
    }

    public CustomizeSwitch getCustomizeSwitch() {
        return customizeSwitch;
    }

    public EditText getInputKeyView() {
        return inputKeyView;
    }

    public View getLineView() {
        return lineView;
    }

    public View getMsgCustomerView() {
        return msgCustomerView;
    }

    public ImageView getRightImageView() {
        return rightImageView;
    }

    public ImageView getRightImageView2() {
        return rightImageView2;
    }

    public TextView getRightTxtView() {
        return rightTxtView;
    }

    public TextView getRightTxtView2() {
        return rightTxtView2;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public ImageView getTopMsgDot() {
        return topMsgDot;
    }

    public View getTopMsgLayout() {
        return topMsgLayout;
    }

    public ImageView getTopMsgView() {
        return topMsgView;
    }

    /**
     * The lookups are done here because the XML children exist only once inflation has finished;
     * before that every field and getter gives null.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        backView = findViewById(R.id.back);

        titleView = findViewById(R.id.top_title);

        // The generic findViewById result is assigned to a CompanyNameLayout, so the view with
        // this id must be one, or a ClassCastException is thrown.
        companyNameLayout = findViewById(R.id.top_company_name);

        rightTxtView = findViewById(R.id.right_txt);
        rightTxtView2 = findViewById(R.id.right_txt2);
        rightImageView = findViewById(R.id.right_image);
        rightImageView2 = findViewById(R.id.right_image2);
        msgCustomerView = findViewById(R.id.msg_customer);

        inputKeyView = findViewById(R.id.input_key);
        clearView = findViewById(R.id.clear);
        findViewById(R.id.search_click);
        TextView searchInfoView = findViewById(R.id.search_info);

        lineView = findViewById(R.id.top_line);

        topMsgLayout = findViewById(R.id.top_msg_layout);
        topMsgView = findViewById(R.id.top_msg);
        topMsgDot = findViewById(R.id.top_msg_dot);

        customizeSwitch = findViewById(R.id.switch_);

        closeWebView = findViewById(R.id.top_close_web);

    }

    /**
     * Sets the back view's click to a FinishTopClick for activity, replacing any listener set
     * before. backView comes from onFinishInflate, so call this after inflation.
     */
    public void setCloseActivity(Activity activity) {
        backView.setOnClickListener(new FinishTopClick(activity));
    }

    /**
     * Both setTitle overloads write the same title view; the int one takes a string resource id.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

}
