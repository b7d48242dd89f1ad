/*
 * Asks for confirmation before cancelling the order shown by the activity. The block given to the
 * confirm dialog turns on the refresh spinner and enqueues the cancel call, and
 * CancelOrderCallback handles the reply.
 */
package app.order

import android.view.View
import android.widget.TextView
import app.api.ApiConfig
import c.m.d.y7.PushHelper
import com.fennovia.android.R
import com.fennovia.android.bean.OrderNoParam
import com.fennovia.android.ui.goods_order.GoodsOrderDetailActivity
import dream.base.ui.DreamApp

class CancelOrderClickListener(
    private val activity: GoodsOrderDetailActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val message = DreamApp.getLocalizedString(R.string.sure_cancel_order)
        val confirm = DreamApp.getLocalizedString(R.string.yes)
        val cancel = DreamApp.getLocalizedString(R.string.think_again)
        PushHelper.showConfirmDialog(
            activity,
            message,
            confirm,
            cancel
        ) {
            // The order number is read when the block runs, not when the listener is built.
            val orderNo = activity.orderNo
            activity.refreshLayout.isRefreshing = true
            activity.enqueueCall(
                ApiConfig.orderApi.cancelOrder(OrderNoParam(orderNo)),
                CancelOrderCallback(activity)
            )
        }.apply {
            // The hex literal is a Long because it exceeds Int.MAX_VALUE; toInt keeps the same 32
            // bits, which is the ARGB value setTextColor takes.
            findViewById<TextView>(R.id.cancel).setTextColor(0xff333333.toInt())
            findViewById<TextView>(R.id.sure).setTextColor(0xff333333.toInt())
        }

    }
}
