/*
 * Applies the fan-list response to the activity. On success it replaces the fan list, redraws the
 * adapter, updates the count label and toggles the empty page. On finish it stops the refresh
 * spinner.
 */
package app.company.detail;

import app.api.callback.ResultCallback;

import com.fennovia.android.R;
import com.fennovia.android.bean.CompanyFansBean;
import com.fennovia.android.ui.company_home.CompanyFansActivity;

import dream.base.http.base2.HttpResult;
import dream.base.ui.DreamApp;

import retrofit2.Call;
import retrofit2.Response;

public class FanRequestCallback extends ResultCallback {
    public final CompanyFansActivity activity;

    public FanRequestCallback(CompanyFansActivity companyFansActivity) {
        super();
        this.activity = companyFansActivity;
    }

    @Override
    public void onFinish(boolean success, Throwable th, boolean networkIssue) {
        // The success flag is ignored here, so a failed request also ends the refresh.
        this.activity.refreshLayout.setRefreshing(false);
    }

    @Override
    public void onSuccess(Call call, Response response, HttpResult httpResult) {
        CompanyFansBean companyFansBean = (CompanyFansBean) httpResult;
        CompanyFansActivity companyFansActivity = this.activity;
        // The list is cleared before adding, so each refresh replaces the list instead of
        // appending and does not duplicate fans.
        companyFansActivity.fans.clear();
        companyFansActivity.fans.addAll(companyFansBean.getDatas());
        companyFansActivity.adapter.notifyDataSetChanged();
        companyFansActivity.fansCountView.setText(DreamApp.getFormattedString(R.string.fans_count, Integer.valueOf(companyFansActivity.fans.size())));
        // 8 is View.GONE and 0 is View.VISIBLE. With 3 fans the empty page is hidden; with 0 fans
        // it is shown.
        companyFansActivity.emptyPage.setVisibility(companyFansActivity.fans.size() != 0 ? 8 : 0);
    }
}
