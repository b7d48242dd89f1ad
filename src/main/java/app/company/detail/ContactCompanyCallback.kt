/*
 * Ends the contact request started by ContactClickListener. The spinner closes on every finish,
 * and a success shows a tip dialog with a fixed result text.
 */
package app.company.detail

import app.api.callback.ResultCallback
import c.m.d.y7.PushHelper
import com.fennovia.android.R
import com.fennovia.android.ui.company_home.CompanyHomeActivity
import dream.base.http.base2.HttpResult
import dream.base.ui.DreamApp
import retrofit2.Call
import retrofit2.Response

class ContactCompanyCallback(private val activity: CompanyHomeActivity) : ResultCallback<HttpResult>() {

    override fun onFinish(success: Boolean, error: Throwable?, networkIssue: Boolean) {
        activity.dlgHelper.dismissSpinnerDialog()
    }

    override fun onSuccess(call: Call<HttpResult?>?, response: Response<HttpResult?>?, result: HttpResult?) {
        val message = DreamApp.getStr(R.string.request_contact_company_result)
        // The reply body is not read, so every success shows the same message.
        PushHelper.showTipDialog(activity, message, null, null, null, 0)
    }
}
