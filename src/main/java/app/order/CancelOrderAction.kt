/*
 * Sends the cancel request for this order number through the holder's fragment, with
 * CancelOrderCallback2 handling the reply.
 */
package app.order

import app.api.ApiConfig
import com.fennovia.android.bean.OrderNoParam

internal class CancelOrderAction(
    private val holder: OrderListFragment.OrderViewHolder,
    private val orderNo: String
) : () -> Unit {
    override fun invoke() {
        holder.fragment.enqueueCall(
            ApiConfig.orderApi.cancelOrder(OrderNoParam(orderNo)),
            CancelOrderCallback2(holder.fragment)
        )
    }
}
