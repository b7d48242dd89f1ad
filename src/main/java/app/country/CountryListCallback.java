/*
 * Receives the country list response for AllCountryActivity. Each group's countries are flattened
 * into the activity's countries list, and then filterCountries rebuilds the shown list. onFinish
 * stops the refresh spinner on success and failure alike.
 */
package app.country;

import com.fennovia.android.bean.AllCountryBean;
import com.fennovia.android.ui.country.AllCountryActivity;

import dream.base.http.base2.HttpResult;

import retrofit2.Call;
import retrofit2.Response;

import app.api.callback.ResultCallback;

public class CountryListCallback extends ResultCallback {
    public final AllCountryActivity activity;

    public CountryListCallback(AllCountryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish(boolean success, Throwable throwable, boolean networkIssue) {
        activity.refreshLayout.setRefreshing(false);
    }

    @Override
    public void onSuccess(Call call, Response response, HttpResult result) {
        AllCountryBean bean = (AllCountryBean) result;
        // Clearing first makes each response replace the list instead of appending, so repeated
        // refreshes leave no duplicate entries.
        activity.countries.clear();
        for (AllCountryBean.Data data : bean.getDatas()) {
            activity.countries.addAll(data.getCountrys());
        }
        AllCountryActivity.filterCountries(activity);
    }
}
