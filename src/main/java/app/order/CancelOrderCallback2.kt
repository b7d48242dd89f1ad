/*
 * After a cancel request succeeds, waits 500 ms on the main handler. It then posts an
 * OrderCancelledEvent on the default EventBus and opens CancelOrderSuccessActivity from the
 * fragment's context.
 */
package app.order

import app.ui.helper.UiHelper
import app.common.model.OrderCancelledEvent
import com.fennovia.android.ui.gold.CancelOrderSuccessActivity
import dream.base.http.base2.HttpResult
import org.greenrobot.eventbus.EventBus
import app.api.callback.ResultCallback
import app.chat.text.MainHandlerHolder
import retrofit2.Call
import retrofit2.Response

/**
 * 取消订单播报
 */
internal class CancelOrderCallback2(
    private val activity: OrderListFragment
) :
    ResultCallback<HttpResult>() {
    override fun onSuccess(
        call: Call<HttpResult?>,
        response: Response<HttpResult?>,
        result: HttpResult?
    ) {
        // The delayed block holds the fragment, and its context is read only when the block runs,
        // not when the response arrives.
        MainHandlerHolder.mainHandler.postDelayed({
            /** 订单状态被修改事件 */
            EventBus.getDefault().post(
                OrderCancelledEvent()
            )
            val context = activity.attachedContext
            UiHelper.showActivityWithLabel(context, "context", context, CancelOrderSuccessActivity::class.java)
        }, 500)
    }
}
