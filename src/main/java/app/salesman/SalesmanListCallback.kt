/*
 * Replaces the activity's salesman list with the response's datas and asks the adapter to redraw.
 * onFinish clears the refreshing state of the pull-to-refresh layout whatever the success flag is.
 */
package app.salesman

import app.api.callback.ResultCallback
import com.fennovia.android.bean.CountrySalesmanBean
import com.fennovia.android.ui.salesman.GlobalSalesmanActivity
import dream.base.http.base2.HttpResult
import retrofit2.Call
import retrofit2.Response

class SalesmanListCallback(private val activity: GlobalSalesmanActivity) : ResultCallback<HttpResult>() {
    override fun onSuccess(call: Call<HttpResult>?, response: Response<HttpResult>?, result: HttpResult?) {
        val salesmanActivity = activity
        val salesmanInfoBean = result as CountrySalesmanBean?
        val salesmen = salesmanActivity.salesmen
        // A null result or null datas leaves the list empty, so the adapter shows no salesmen.
        salesmen.clear()
        salesmen.addAll(salesmanInfoBean?.datas.orEmpty())
        salesmanActivity.adapter.notifyDataSetChanged()
    }

    override fun onFinish(success: Boolean, error: Throwable?, isNetworkError: Boolean) {
        activity.refreshLayout.isRefreshing = false
    }
}
