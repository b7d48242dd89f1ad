/*
 * Success handler shared by user-data requests. It stores the returned user in AccountManager,
 * posts a Placeholder event on the default EventBus, and then runs the caller's action.
 */
package app.certification

import app.api.callback.ResultCallback
import app.common.model.Placeholder
import app.session.AccountManager
import com.fennovia.android.bean.UserDataBean
import dream.base.http.base2.HttpResult
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Response

class UserDataCallback2(private val action: () -> Unit) : ResultCallback<HttpResult>() {
    override fun onSuccess(call: Call<HttpResult>?, response: Response<HttpResult>?, result: HttpResult?) {
        val accountManager = AccountManager.instance
        (result as UserDataBean?)?.userData?.let {
            accountManager.updateUser(it)
            EventBus.getDefault().post(Placeholder())
            action()
        }
    }
}
