/*
 * Asks for confirmation before deleting the order shown by the activity. The block given to the
 * confirm dialog turns on the refresh spinner and enqueues the delete call, and
 * DeleteOrderCallback later stops the spinner and finishes the activity.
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

class DeleteOrderClickListener(
    private val activity: GoodsOrderDetailActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val message = DreamApp.getLocalizedString(R.string.sure_delete_order)
        val confirm = DreamApp.getLocalizedString(R.string.yes)
        val cancel = DreamApp.getLocalizedString(R.string.think_again)
        PushHelper.showConfirmDialog(
            activity,
            message,
            confirm,
            cancel
        ) {
            val orderNo = activity.orderNo
            // Set before the call is enqueued, so the spinner is already on when the reply
            // arrives.
            activity.refreshLayout.isRefreshing = true
            activity.enqueueCall(
                ApiConfig.orderApi.deleteOrder(OrderNoParam(orderNo)),
                DeleteOrderCallback(activity)
            )
        }.apply {
            // Both buttons get the same color. The literal is a Long above Int.MAX_VALUE, and
            // toInt keeps its 32 bits as an ARGB value.
            findViewById<TextView>(R.id.cancel).setTextColor(0xff333333.toInt())
            findViewById<TextView>(R.id.sure).setTextColor(0xff333333.toInt())
        }
    }
}
