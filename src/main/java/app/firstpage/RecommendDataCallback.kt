package app.firstpage

import app.api.callback.ResultCallback
import app.ui.recycler.LoadingViewHolder
import com.fennovia.android.bean.RecommendDataBean
import retrofit2.Call
import retrofit2.Response

internal class RecommendDataCallback(private val activity: FirstPageFragment) : ResultCallback<RecommendDataBean>() {
    override fun onFinish(success: Boolean, result: Throwable?, networkIssue: Boolean) {
        // Load state 3 is set only on a failure.
        if (!success) {
            activity.firstPageListView.setLoadFinish(LoadingViewHolder.LOAD_ERROR)
        }
    }

    override fun onSuccess(
        call: Call<RecommendDataBean>?,
        response: Response<RecommendDataBean>?,
        result: RecommendDataBean?
    ) {
        // A null result or null datas appends nothing and counts as an empty page. The request has no page,
        // so companies already shown are not appended again.
        val newData = (result?.datas ?: emptyList()).filter { d ->
            activity.recommendList.none { it.companyinfo?.companycode == d.companyinfo?.companycode } }
        activity.recommendList.addAll(newData)
        // An empty page sets the finish flag to 1 and any data sets 0; the list view gets the same
        // value.
        activity.recommendLoadFinish = if (newData.isEmpty()) 1 else 0
        activity.firstPageListView.setLoadFinish(activity.recommendLoadFinish)
        activity.adapter.notifyDataSetChanged()
    }
}
