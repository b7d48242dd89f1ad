/*
 * On a pull-to-refresh gesture, requests the company's fan list using the activity's company code.
 * The response goes to a FanRequestCallback, which fills the list and stops the refresh spinner.
 */
package app.company.detail;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.ApiConfig;

import com.fennovia.android.ui.company_home.CompanyFansActivity;

public final class FanRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final CompanyFansActivity activity;

    public FanRefreshListener(CompanyFansActivity companyFansActivity) {
        this.activity = companyFansActivity;
    }

    @Override
    public final void onRefresh() {
        CompanyFansActivity companyFansActivity = this.activity;
        int i = CompanyFansActivity.DEFAULT_STATE;
        companyFansActivity.enqueueCall(ApiConfig.tradeApi.getCompanyFans(companyFansActivity.companyCode), new FanRequestCallback(companyFansActivity));
    }
}
