/*
 * Logs a debug message tagged stat_page when a stat upload succeeds, naming the statId given at
 * construction.
 */
package app.activity.registry

import app.api.callback.ResultCallback
import app.chat.text.CommonUtils
import dream.base.http.base2.HttpResult
import retrofit2.Call
import retrofit2.Response

class StatUploadCallback(
    val statId: String,
) : ResultCallback<HttpResult>() {

    override fun onSuccess(call: Call<HttpResult>, response: Response<HttpResult>, result: HttpResult) {
        CommonUtils.logDebug("stat_page", "stat id = $statId , upload success!")
    }
}
