package app.common.ui.page.notify

import app.api.callback.ResultCallback
import com.fennovia.android.ui.notify.ExcavateOrderMsgActivity
import dream.base.http.base2.HttpResult
import retrofit2.Call
import retrofit2.Response

/**
 * Answer to marking client-order notices read. A blank message id marked every notice read, so
 * the list reloads; one notice marked read was already redrawn by its row.
 */
internal class ReadNotifyCallback(
    private val activity: ExcavateOrderMsgActivity,
    private val msgId: String
) : ResultCallback<HttpResult>() {
    override fun onSuccess(call: Call<HttpResult>?, response: Response<HttpResult>?, result: HttpResult?) {
        if (msgId.isBlank()) {
            activity.loadOrders(true)
        }
    }
}
