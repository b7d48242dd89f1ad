/*
 * Shows the order screen from its layout alone, with no data loading or logic of its own.
 */
package com.fennovia.android.ui.personal;

import android.os.Bundle;

import com.fennovia.android.R;
import app.base.BaseActivity;

public class OrderActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
    }
}
