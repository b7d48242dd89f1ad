/*
 * After the request succeeds, reloads the demand message list with the activity's loadData(true),
 * but only when the text the callback was built with is blank; otherwise success does nothing.
 */
package app.notify

import app.api.callback.ResultCallback
import com.fennovia.android.ui.notify.DemandMsgActivity
import dream.base.http.base2.HttpResult
import retrofit2.Call
import retrofit2.Response

internal class DemandMsgCallback(
    private val activity: DemandMsgActivity,
    private val text: String
) : ResultCallback<HttpResult>() {
    override fun onSuccess(call: Call<HttpResult>?, response: Response<HttpResult>?, result: HttpResult?) {
        if (text.isBlank()) {
            activity.loadData(true)
        }
    }
}
