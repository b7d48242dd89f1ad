/*
 * A screen that only sets its content to the activity_company_msg layout when created, with no
 * other setup.
 */
package com.fennovia.android.ui.query_circle.company_detail;

import android.content.Context;
import android.os.Bundle;

import com.fennovia.android.R;

import app.base.BaseActivity;

/**
 * 公司信息
 */
public class CompanyMsgActivity extends BaseActivity {

    public static void start(Context context, String code) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_msg);
    }
}
