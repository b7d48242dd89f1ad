/*
 * Shows the invoice screen: it sets the layout, the top bar's close action and title, and passes
 * null to setupTopArea in the slot where the friend picker passes its refresh layout.
 */
package com.fennovia.android.ui.personal;

import android.os.Bundle;

import com.fennovia.android.R;
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout;

import app.base.BaseActivity;

public class InvoiceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);
        TopWhiteAreaLayout topArea = findViewById(R.id.top_area);
        topArea.setCloseActivity(this);
        topArea.setTitle(R.string.make_invoice);
        setupTopArea(null, topArea, topArea);
    }

    @Override
    protected boolean isTopAreaEnabled() {
        return true;
    }
}
