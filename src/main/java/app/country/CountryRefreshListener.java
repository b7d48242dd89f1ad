/*
 * Starts a reload on pull-to-refresh by enqueueing the country list request on the activity.
 * CountryListCallback then refills the list and ends the spinner.
 */
package app.country;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fennovia.android.ui.country.AllCountryActivity;

import app.api.ApiConfig;

public final class CountryRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final AllCountryActivity activity;

    public CountryRefreshListener(AllCountryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        activity.enqueueCall(ApiConfig.tradeApi.getAllCountry(), new CountryListCallback(activity));
    }
}
