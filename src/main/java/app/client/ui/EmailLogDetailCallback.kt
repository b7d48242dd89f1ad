/*
 * Fills the email-log detail screen from a single detail response. onFinish stops the activity's
 * refresh indicator whatever the outcome. onSuccess copies six fields of the record into labelled
 * views by id, and there is one view for each field.
 */
package app.client.ui

import app.api.callback.ResultCallback
import app.industry.select.AppUtils
import com.fennovia.android.R
import com.fennovia.android.bean.EmailLogDetailBean
import com.fennovia.android.ui.company_vip.EmailLogsDetailActivity
import dream.base.http.base2.HttpResult
import retrofit2.Call
import retrofit2.Response

class EmailLogDetailCallback(val activity: EmailLogsDetailActivity) : ResultCallback<HttpResult>() {
    override fun onFinish(isSuccess: Boolean, error: Throwable?, isNetworkError: Boolean) {
        activity.refreshLayout.isRefreshing = false
    }

    override fun onSuccess(call: Call<HttpResult>?, response: Response<HttpResult>?, result: HttpResult?) {
        // A null result or a missing datas leaves every view unchanged. A non-null result of
        // another HttpResult type would make this cast throw.
        val data = (result as EmailLogDetailBean?)?.datas ?: return
        // Each field maps to one view: the address, contact person, job position, send state, send
        // time and bounce reason. A null field is passed straight to updateValue.
        AppUtils.updateValue(activity, R.id.address_view, data.email, null)
        AppUtils.updateValue(activity, R.id.contact_view, data.person_name, null)
        AppUtils.updateValue(activity, R.id.job_view, data.job_pos, null)
        AppUtils.updateValue(activity, R.id.state_view, data.send_state, null)
        AppUtils.updateValue(activity, R.id.time_view, data.send_time, null)
        AppUtils.updateValue(activity, R.id.returned_view, data.bounce_reason, null)
    }
}
