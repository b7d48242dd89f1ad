/*
 * Fills InviteFriendActivity's invite code from the server reply and shows it in the invite_code
 * view; onFinish stops the refresh spinner on every outcome.
 */
package app.gold.pay

import android.widget.TextView
import app.api.callback.ResultCallback
import com.fennovia.android.R
import com.fennovia.android.bean.InviteCodeBean
import com.fennovia.android.ui.gold.InviteFriendActivity
import dream.base.http.base2.HttpResult
import retrofit2.Call
import retrofit2.Response

class InviteFriendCallback(val activity: InviteFriendActivity) : ResultCallback<HttpResult>() {

    override fun onFinish(success: Boolean, error: Throwable?, networkIssue: Boolean) {
        activity.refreshLayout?.isRefreshing = false
    }

    override fun onSuccess(call: Call<HttpResult>, response: Response<HttpResult>, result: HttpResult) {
        // A null reply leaves an empty code in the view.
        val datas = result as InviteCodeBean?
        activity.inviteCode = datas?.sharecode ?: ""

        activity.findViewById<TextView>(R.id.invite_code).text = activity.inviteCode
    }
}
