/*
 * Rebuilds the country list of a SelectExhibitorsCountryLayout from the server reply, then asks
 * the layout to filter it. onFinish turns off the layout's refresh indicator.
 */
package app.client.ui

import app.api.callback.ResultCallback
import com.fennovia.android.bean.GetExhibitorsCountryBean
import com.fennovia.android.ui.company_vip.SelectExhibitorsCountryLayout
import dream.base.http.base2.HttpResult
import retrofit2.Call
import retrofit2.Response

class CountryCallback(
        private val countryLayout: SelectExhibitorsCountryLayout
) : ResultCallback<GetExhibitorsCountryBean>() {
    override fun onFinish(success: Boolean, error: Throwable?, networkIssue: Boolean) {
        countryLayout.setRefreshing(false)
    }

    override fun onSuccess(
            call: Call<GetExhibitorsCountryBean>?,
            response: Response<GetExhibitorsCountryBean>?, result: GetExhibitorsCountryBean?) {

        // allCountries is cleared even when the result or its datas is null. In that case the list
        // ends up empty before filtering.
        val resultEx = result as GetExhibitorsCountryBean?
        countryLayout.allCountries.clear()

        val datas = resultEx?.datas
        if (datas != null) {
            for (data in datas) {
                // Entries with a null code or name, or a blank name, are dropped. A null icon is
                // kept as is.
                val code = data.code ?: continue
                val name = data.name ?: continue
                if (name.isBlank()) {
                    continue
                }
                val icon = data.ico
                countryLayout.allCountries.add(SelectExhibitorsCountryLayout
                        .CountryItem(icon, name, code))
            }
        }

        // Runs on every success, including when no country survived the checks above.
        countryLayout.filterCountries()
    }
}
