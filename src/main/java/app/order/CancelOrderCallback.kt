/*
 * After a cancel succeeds, waits 300 ms on the main handler, then reloads the order detail, posts
 * OrderCancelledEvent on the default EventBus and opens the cancel-success screen.
 */
package app.order

import android.content.Intent
import app.api.callback.ResultCallback
import app.chat.text.MainHandlerHolder
import app.common.model.OrderCancelledEvent
import com.fennovia.android.ui.gold.CancelOrderSuccessActivity
import com.fennovia.android.ui.goods_order.GoodsOrderDetailActivity
import dream.base.http.base2.HttpResult
import retrofit2.Call
import retrofit2.Response

internal class CancelOrderCallback(private val activity: GoodsOrderDetailActivity) : ResultCallback<HttpResult>() {
    override fun onSuccess(call: Call<HttpResult>?, response: Response<HttpResult>?, result: HttpResult?) {
        // All the follow-up runs inside the posted block, so it runs only on success, and the
        // three steps keep this order.
        MainHandlerHolder.mainHandler.postDelayed({
            activity.loadOrderDetail()
            org.greenrobot.eventbus.EventBus.getDefault().post(OrderCancelledEvent())
            activity.startActivity(Intent(activity, CancelOrderSuccessActivity::class.java))
        }, 300L)
    }
}
