/*
 * Shows a company name with an optional English name under it. When the English name is empty it
 * is hidden, and the main name is drawn at 15 sp instead of 14 sp. The views are looked up on
 * every call instead of being cached, so setNames works only once the children exist.
 */
package com.fennovia.android.ui.query_circle.company_detail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovia.android.R;

import dream.base.util.StringUtils;

public class CompanyNameLayout extends LinearLayout {

    public CompanyNameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNames(String name, String nameEn) {
        TextView nameView = (TextView) findViewById(R.id.inner_company_name);
        nameView.setText(name);
        TextView nameEnView = (TextView) findViewById(R.id.inner_company_name_en);
        if (StringUtils.isEmpty(nameEn)) {
            nameView.setTextSize(15);
            nameEnView.setVisibility(GONE);
        } else {
            nameView.setTextSize(14);
            nameEnView.setVisibility(VISIBLE);
            nameEnView.setText(nameEn);
        }
    }
}
