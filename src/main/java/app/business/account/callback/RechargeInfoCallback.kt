/*
 * Loads the company's recharge details into AccountRechargeActivity. It stores the returned record
 * on the activity as companyInfo and fills six TextViews from it. onFinish then stops the
 * pull-to-refresh spinner whatever the result.
 */
package app.business.account.callback

import android.widget.TextView
import com.fennovia.android.R
import com.fennovia.android.bean.BusinessRechargeInfoBean
import com.fennovia.android.ui.business_account.AccountRechargeActivity
import dream.base.http.base2.HttpResult
import app.api.callback.ResultCallback
import retrofit2.Call
import retrofit2.Response

internal class RechargeInfoCallback(
    private val activity: AccountRechargeActivity
) : ResultCallback<HttpResult>() {
    override fun onSuccess(
        call: Call<HttpResult?>,
        response: Response<HttpResult?>,
        result: HttpResult?
    ) {
        val bean = result as BusinessRechargeInfoBean?
        val datas = bean?.datas
        if (datas != null) {
            // The record is kept on the activity so other code there can read companyInfo after
            // this callback returns.
            activity.companyInfo = datas
            // Each view reads back through companyInfo, and a null field shows an empty string
            // instead of "null".
            activity.findViewById<TextView>(R.id.company_name).text =
                activity.companyInfo?.companyname ?: ""
            activity.findViewById<TextView>(R.id.company_no).text =
                activity.companyInfo?.rateno ?: ""
            activity.findViewById<TextView>(R.id.address).text =
                activity.companyInfo?.address ?: ""
            activity.findViewById<TextView>(R.id.bank_name).text =
                activity.companyInfo?.bankname ?: ""
            activity.findViewById<TextView>(R.id.bank_no).text =
                activity.companyInfo?.bankno ?: ""
            activity.findViewById<TextView>(R.id.phone).text =
                activity.companyInfo?.tel ?: ""
        }
    }

    override fun onFinish(isSuccess: Boolean, throwable: Throwable?, networkIssue: Boolean) {
        // This runs on every finish, so a failed load also stops the spinner.
        activity.refreshLayout.isRefreshing = false
    }
}
