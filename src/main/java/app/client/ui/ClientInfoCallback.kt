/*
 * Applies the outcome of a collect or uncollect request to ClientInfoActivity. collectFlag is
 * fixed at construction and picks which state is written to clientInfo and to the right-hand text.
 * A CollectionChangedEvent is then posted on the default EventBus so subscribers elsewhere can
 * react.
 */
package app.client.ui

import com.fennovia.android.R
import com.fennovia.android.ui.company_vip.ClientInfoActivity
import app.api.callback.ResultCallback
import app.common.model.CollectionChangedEvent
import dream.base.http.base2.HttpResult
import retrofit2.Call
import retrofit2.Response

class ClientInfoCallback(private val activity: ClientInfoActivity, private val collectFlag: Boolean) :
        ResultCallback<HttpResult>() {
    override fun onFinish(success: Boolean, exception: Throwable?, networkIssue: Boolean) {
        activity.waitDlgHelper.dismissSpinnerDialog()
    }

    override fun onSuccess(call: Call<HttpResult>, response: Response<HttpResult>, result: HttpResult) {
        if (collectFlag) {
            // When clientInfo is null, only the label changes.
            activity.clientInfo?.becollected = "1"
            activity.rightTextView.setText(R.string.collected)
        } else {
            activity.clientInfo?.becollected = ""
            activity.rightTextView.setText(R.string.collect)
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(CollectionChangedEvent())
    }
}
