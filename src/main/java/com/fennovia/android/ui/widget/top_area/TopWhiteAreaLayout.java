/*
 * Top bar container that finds its child views by id in onFinishInflate and exposes them through
 * public fields and getters. Besides those views it has a search input with clear and search-click
 * views, a tab layout and a right-side area. It also wires behaviour: the back view either goes
 * through BackPressedClick or calls finish on an activity. The search box either acts as a button
 * through setActionText or as a live input through bindInput, which ties typing, clearing and
 * submit to the caller's callbacks. All of these need inflation to have finished.
 */
package com.fennovia.android.ui.widget.top_area;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.widget.topbar.listeners.BackPressedClick;
import app.widget.topbar.listeners.EditorActionSubmit;
import c.m.d.y7.PushHelper;

import com.fennovia.android.R;
import com.fennovia.android.ui.widget.company.CompanyNameLayout;
import com.google.android.material.tabs.TabLayout;

import dream.base.widget.CustomizeSwitch;

public class TopWhiteAreaLayout extends FrameLayout {
    public static final int DEFAULT_FLAG = 0;

    public View backView;

    public TextView titleView;

    public CompanyNameLayout companyNameLayout;
    public TextView rightTxtView;
    public TextView rightTxtView2;
    public ImageView rightImageView;
    public ImageView rightImageView2;
    public View msgCustomerView;
    public View inputLayoutView;
    public EditText inputKeyView;
    public View clearView;
    public View searchClickView;
    public TextView searchInfoView;
    public View lineView;
    public View topMsgLayout;
    public ImageView topMsgView;
    public ImageView topMsgDot;
    public CustomizeSwitch customizeSwitch;
    public ImageView closeWebView;
    public TabLayout tabLayout;
    public View topRightAreaLayout;

    public TopWhiteAreaLayout(Context context, AttributeSet attrs) {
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

    public View getInputLayout() {
        return inputLayoutView;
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

    public View getSearchClickView() {
        return searchClickView;
    }

    public TextView getSearchInfoView() {
        return searchInfoView;
    }

    public TabLayout getTabLayout() {
        return tabLayout;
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

    public View getTopRightAreaLayout() {
        return topRightAreaLayout;
    }

    /**
     * An id missing from the layout leaves its field null. The setters below use their views
     * without a null check, so they rely on the layout having those ids.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        backView = findViewById(R.id.back);

        titleView = findViewById(R.id.top_title);

        companyNameLayout = findViewById(R.id.top_company_name);

        rightTxtView = findViewById(R.id.right_txt);
        rightTxtView2 = findViewById(R.id.right_txt2);
        rightImageView = findViewById(R.id.right_image);
        rightImageView2 = findViewById(R.id.right_image2);
        msgCustomerView = findViewById(R.id.msg_customer);

        inputLayoutView = findViewById(R.id.input_layout);
        inputKeyView = findViewById(R.id.input_key);
        clearView = findViewById(R.id.clear);
        searchClickView = findViewById(R.id.search_click);
        searchInfoView = findViewById(R.id.search_info);

        lineView = findViewById(R.id.top_line);

        topMsgLayout = findViewById(R.id.top_msg_layout);
        topMsgView = findViewById(R.id.top_msg);
        topMsgDot = findViewById(R.id.top_msg_dot);

        customizeSwitch = findViewById(R.id.switch_);

        closeWebView = findViewById(R.id.top_close_web);

        tabLayout = findViewById(R.id.top_tab_layout);

        topRightAreaLayout = findViewById(R.id.top_right_area);
    }

    /**
     * setActivityBack and setCloseActivity each replace the back view's click listener, so the
     * last one called wins. This one hands the click to BackPressedClick, while setCloseActivity
     * calls finish on the given activity directly.
     */
    public void setActivityBack(Activity activity) {
        backView.setOnClickListener(new BackPressedClick(activity));
    }

    public void setCloseActivity(Activity activity) { backView.setOnClickListener(v -> activity.finish()); }

    /**
     * Both setTitle overloads write the same title view; the int form takes a string resource id.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    /**
     * Shows the search box as a button: the text resId in it, and a tap runs action.
     */
    public void setActionText(int resId, Runnable action) {
        searchInfoView.setText(resId);
        // action runs on every tap and is not checked, so it must be non-null; a new call replaces
        // the previous listener.
        searchClickView.setOnClickListener(v -> action.run());
    }

    /**
     * Sets the hint, links the clear view to the input through PushHelper.bindClearButton, and
     * sends the editor's submit action to an EditorActionSubmit built from this layout and
     * onSubmit.
     */
    public void bindInput(final int hintResId, final Runnable textChanged, final Runnable onSubmit) {
        inputKeyView.setHint(hintResId);
        PushHelper.bindClearButton(inputKeyView, clearView);
        // addTextChangedListener adds rather than replaces, so each call to bindInput adds one
        // more watcher, and textChanged then runs once per watcher on every edit.
        inputKeyView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // textChanged may be null. It runs after every change to the text, including
                // changes made by setText in code.
                if (textChanged != null) {
                    textChanged.run();
                }
            }
        });
        // Unlike the text watcher above, this replaces any earlier editor action listener.
        inputKeyView.setOnEditorActionListener(new EditorActionSubmit(this, onSubmit));
    }
}
