/*
 * Shows a company logo loaded from a URL or, when the URL is empty, a text badge with a first
 * character taken from the company name. Exactly one of the two views is visible after each
 * setCompanyIcon call. Both views are found in onFinishInflate, so setCompanyIcon must not run
 * before inflation.
 */
package com.fennovia.android.ui.query_circle.company_detail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fennovia.android.R;
import com.fennovia.android.util.GoodsCodeFormatter;
import com.facebook.drawee.view.SimpleDraweeView;

import app.chat.text.CommonUtils;
import dream.base.util.StringUtils;

public class CompanyIconLayout extends FrameLayout {
    private SimpleDraweeView iconView;
    private TextView firstCharView;

    public CompanyIconLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        iconView = (SimpleDraweeView) findViewById(R.id.inner_company_icon);
        firstCharView = (TextView) findViewById(R.id.inner_company_first_char);
    }

    public void setCompanyIcon(String iconUrl, String companyName) {
        // An empty URL switches to the text badge, and the logo view is hidden so a previously
        // loaded image does not stay on screen.
        if (StringUtils.isEmpty(iconUrl)) {
            iconView.setVisibility(GONE);
            firstCharView.setVisibility(VISIBLE);
            String firstChar = GoodsCodeFormatter.getFirstChar(companyName);
            firstCharView.setText(firstChar);
        } else {
            firstCharView.setVisibility(GONE);
            iconView.setVisibility(VISIBLE);
            CommonUtils.setImage(iconUrl, iconView);
        }
    }
}
