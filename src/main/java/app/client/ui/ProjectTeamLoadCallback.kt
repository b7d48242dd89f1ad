/*
 * Handles one page of comments for the project team screen. onSuccess clears the list on page 1
 * and appends each comment whose user name is not in cachedComments. It then sets the empty or
 * load-more state. onFinish stops refreshing and steps back the page number after a failed later
 * page.
 */
package app.client.ui

import android.view.View
import app.api.callback.ResultCallback
import app.ui.recycler.LoadingViewHolder
import shared.comment.util.CommentUtils
import com.fennovia.android.bean.CommentDataBean
import com.fennovia.android.ui.company_vip.ProjectTeamActivity
import dream.base.http.base2.HttpResult
import retrofit2.Call
import retrofit2.Response

internal class ProjectTeamLoadCallback(val activity: ProjectTeamActivity, val pageIndex: Int) : ResultCallback<HttpResult>() {

    override fun onSuccess(call: Call<HttpResult>?, response: Response<HttpResult>?, result: HttpResult?) {
        val bean = result as CommentDataBean?
        val list = bean?.datas ?: listOf()
        if (pageIndex == 1) {
            activity.comments.clear()
        }
        for (data in list) {
            val name = CommentUtils.commentUserName(data)
            var hashName = false
            // Linear scan per comment: a comment is dropped when its commenter name equals the
            // name of any cached entry.
            for (user in activity.cachedComments) {
                if (name == user.name) {
                    hashName = true
                    break
                }
            }
            if (!hashName) {
                activity.comments += data
            }
        }
        // Emptiness is judged on the whole accumulated list, not this page, so an empty page 3
        // still shows the rows already loaded.
        activity.emptyDataPage.visibility = View.INVISIBLE
        if (activity.comments.isEmpty()) {
            activity.emptyDataPage.visibility = View.VISIBLE
            activity.recyclerView.setLoadFinish(LoadingViewHolder.LOAD_EMPTY)
        } else {
            // a full page of 20 means more may follow
            if (list.size == 20) {
                // The size tested is the raw page before name filtering, so 20 rows with 5
                // filtered out still keeps loading on.
                activity.recyclerView.setLoadFinish(LoadingViewHolder.LOADING)
            } else {
                activity.recyclerView.setLoadFinish(LoadingViewHolder.LOAD_SUCCESS)
            }
        }
        activity.adapter.notifyDataSetChanged()
    }

    override fun onFinish(success: Boolean, error: Throwable?, networkIssue: Boolean) {
        activity.refreshLayout.isRefreshing = false
        // A failed load-more page is stepped back so the retry asks for it again.
        if (!success && pageIndex > 1 && activity.page == pageIndex) activity.page = pageIndex - 1
        // Any failure, page 1 included, sets the footer to LOAD_ERROR.
        if (!success) {
            activity.recyclerView.setLoadFinish(LoadingViewHolder.LOAD_ERROR)
        }
        activity.checkNetworkLayout.visibility = if (networkIssue) View.VISIBLE else View.INVISIBLE
    }
}
