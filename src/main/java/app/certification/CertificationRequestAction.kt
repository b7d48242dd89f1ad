/*
 * When invoked as a no-argument function, sends the delete-authentication request.
 * CertificationCallback receives this action so it can reach the activity later.
 */
package app.certification

import app.api.ApiConfig
import com.fennovia.android.ui.personal.UserCertificationActivity

class CertificationRequestAction(val activity: UserCertificationActivity) : Function0<Unit> {

    override fun invoke() {
        val call = ApiConfig.userApi2.delAuth()
        val callback = CertificationCallback(this)
        activity.enqueueCall(call, callback)
    }
}
