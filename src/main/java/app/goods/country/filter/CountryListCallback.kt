/*
 * Receives the country list for Goods6CompanyFilterCountryListActivity: on success it refills the
 * activity's list and total and asks the activity to filter, and on finish it stops the refresh
 * spinner.
 */
package app.goods.country.filter

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.callback.ResultCallback
import com.fennovia.android.bean.GPIMCLBean
import com.fennovia.android.ui.goods6.company.Goods6CompanyFilterCountryListActivity
import retrofit2.Call
import retrofit2.Response

// 获取国家列表接口回调
internal class CountryListCallback(val activity: Goods6CompanyFilterCountryListActivity) : ResultCallback<GPIMCLBean>() {

    override fun onFinish(success: Boolean, error: Throwable?, networkIssue: Boolean) {
        val refreshLayout: SwipeRefreshLayout? = activity.refreshLayout
        refreshLayout?.isRefreshing = false
    }

    override fun onSuccess(call: Call<GPIMCLBean>, response: Response<GPIMCLBean>, data: GPIMCLBean) {
        activity.allCountries.clear()
        activity.allCountries.addAll(data.datas.filter {
            !it.country.isNullOrBlank()
        })
        // The total sums every returned entry, including those dropped above for a blank country
        // name.
        activity.allCountryItem.total = data.datas.sumBy { it.total }
        Goods6CompanyFilterCountryListActivity.filterCountries(activity)
    }


}
