/*
 * Shows the invoice screen from activity_invoice under a top bar titled make_invoice, and through
 * its overrides asks for a signed-in user and a light status bar.
 */
package com.fennovia.android.ui.gold;

import android.os.Bundle;

import com.fennovia.android.R;

import app.base.BaseActivity;

/**
 * 发票
 */
public class InvoiceActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);
        initTopAreaById(R.string.make_invoice);
    }

    @Override
    public boolean needsLogin() {
        return true;
    }

    @Override
    public boolean useLightStatusBar() {
        return true;
    }
}
