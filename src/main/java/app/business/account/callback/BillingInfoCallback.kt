/*
 * Fills the billing form on BillingInformationActivity from the fetched billing record, putting
 * one record field into each of six EditText views; there is no onFinish override, so this
 * callback does nothing when the request ends without success.
 */
package app.business.account.callback

import android.widget.EditText
import com.fennovia.android.R
import com.fennovia.android.bean.BillingInformationBean
import com.fennovia.android.ui.business_account.BillingInformationActivity
import dream.base.http.base2.HttpResult
import app.api.callback.ResultCallback
import retrofit2.Call
import retrofit2.Response

internal class BillingInfoCallback(
    private val activity: BillingInformationActivity
) : ResultCallback<HttpResult>() {
    override fun onSuccess(
        call: Call<HttpResult?>,
        response: Response<HttpResult?>,
        result: HttpResult?
    ) {
        val bean = result as BillingInformationBean?
        val datas = bean?.datas
        // A null result or null datas leaves all six fields as they were, and a failed load never
        // clears text the user has typed.
        if (datas != null) {
            // The fields map in a fixed order: title, rate_no, bank name, card number, phone and
            // address go to invoice1 through invoice6.
            activity.findViewById<EditText>(R.id.invoice1).setText(datas.bill_title)
            activity.findViewById<EditText>(R.id.invoice2).setText(datas.rate_no)
            activity.findViewById<EditText>(R.id.invoice3).setText(datas.bankname)
            activity.findViewById<EditText>(R.id.invoice4).setText(datas.card_no)
            activity.findViewById<EditText>(R.id.invoice5).setText(datas.tel_no)
            activity.findViewById<EditText>(R.id.invoice6).setText(datas.address)
        }
    }
}
