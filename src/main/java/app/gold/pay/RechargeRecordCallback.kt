/*
 * Handles one page of recharge orders for RechargeRecordActivity, writing into its list, empty
 * page and recycler footer. A page-1 reply replaces the list and later pages append; onFinish
 * stops the refresh spinner, restores the page counter on failure and shows the network hint when
 * networkIssue is set.
 */
package app.gold.pay

import android.view.View
import app.api.callback.ResultCallback
import app.ui.recycler.LoadingViewHolder
import com.fennovia.android.bean.RechargeOrderBean
import com.fennovia.android.ui.gold.RechargeRecordActivity
import dream.base.http.base2.HttpResult
import retrofit2.Call
import retrofit2.Response

class RechargeRecordCallback(val activity: RechargeRecordActivity, private val pageIndex: Int) : ResultCallback<HttpResult>() {

    override fun onFinish(success: Boolean, error: Throwable?, networkIssue: Boolean) {
        activity.refreshLayout?.isRefreshing = false

        if (!success) {
            // Only roll back while the activity is still on this page; page 2 failing sets page
            // back to 1, while page 1 is never lowered.
            if (pageIndex > 1 && activity.page == pageIndex) activity.page = pageIndex - 1
            activity.recyclerView?.setLoadFinish(LoadingViewHolder.LOAD_ERROR)
        }
        activity.checkNetworkLayout?.visibility = if (networkIssue) View.VISIBLE else View.INVISIBLE
    }

    override fun onSuccess(call: Call<HttpResult>, response: Response<HttpResult>, result: HttpResult) {
        val data = (result as RechargeOrderBean?)?.datas ?: emptyList()
        if (pageIndex == 1) {
            activity.dataList.clear()
        }
        activity.dataList.addAll(data)

        activity.emptyPage?.visibility = View.INVISIBLE
        if (activity.dataList.size == 0) {
            activity.emptyPage?.visibility = View.VISIBLE

            activity.recyclerView?.setLoadFinish(LoadingViewHolder.LOAD_EMPTY)
        } else {
            // Exactly 20 items means another page may exist.
            if (data.size == 20) {
                activity.recyclerView?.setLoadFinish(LoadingViewHolder.LOADING)
            } else {
                activity.recyclerView?.setLoadFinish(LoadingViewHolder.EMPTY)
            }
        }

        activity.adapter?.notifyDataSetChanged()
    }
}
