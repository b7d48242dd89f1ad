/*
 * Shows the business account's coin balance once the balance request succeeds, and stops the
 * activity's pull-to-refresh spinner in onFinish, which ignores its arguments and so clears the
 * spinner the same way after success or failure.
 */
package app.business.account.callback

import android.widget.TextView
import com.fennovia.android.R
import com.fennovia.android.bean.AccountCoinsBean
import com.fennovia.android.ui.business_account.BusinessAccountActivity
import dream.base.http.base2.HttpResult
import app.api.callback.ResultCallback
import retrofit2.Call
import retrofit2.Response

internal class AccountCoinsCallback(
    private val activity: BusinessAccountActivity
) : ResultCallback<HttpResult>() {
    override fun onSuccess(
        call: Call<HttpResult?>,
        response: Response<HttpResult?>,
        result: HttpResult?
    ) {
        // The nullable cast lets a null result through, and a null bean, datas or balance shows
        // "0".
        val bean = result as AccountCoinsBean?
        activity.findViewById<TextView>(R.id.coins).text =
            (bean?.datas?.balance ?: 0).toString()
    }

    override fun onFinish(isSuccess: Boolean, throwable: Throwable?, networkIssue: Boolean) {
        activity.refreshLayout.isRefreshing = false
    }
}
