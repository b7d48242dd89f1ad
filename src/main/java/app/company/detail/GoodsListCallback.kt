/*
 * Receives one page of the company's goods for CompanyHomeActivity, where pageIndex is the page
 * this request asked for. On success page 1 replaces goodsList and later pages append to it. The
 * page size sets the recycler footer state, and page 1 also rebuilds the share preview list. On
 * failure the loaded goods stay, and pageNum is stepped back only if it still equals the failed
 * page.
 */
package app.company.detail

import android.view.View
import app.api.callback.ResultCallback
import app.ui.recycler.LoadingViewHolder
import com.fennovia.android.bean.CompanyGoodsBean
import com.fennovia.android.ui.company_home.CompanyHomeActivity
import dream.base.http.base2.HttpResult
import retrofit2.Call
import retrofit2.Response

class GoodsListCallback(private val activity: CompanyHomeActivity, private val pageIndex: Int) :
    ResultCallback<HttpResult>() {

    /**
     * A failure keeps the goods already loaded, steps a failed load-more page back and sets
     * load state 3.
     */
    override fun onFinish(success: Boolean, error: Throwable?, networkIssue: Boolean) {
        activity.refreshLayout.isRefreshing = false
        if (!success) {
            // E.g. if page 3 fails while pageNum is 3, pageNum becomes 2, so the next load-more
            // asks for page 3 again. If pageNum has since changed, for instance reset to 1 by a
            // refresh, it is left alone.
            if (pageIndex > 1 && activity.pageNum == pageIndex) activity.pageNum = pageIndex - 1
            activity.goodsRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_ERROR)
        }
    }

    override fun onSuccess(call: Call<HttpResult?>?, response: Response<HttpResult?>?, result: HttpResult?) {
        val goodsBean = result as CompanyGoodsBean?
        val newGoods = goodsBean?.datas ?: emptyList()
        if (pageIndex == 1) {
            activity.goodsList.clear()
        }
        activity.goodsList.addAll(newGoods)
        activity.emptyDataPage.visibility = View.INVISIBLE
        val isEmpty = activity.goodsList.isEmpty()
        if (isEmpty) {
            activity.emptyDataPage.visibility = View.VISIBLE
            activity.goodsRecyclerView.setLoadFinish(LoadingViewHolder.GONE)
        } else if (newGoods.size == 20) {
            activity.goodsRecyclerView.setLoadFinish(LoadingViewHolder.LOADING)
        } else {
            activity.goodsRecyclerView.setLoadFinish(LoadingViewHolder.EMPTY)
        }
        activity.goodsAdapter.notifyDataSetChanged()
        if (pageIndex == 1) {
            activity.shareGoodsList.clear()
            // The share preview keeps at most pageSize items from the front of goodsList.
            if (activity.goodsList.size <= activity.pageSize) {
                activity.shareGoodsList.addAll(activity.goodsList)
            } else {
                activity.shareGoodsList.addAll(activity.goodsList.subList(0, activity.pageSize))
            }
            activity.shareGoodsAdapter.notifyDataSetChanged()
            activity.shareGoodsView.setLoadFinish(LoadingViewHolder.GONE)
            activity.shareEmptyView.visibility =
                if (activity.shareGoodsList.isEmpty()) View.VISIBLE else View.GONE
        }
    }
}
