/*
 * On success, reloads the user's data and then replaces the current screen with the certification
 * submit screen.
 */
package app.certification

import android.content.Intent
import app.api.ApiConfig
import app.api.callback.ResultCallback
import com.fennovia.android.ui.personal.CertificationSubmitActivity
import com.fennovia.android.ui.personal.UserCertificationActivity
import dream.base.http.base2.HttpResult
import retrofit2.Call
import retrofit2.Response

class SubmitCertificationCallback(private val activity: UserCertificationActivity) : ResultCallback<HttpResult>() {

    override fun onSuccess(call: Call<HttpResult>?, response: Response<HttpResult>?, result: HttpResult?) {
        val userActivity = activity
        userActivity.enqueueCall(ApiConfig.userApi2.getUserData(userActivity.userId), UserDataCallback2 {
            activity.run {
                // This lambda runs only after UserDataCallback2 has stored the user and posted its
                // event, so the submit screen opens with the account already updated.
                startActivity(Intent(activity, CertificationSubmitActivity::class.java))
                finish()
            }
        })
    }
}
