/*
 * Handles one page of recommended companies for Goods6RecommendCompanyActivity, writing into its
 * shared dataList and pageNum. Page 1 replaces the list and later pages append to it, and the
 * loading footer state is picked from the result.
 */
package app.trade.country

import app.api.callback.ResultCallback
import app.ui.recycler.LoadingViewHolder
import com.fennovia.android.bean.Goods6RecommendBean
import com.fennovia.android.ui.goods6.Goods6RecommendCompanyActivity
import dream.base.http.base2.HttpResult
import retrofit2.Call
import retrofit2.Response

class Goods6RecommendCallback(
        private val activity: Goods6RecommendCompanyActivity,
        private val pageIndex: Int) : ResultCallback<HttpResult>() {

    /**
     * The refresh spinner stops on every outcome. A failure keeps the existing list and steps a failed load-more page back.
     */
    override fun onFinish(isSuccess: Boolean, t: Throwable?, networkIssue: Boolean) {
        activity.refreshLayout.isRefreshing = false
        if (!isSuccess) {
            // The rollback happens only if no newer request has moved pageNum: a failed page 3
            // while pageNum is 3 sets it to 2, so the next load-more retries page 3.
            if (pageIndex > 1 && activity.pageNum == pageIndex) activity.pageNum = pageIndex - 1
            Goods6RecommendCompanyActivity.getRecyclerView(activity)
                    .setLoadFinish(LoadingViewHolder.LOAD_ERROR)
        }
    }

    override fun onSuccess(call: Call<HttpResult>, response: Response<HttpResult>, result: HttpResult) {
        // The cast throws if the result is not a Goods6RecommendBean, and a null datas counts as
        // an empty page.
        val bean = result as Goods6RecommendBean
        val dataList = bean.datas ?: emptyList()

        if (pageIndex == 1) {
            activity.dataList.clear()
        }
        activity.dataList.addAll(dataList)

        // An empty total list shows the empty state, while exactly 20 new items keep the footer
        // loading, so a last page of exactly 20 needs one more request to finish.
        if (activity.dataList.isEmpty()) {
            Goods6RecommendCompanyActivity.getRecyclerView(activity)
                    .setLoadFinish(LoadingViewHolder.LOAD_EMPTY)
        } else if (dataList.size == 20) {
            // a full page means more pages may follow
            Goods6RecommendCompanyActivity.getRecyclerView(activity)
                    .setLoadFinish(LoadingViewHolder.LOADING)
        } else {
            Goods6RecommendCompanyActivity.getRecyclerView(activity)
                    .setLoadFinish(LoadingViewHolder.LOAD_SUCCESS)
        }

        activity.adapter?.notifyDataSetChanged()
    }
}
