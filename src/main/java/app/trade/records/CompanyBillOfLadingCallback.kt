/*
 * Keeps the company bill-of-lading screen in step with one response by writing into the activity's
 * list, adapter and page views. onSuccess replaces the list and toggles the empty page, and
 * onFinish stops the spinner and shows the network page only for network issues.
 */
package app.trade.records

import android.view.View
import app.api.callback.ResultCallback
import com.fennovia.android.bean.BuyCompanyBillOfLadingRecord2Bean
import com.fennovia.android.ui.gold.buy_data_service.CompanyBillOfLadingDataActivity
import dream.base.http.base2.HttpResult
import retrofit2.Call
import retrofit2.Response

/**
 * 公司进出口明细数据回调
 */
class CompanyBillOfLadingCallback(val activity: CompanyBillOfLadingDataActivity) : ResultCallback<HttpResult>() {
    override fun onFinish(isSuccess: Boolean, error: Throwable?, networkIssue: Boolean) {
        activity.refreshLayout.isRefreshing = false
        activity.checkNetworkLayout.visibility = if (networkIssue) View.VISIBLE else View.INVISIBLE
    }

    override fun onSuccess(call: Call<HttpResult>?, response: Response<HttpResult>?, result: HttpResult?) {
        // A null result or a null datas still clears the list, so the empty page appears.
        val bean = result as BuyCompanyBillOfLadingRecord2Bean?
        activity.dataList.clear()
        bean?.datas?.let {
            activity.dataList.addAll(it)
        }
        activity.adapter.notifyDataSetChanged()
        activity.emptyDataPage2.visibility = if (activity.dataList.isEmpty()) View.VISIBLE else View.INVISIBLE
    }
}
