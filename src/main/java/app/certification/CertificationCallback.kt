/*
 * After the delete-authentication request succeeds, reloads the current user's data. When that
 * arrives, it shows a success tip dialog, and confirming the dialog finishes the certification
 * activity.
 */
package app.certification

import app.api.ApiConfig
import app.api.callback.ResultCallback
import c.m.d.y7.PushHelper
import com.fennovia.android.R
import dream.base.http.base2.HttpResult
import dream.base.ui.DreamApp
import retrofit2.Call
import retrofit2.Response

class CertificationCallback(private val requestAction: CertificationRequestAction) : ResultCallback<HttpResult>() {

    override fun onSuccess(call: Call<HttpResult>?, response: Response<HttpResult>?, result: HttpResult?) {
        val certificationActivity = requestAction.activity
        // The refetch runs before the dialog, and UserDataCallback2 runs the lambda only when the
        // reply carries user data, so the dialog never appears without a stored user.
        val call2 = ApiConfig.userApi2.getUserData(certificationActivity.userId)
        certificationActivity.enqueueCall(call2, UserDataCallback2 {
            val activity = requestAction.activity
            val msg = DreamApp.getStr(R.string.cancel_authenticate_success)
            // Closes the certification screen once the tip dialog is confirmed
            PushHelper.showTipDialog(activity, msg, 260, null, {
                requestAction.activity.finish()
            }, 0)
        })
    }
}
