/*
 * After a collect request, onFinish dismisses the spinner. On success, a reload of the collection
 * list is scheduled and a CollectionChangedEvent is posted.
 */
package app.client.ui

import app.api.callback.ResultCallback
import app.chat.text.MainHandlerHolder
import app.common.model.CollectionChangedEvent
import com.fennovia.android.ui.company_vip.CollectionClientActivity
import dream.base.http.base2.HttpResult
import retrofit2.Call
import retrofit2.Response

class CollectCallback(
        private val activity: CollectionClientActivity) : ResultCallback<HttpResult>() {

    override fun onFinish(isSuccess: Boolean, error: Throwable?, networkIssue: Boolean) {
        activity.waitDlgHelper.dismissSpinnerDialog()
    }

    override fun onSuccess(
            call: Call<HttpResult>?,
            response: Response<HttpResult>?, result: HttpResult?) {

        // refresh
        MainHandlerHolder.mainHandler.postDelayed({
            // Runs 500 ms after success on the main handler, and turns on the refresh indicator
            // before loadCollections is called.
            activity.refreshLayout.isRefreshing = true
            activity.loadCollections()
        }, 500)

        // Posted at once, so it goes out before the delayed reload block runs.
        org.greenrobot.eventbus.EventBus.getDefault().post(CollectionChangedEvent())
    }
}
