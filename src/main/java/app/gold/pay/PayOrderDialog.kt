/*
 * Pays an order through orderApi and, on success, closes the dialog and opens the success screen.
 * submitPay is guarded by the submitting flag, set before the request and cleared in onFinish
 * after any outcome, so repeat taps while a payment is pending are ignored. Subclasses build the
 * dialog and may override onPaySuccess.
 */
package app.gold.pay

import android.content.Context
import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.chat.text.MainHandlerHolder
import app.common.model.OrderTypeRequest
import c.m.d.y7.PushHelper
import com.fennovia.android.R
import com.fennovia.android.bean.PayOrderParam
import com.fennovia.android.ui.gold.PayOrderSuccessActivity
import dream.base.http.base2.HttpResult
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Response

open class PayOrderDialog (context: Context) : PayDialogController(context) {

    var submitting = false
    var orderNo = ""
    var goodsId = ""
    var amount = 0

    fun submitPay(useWeChat: Boolean) {
        if (submitting) {
            return
        }
        submitting = true
        loader.showSpinnerDialog(R.string.paying, true, false)
        // WeChat is sent as "1", any other choice as "0".
        val params = PayOrderParam(goodsId, amount, if (useWeChat) "1" else "0")
        ApiConfig.orderApi.payOrder(params).enqueue(object : ResultCallback<HttpResult>() {
            override fun onFinish(success: Boolean, error: Throwable?, networkIssue: Boolean) {
                loader.dismissSpinnerDialog()
                submitting = false
            }

            override fun onSuccess(
                call: Call<HttpResult>,
                response: Response<HttpResult>,
                result: HttpResult
            ) {
                dialog?.dismiss()
                onPaySuccess()
            }
        })
    }

    open fun onPaySuccess() {
        // Posts the order's update event one second later on the main handler rather than at once.
        MainHandlerHolder.mainHandler.postDelayed({ EventBus.getDefault().post(OrderTypeRequest(orderNo, true)) }, 1000)
        PushHelper.startActivityWithString(context, PayOrderSuccessActivity::class.java, goodsId)
    }
}
