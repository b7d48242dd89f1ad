/*
 * On a successful request with blank text, schedules the goods data message activity to run
 * loadData(true) 1.5 seconds later on the main handler; non-blank text leaves the list as it is.
 */
package app.notify

import app.api.callback.ResultCallback
import app.chat.text.MainHandlerHolder
import com.fennovia.android.ui.notify.GoodsDataMsgActivity
import dream.base.http.base2.HttpResult
import retrofit2.Call
import retrofit2.Response

internal class GoodsDataMsgCallback(
    private val activity: GoodsDataMsgActivity,
    private val text: String
) : ResultCallback<HttpResult>() {
    override fun onSuccess(call: Call<HttpResult>?, response: Response<HttpResult>?, result: HttpResult?) {
        if (text.isBlank()) {
            MainHandlerHolder.mainHandler.postDelayed({
                activity.loadData(true)
            }, 1500L)
        }
    }
}
