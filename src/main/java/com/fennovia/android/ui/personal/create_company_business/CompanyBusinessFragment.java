package com.fennovia.android.ui.personal.create_company_business;

import android.view.View;

import app.base.BaseFragment;

/**
 * The company business part of CreateCompanyBusinessActivity. The activity's upload header
 * belongs to the activity layout and is handed over before the fragment is added.
 */
public class CompanyBusinessFragment extends BaseFragment {

    public View uploadView;

    public void setUploadView(View uploadView) {
        this.uploadView = uploadView;
    }
}
