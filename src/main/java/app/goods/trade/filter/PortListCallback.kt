/*
 * Loads one page of ports into a paged list. A first page replaces the list and later pages append
 * to it. The load-more footer state is then set from the result and the adapter is refreshed. The
 * finish handler stops the refresh indicator, and on failure it marks the footer as errored and
 * rolls back the page counter.
 */
package app.goods.trade.filter

import android.view.View
import app.api.callback.ResultCallback
import app.ui.recycler.LoadingViewHolder
import com.fennovia.android.bean.PortBean
import com.fennovia.android.ui.goods6.country_trader.SelectPortLayout
import dream.base.http.base2.HttpResult
import retrofit2.Call
import retrofit2.Response

class PortListCallback(
    private val portLayout: SelectPortLayout,
    private val pageNumber: Int,
    private val firstPart: String,
    private val secondPart: String,
    private val thirdPart: String
) : ResultCallback<PortBean>() {
    override fun onFinish(success: Boolean, error: Throwable?, networkIssue: Boolean) {
        portLayout.isRefreshing = false
        // A failed load-more page is stepped back so the retry asks for it again.
        if (!success && pageNumber > 1 && portLayout.pageIndex == pageNumber) portLayout.pageIndex = pageNumber - 1
        if (!success) {
            portLayout.loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_ERROR)
        }
        // Shown only when the request failed for want of network.
        portLayout.checkNetworkLayout.visibility =
            if (!networkIssue) View.INVISIBLE else View.VISIBLE
    }

    override fun onSuccess(call: Call<PortBean>?, response: Response<PortBean>?, result: PortBean?) {
        val portBean = result as PortBean?
        val mData = portBean?.datas ?: emptyList()
        if (pageNumber == 1) {
            portLayout.ports.clear()
        }
        portLayout.ports.addAll(mData)
        // The empty page is hidden first and shown again only when the combined list is empty.
        portLayout.emptyDataPage.visibility = View.INVISIBLE
        if (portLayout.ports.isEmpty()) {
            portLayout.emptyDataPage.visibility = View.VISIBLE
            portLayout.loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_EMPTY)
        } else if (mData.size == 20) {
            // a full page means more pages may follow
            portLayout.loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOADING)
        } else {
            // A short page, for example 7 items, ends paging.
            portLayout.loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_SUCCESS)
        }
        portLayout.loadMoreAdapter.notifyDataSetChanged()
        // The joined parts are stored as the key of the last successful load.
        portLayout.lastSelectKey = firstPart + secondPart + thirdPart
    }
}
