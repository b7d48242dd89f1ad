/*
 * When its request succeeds, chains a userAuth request. SubmitCertificationCallback handles that
 * reply by refreshing user data and then opening the submit screen.
 */
package app.certification

import app.api.ApiConfig
import app.api.callback.ResultCallback
import com.fennovia.android.ui.personal.UserCertificationActivity
import dream.base.http.base2.HttpResult
import retrofit2.Call
import retrofit2.Response

class CertificationStatusCallback(private val activity: UserCertificationActivity) : ResultCallback<HttpResult>() {

    override fun onSuccess(call: Call<HttpResult>?, response: Response<HttpResult>?, result: HttpResult?) {
        val userActivity = activity
        userActivity.enqueueCall(ApiConfig.userApi2.userAuth(), SubmitCertificationCallback(userActivity))
    }
}
