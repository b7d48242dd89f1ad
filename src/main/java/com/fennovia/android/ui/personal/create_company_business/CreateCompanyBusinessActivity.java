/*
 * Hosts a CompanyBusinessFragment in the container view. The fragment is handed this layout's
 * upload view before it is added, so it can use a view that lies outside its own layout. The back
 * button closes the screen.
 */
package com.fennovia.android.ui.personal.create_company_business;

import android.os.Bundle;
import android.view.View;

import com.fennovia.android.R;

import app.base.BaseActivity;

public class CreateCompanyBusinessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_company_business);

        View uploadHeadView = findViewById(R.id.upload);
        CompanyBusinessFragment fragment = new CompanyBusinessFragment();
        fragment.setUploadView(uploadHeadView);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, CompanyBusinessFragment.class.getSimpleName())
                .commit();

        findViewById(R.id.back).setOnClickListener(v -> finish());
    }
}
