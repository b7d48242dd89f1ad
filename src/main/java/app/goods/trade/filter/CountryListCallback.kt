/*
 * Fills a country picker from a network result. On success the country list is replaced, a letter
 * index is rebuilt from the new list and the adapter is redrawn. On every finish the refresh
 * indicator stops.
 */
package app.goods.trade.filter

import app.api.callback.ResultCallback
import app.ui.sort.LetterIndexer
import com.fennovia.android.bean.CountryListFromOrderBean
import com.fennovia.android.ui.goods6.country_trader.SelectCountryLayout
import dream.base.http.base2.HttpResult
import retrofit2.Call
import retrofit2.Response

class CountryListCallback(
    private val countryLayout: SelectCountryLayout,
    private val firstPart: String,
    private val secondPart: String,
    private val thirdPart: String?,
    private val fourthPart: String?
) : ResultCallback<CountryListFromOrderBean>() {
    override fun onFinish(success: Boolean, error: Throwable?, networkIssue: Boolean) {
        countryLayout.isRefreshing = false
    }

    override fun onSuccess(call: Call<CountryListFromOrderBean>?, response: Response<CountryListFromOrderBean>?, result: CountryListFromOrderBean?) {
        val tradeBean = result as CountryListFromOrderBean?
        countryLayout.countries.clear()
        tradeBean?.datas?.let { countryLayout.countries.addAll(it) }
        countryLayout.letterListView.setLetterListData(LetterIndexer.buildIndex(countryLayout.countries))
        countryLayout.adapter.notifyDataSetChanged()
        // The four request parts are stored, joined, as the key of the last successful load.
        countryLayout.lastKey = firstPart + secondPart + thirdPart + fourthPart
    }
}
