/*
 * Handles the result of a purchase request. On success it shows a tip dialog whose action
 * dismisses the presenter's dialog and posts a MarkerOne event. When the request finishes, whether
 * or not it succeeded, it hides the presenter's loading spinner.
 */
package app.gold.pay

import app.api.callback.ResultCallback
import app.common.model.MarkerOne
import c.m.d.y7.PushHelper
import com.fennovia.android.R
import dream.base.http.base2.HttpResult
import dream.base.ui.DreamApp
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Response

internal class BuySuccessCallback(private val presenter: BuyTicketDialog) : ResultCallback<HttpResult>() {

    override fun onSuccess(call: Call<HttpResult>, response: Response<HttpResult>, result: HttpResult?) {
        PushHelper.showTipDialog(presenter.context, DreamApp.getStr(R.string.buy_success), null, null,
                {
                    presenter.dialog?.dismiss()
                    EventBus.getDefault().post(MarkerOne())
                }, 0
        )
    }

    override fun onFinish(success: Boolean, error: Throwable?, networkIssue: Boolean) {
        presenter.loader.dismissSpinnerDialog()
    }
}
