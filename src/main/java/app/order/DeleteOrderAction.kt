/*
 * Sends the delete request for this order number through the holder's fragment and lets
 * PostEventCallback handle the reply.
 */
package app.order

import app.api.ApiConfig
import com.fennovia.android.bean.OrderNoParam

internal class DeleteOrderAction(
    private val holder: OrderListFragment.OrderViewHolder,
    private val orderNo: String
) : () -> Unit {
    override fun invoke() {
        holder.fragment.enqueueCall(
            ApiConfig.orderApi.deleteOrder(OrderNoParam(orderNo)),
            PostEventCallback()
        )
    }
}
