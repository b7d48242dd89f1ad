/*
 * When the request succeeds and the text it was built with is blank, calls the fragment's
 * loadMessages(true); with non-blank text a success changes nothing.
 */
package app.notify

import app.api.callback.ResultCallback
import dream.base.http.base2.HttpResult
import retrofit2.Call
import retrofit2.Response

internal class MsgRefreshCallback(
    private val activity: VipCommentMsgFragment,
    private val text: String
) : ResultCallback<HttpResult>() {
    override fun onSuccess(call: Call<HttpResult>?, response: Response<HttpResult>?, result: HttpResult?) {
        if (text.isBlank()) {
            activity.loadMessages(true)
        }
    }
}
