package app.gold.pay

import app.common.model.OrderTypeRequest
import org.greenrobot.eventbus.EventBus

/**
 * Run after an order is paid: tells the order lists that the order of this type is now paid.
 */
internal class PaySuccessTask(private val presenter: PayOrderDialog) : Runnable {

    override fun run() {
        EventBus.getDefault().post(OrderTypeRequest(presenter.orderNo, true))
    }
}
