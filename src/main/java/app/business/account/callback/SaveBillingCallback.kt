/*
 * After a successful save of the billing info, shows a toast and closes
 * BillingInformationActivity.
 */
package app.business.account.callback

import com.fennovia.android.R
import com.fennovia.android.ui.business_account.BillingInformationActivity
import dream.base.http.base2.HttpResult
import app.api.callback.ResultCallback
import app.chat.text.CommonUtils
import retrofit2.Call
import retrofit2.Response

internal class SaveBillingCallback(
    private val activity: BillingInformationActivity
) : ResultCallback<HttpResult>() {
    override fun onSuccess(
        call: Call<HttpResult?>,
        response: Response<HttpResult?>,
        result: HttpResult?
    ) {
        CommonUtils.showToast(R.string.save_success)
        // This runs only from onSuccess, so after a failed save the screen stays open with the
        // user's input.
        activity.finish()
    }
}
