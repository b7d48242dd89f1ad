/*
 * Applies a loaded demand detail to DemandDetailActivity. It stops the refresh spinner whether or
 * not the load succeeded, and on success it binds the data to demandLayout and attaches a
 * TranslateToggle to its content text.
 */
package app.demand.list

import app.api.callback.ResultCallback
import app.translate.TranslateToggle
import com.fennovia.android.bean.DemandDataBean
import com.fennovia.android.ui.demand.DemandDetailActivity
import dream.base.http.base2.HttpResult
import retrofit2.Call
import retrofit2.Response

class DemandDataCallback(
    val activity: DemandDetailActivity,
) : ResultCallback<HttpResult>() {

    override fun onFinish(success: Boolean, error: Throwable?, networkIssue: Boolean) {
        activity.refreshLayout?.isRefreshing = false
    }

    override fun onSuccess(call: Call<HttpResult>?, response: Response<HttpResult>?, result: HttpResult?) {
        val data = (result as DemandDataBean?)?.datas
        activity.demandLayout.data = data
        // Without a content view, no TranslateToggle is created.
        val contentView = activity.demandLayout.contentView ?: return
        activity.topWhiteAreaLayout.run {
            TranslateToggle(contentView, contentView.text.toString().trim(), rightTxtView, rightTxtView2)
        }
    }
}
