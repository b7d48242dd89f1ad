/*
 * Handles the response to a demand's comment-list request by writing the results straight into
 * fields of DemandDetailActivity. onSuccess shows the total count, fills or extends commentList,
 * and sets the load-more footer state. onFinish runs for both outcomes: it stops the
 * pull-to-refresh spinner, flags errors and shows or hides the network-problem layout. Page 1
 * replaces the list, and any later page appends to it.
 */
package app.demand.list

import android.view.View
import android.widget.TextView
import app.api.callback.ResultCallback
import app.ui.recycler.LoadingViewHolder
import shared.comment.util.CommentUtils.commentUserName
import com.fennovia.android.R
import com.fennovia.android.bean.CommentDataBean
import com.fennovia.android.bean.DemandCommentListBean
import com.fennovia.android.ui.demand.DemandDetailActivity
import dream.base.http.base2.HttpResult
import dream.base.ui.DreamApp
import retrofit2.Call
import retrofit2.Response

class CommentListCallback(
    val activity: DemandDetailActivity,
    val page: Int,
) : ResultCallback<HttpResult>() {

    override fun onFinish(success: Boolean, error: Throwable?, networkIssue: Boolean) {
        activity.refreshLayout?.isRefreshing = false

        if (!success) activity.loadHelper.setLoadFinish(LoadingViewHolder.LOAD_ERROR)
        // A failed load-more page is stepped back so the retry asks for it again.
        if (!success && page > 1 && activity.page == page) activity.page = page - 1
        activity.checkNetworkLayout.visibility = if (networkIssue) View.VISIBLE else View.INVISIBLE
    }

    override fun onSuccess(call: Call<HttpResult>?, response: Response<HttpResult>?, result: HttpResult?) {
        val data = (result as DemandCommentListBean?)?.datas
        activity.findViewById<TextView>(R.id.comment_total_count).text =
            DreamApp.getFormattedString(R.string.how_much, data?.totalcnt ?: "")

        // A missing body or list is treated as an empty page, so page 1 still clears the old
        // comments and ends up on the empty state.
        val datas = data?.list ?: emptyList<CommentDataBean.Data>()
        if (page == 1)
            activity.commentList.clear()
        datas.forEach {
            val commentName = commentUserName(it)
            // Comments whose user name equals the name of any entry in followedUsers are left out
            // of commentList.
            if (activity.followedUsers.none { commentName == it.name })
                activity.commentList.add(it)
        }

        activity.emptyDataPage2.visibility = View.INVISIBLE
        when {
            activity.commentList.isEmpty() -> {
                activity.emptyDataPage2.visibility = View.VISIBLE
                activity.loadHelper.setLoadFinish(LoadingViewHolder.LOAD_EMPTY)
            }
            // A full page means more comments may follow
            datas.size == 20 -> activity.loadHelper.setLoadFinish(LoadingViewHolder.LOADING)
            else -> activity.loadHelper.setLoadFinish(LoadingViewHolder.LOAD_SUCCESS)
        }
        activity.adapter.notifyDataSetChanged()
    }
}
