/*
 * Handles the reply to the admin-transfer request sent from SelectTransferorActivity. On success
 * it shows a toast, posts a MarkerThree event on the default EventBus and closes the activity;
 * onFinish dismisses the spinner dialog whatever the outcome, so a failure leaves the screen open.
 */
package app.business.account.callback

import app.common.model.MarkerThree
import com.fennovia.android.R
import com.fennovia.android.ui.business_account.SelectTransferorActivity
import dream.base.http.base2.HttpResult
import org.greenrobot.eventbus.EventBus
import app.api.callback.ResultCallback
import app.chat.text.CommonUtils
import retrofit2.Call
import retrofit2.Response

class TransferCallback(private val activity: SelectTransferorActivity) : ResultCallback<HttpResult>() {
    override fun onSuccess(call: Call<HttpResult>?, response: Response<HttpResult>?, httpResult: HttpResult?) {
        CommonUtils.showToast(R.string.transfer_success)
        EventBus.getDefault().post(MarkerThree())
        activity.finish()
    }

    override fun onFinish(isSuccess: Boolean, throwable: Throwable?, isNetworkError: Boolean) {
        activity.waitDlgHelper.dismissSpinnerDialog()
    }

}
