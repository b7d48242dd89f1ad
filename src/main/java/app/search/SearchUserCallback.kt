/*
 * Handles the reply to one user-search request. Its pageIndex is checked against
 * activity.searchRequestSeq, so replies to superseded requests are dropped. Load mode 1 replaces
 * the user list and hides the progress view, while higher modes append. onFinish handles failure
 * and the network hint, and onSuccess fills the list and sets the footer state.
 */
package app.search

import android.view.View
import app.api.callback.ResultCallback
import app.ui.recycler.LoadingViewHolder
import com.fennovia.android.bean.SearchUserBean
import com.fennovia.android.ui.search.SearchUserActivity
import retrofit2.Call
import retrofit2.Response

/** 搜人 */
class SearchUserCallback(private val activity: SearchUserActivity, private val pageIndex: Int, private val loadMode: Int) : ResultCallback<SearchUserBean?>() {

    override fun onFinish(success: Boolean, e: Throwable?, networkIssue: Boolean) {
        if (pageIndex != activity.searchRequestSeq) return
        if (loadMode == 1) {
            activity.progressLayout.visibility = View.GONE
        }
        if (!success) {
            activity.searchUserRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_ERROR)
            // Rolls the activity page back by one only when this mode is above 1 and still equals
            // it. For example, a failed mode 3 with pageIndex 3 sets it to 2.
            if (loadMode > 1 && activity.pageIndex == loadMode) activity.pageIndex = loadMode - 1
        }
        activity.checkNetworkLayout.visibility = if (networkIssue) View.VISIBLE else View.INVISIBLE
    }

    override fun onSuccess(call: Call<SearchUserBean?>?, response: Response<SearchUserBean?>?, result: SearchUserBean?) {
        if (pageIndex != activity.searchRequestSeq) return
        // Counts only this response's items, not the merged list, to decide below whether a full
        // page arrived.
        val resultCount = result?.datas?.size ?: 0
        if (loadMode == 1) {
            activity.searchUsers.clear()
        }
        activity.searchUsers.addAll(result?.datas ?: emptyList())
        activity.emptyPage.visibility = View.INVISIBLE
        if (activity.searchUsers.isEmpty()) {
            activity.emptyPage.visibility = View.VISIBLE
            activity.searchUserRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_EMPTY)
        } else {
            // A full page of 20 keeps the footer LOADING, and anything smaller shows LOAD_SUCCESS.
            if (resultCount == 20) {
                activity.searchUserRecyclerView.setLoadFinish(LoadingViewHolder.LOADING)
            } else {
                activity.searchUserRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_SUCCESS)
            }
        }
        activity.searchUserAdapter.notifyDataSetChanged()
    }
}
