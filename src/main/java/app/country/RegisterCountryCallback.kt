/*
 * Handles the country list response for RegisterCountryActivity. onFinish stops the refresh
 * spinner and toggles the network-check layout. onSuccess replaces the activity's allCountries
 * with the returned data and then runs its country filter.
 */
package app.country

import android.view.View
import com.fennovia.android.bean.AllCountryNumberBean
import com.fennovia.android.ui.country.RegisterCountryActivity
import dream.base.http.base2.HttpResult
import app.api.callback.ResultCallback
import retrofit2.Call
import retrofit2.Response

class RegisterCountryCallback(
    private val activity: RegisterCountryActivity
) : ResultCallback<AllCountryNumberBean?>() {

    override fun onFinish(success: Boolean, e: Throwable?, networkIssue: Boolean) {
        activity.apply {
            refreshLayout.isRefreshing = false
            checkNetworkLayout.visibility = if (networkIssue) View.VISIBLE else View.INVISIBLE
        }
    }

    override fun onSuccess(call: Call<AllCountryNumberBean?>?, response: Response<AllCountryNumberBean?>?, result: AllCountryNumberBean?) {
        val bean = result as AllCountryNumberBean?
        activity.apply {
            // The list is cleared even when the result or its datas is null, so such a response
            // empties the list and skips filterCountries.
            allCountries.clear()
            bean?.datas?.let {
                allCountries.addAll(it)
                RegisterCountryActivity.filterCountries(this)
            }
        }
    }
}
