/*
 * After a successful delete request, shows a toast, reloads the client details and reloads the
 * comments starting from the first page.
 */
package app.client.ui

import app.api.callback.ResultCallback
import app.chat.text.CommonUtils
import com.fennovia.android.R
import com.fennovia.android.ui.company_vip.ClientInfoActivity
import dream.base.http.base2.HttpResult
import retrofit2.Call
import retrofit2.Response

internal class ClientInfoDeleteCallback(val activity: ClientInfoActivity) : ResultCallback<HttpResult>() {
    override fun onSuccess(call: Call<HttpResult>?, response: Response<HttpResult>?, result: HttpResult?) {
        CommonUtils.showToast(R.string.delete_success)
        ClientInfoActivity.loadClientInfo(activity)
        // The page is reset before loadComments is called, so any paging it does starts again from
        // page 1.
        activity.pageNumber = 1
        activity.loadComments()
    }
}
