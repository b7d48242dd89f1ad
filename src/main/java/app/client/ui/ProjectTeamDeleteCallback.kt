/*
 * On a successful delete, shows a toast and reloads ProjectTeamActivity's list from the first
 * page; it defines no onFinish handling.
 */
package app.client.ui

import app.api.callback.ResultCallback
import app.chat.text.CommonUtils
import com.fennovia.android.R
import com.fennovia.android.ui.company_vip.ProjectTeamActivity
import dream.base.http.base2.HttpResult
import retrofit2.Call
import retrofit2.Response

class ProjectTeamDeleteCallback(private val activity: ProjectTeamActivity) :
        ResultCallback<HttpResult>() {
    override fun onSuccess(call: Call<HttpResult>, response: Response<HttpResult>,
                           result: HttpResult) {
        CommonUtils.showToast(R.string.delete_success)
        // page must be reset before loadComments so the reload starts at page 1 instead of
        // continuing from the current page.
        activity.page = 1
        activity.loadComments()
    }
}
