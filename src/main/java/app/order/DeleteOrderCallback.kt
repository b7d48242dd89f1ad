/*
 * After a delete succeeds, waits 300 ms on the main handler, then stops the refresh spinner,
 * closes the detail activity and posts OrderRefreshEvent on the default EventBus.
 */
package app.order

import app.api.callback.ResultCallback
import app.chat.text.MainHandlerHolder
import app.common.model.OrderRefreshEvent
import com.fennovia.android.ui.goods_order.GoodsOrderDetailActivity
import dream.base.http.base2.HttpResult
import retrofit2.Call
import retrofit2.Response

internal class DeleteOrderCallback(private val activity: GoodsOrderDetailActivity) : ResultCallback<HttpResult>() {
    override fun onSuccess(call: Call<HttpResult>?, response: Response<HttpResult>?, result: HttpResult?) {
        MainHandlerHolder.mainHandler.postDelayed({
            // DeleteOrderClickListener turns the spinner on before the call, and it is cleared
            // here before the activity finishes.
            activity.refreshLayout.isRefreshing = false
            activity.finish()
            org.greenrobot.eventbus.EventBus.getDefault().post(OrderRefreshEvent())
        }, 300L)
    }
}
