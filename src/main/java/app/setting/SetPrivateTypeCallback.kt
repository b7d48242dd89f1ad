/*
 * After the access-type request succeeds, shows a completion toast, writes privateType into the
 * cached user and saves it through AccountManager.updateUser. If no user is cached, only the toast
 * appears.
 */
package app.setting

import com.fennovia.android.R
import dream.base.http.base2.HttpResult
import retrofit2.Call
import retrofit2.Response
import app.api.callback.ResultCallback
import app.chat.text.CommonUtils
import app.session.AccountManager

/** 设置访问权限的回调函数 */
class SetPrivateTypeCallback(private val privateType: String) : ResultCallback<HttpResult>() {
    override fun onSuccess(call: Call<HttpResult>?, response: Response<HttpResult>?, result: HttpResult?) {
        CommonUtils.showToast(R.string.set_completed)
        val user = AccountManager.instance.userData
        if (user != null) {
            user.privatetype = privateType
            AccountManager.instance.updateUser(user)
        }
    }
}
