/*
 * Handles one page of exchange records for ExchangeRecordActivity, writing straight into its list,
 * adapter and recycler footer. A page-1 reply replaces the list and later pages append; onFinish
 * stops the refresh spinner, rolls the page counter back on failure and shows the network hint
 * when asked.
 */
package app.gold.pay

import android.view.View
import app.api.callback.ResultCallback
import app.ui.recycler.LoadingViewHolder
import com.fennovia.android.bean.ExchangeRecordBean
import com.fennovia.android.ui.gold.ExchangeRecordActivity
import dream.base.http.base2.HttpResult
import retrofit2.Call
import retrofit2.Response

class ExchangeRecordCallback(val activity: ExchangeRecordActivity, private val pageIndex: Int): ResultCallback<HttpResult>() {

    override fun onFinish(isSuccessful: Boolean, t: Throwable?, showCheckNetwork: Boolean) {
        activity.refreshLayout?.isRefreshing = false
        if (!isSuccessful) {
            // Roll back only while the activity still points at this page, so page 3 failing
            // returns it to 2 and page 1 is never lowered.
            if (pageIndex > 1 && activity.pageIndex == pageIndex) activity.pageIndex = pageIndex - 1
            activity.recyclerView?.setLoadFinish(LoadingViewHolder.LOAD_ERROR)
        }
        activity.checkNetworkLayout?.visibility = if (showCheckNetwork) View.VISIBLE else View.INVISIBLE
    }

    override fun onSuccess(call: Call<HttpResult>, response: Response<HttpResult>, t: HttpResult) {
        t as ExchangeRecordBean
        val data =  t.datas
        if (pageIndex == 1) {
            activity.dataList.clear()
        }
        activity.dataList.addAll(data)
        activity.adapter?.notifyDataSetChanged()

        activity.emptyPage?.visibility = View.INVISIBLE
        if (activity.dataList.size == 0) {
            activity.emptyPage?.visibility = View.VISIBLE
            activity.recyclerView?.setLoadFinish(LoadingViewHolder.LOAD_EMPTY)
        } else {
            // Exactly 10 items means another page may exist, so the footer keeps loading; fewer
            // ends the list.
            if (data.size == 10) {
                activity.recyclerView?.setLoadFinish(LoadingViewHolder.LOADING)
            } else {
                activity.recyclerView?.setLoadFinish(LoadingViewHolder.EMPTY)
            }
        }
    }
}
