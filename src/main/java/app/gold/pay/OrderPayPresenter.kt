/*
 * Creates a pay order from the goods, address, coupon, type and price fields, then opens a
 * PayDialog to pay it. submitOrder lets only one request run at a time. On success it stores the
 * returned order number in the inherited goodsId, and the dialog's pay action calls submitPay with
 * the business-account choice. Cancelling goes back to the goods order list. onPaySuccess opens
 * the success screen with the order number and finishes the activity.
 */
package app.gold.pay

import android.app.Activity
import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.chat.text.MainHandlerHolder
import app.common.model.OrderTypeRequest
import c.m.d.y7.PushHelper
import com.fennovia.android.R
import com.fennovia.android.bean.AddOrderBean
import com.fennovia.android.bean.AddOrderParam
import com.fennovia.android.ui.gold.PayOrderSuccessActivity
import com.fennovia.android.ui.goods_order.GoodsOrderListActivity
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Response

class OrderPayPresenter(private val activity: Activity) : PayOrderDialog(activity) {

    /**
     * Set while an addPayOrder request is in flight, so repeated taps send only one order;
     * onFinish clears it.
     */
    private var requesting = false
    /**
     * The goods sent in the new order. It is kept apart from the inherited goodsId, which
     * payOrderNo reuses for the created order's number.
     */
    var goodsId2: String = ""
    var addressId: String = ""
    var couponId: String = ""

    /** The order type sent with the new order: PayOrderDialog's orderNo. */
    var orderType: String
        get() = orderNo
        set(value) {
            orderNo = value
        }

    /** The order's price in coins: PayOrderDialog's amount. */
    var price: Int
        get() = amount
        set(value) {
            amount = value
        }

    /** The number of the order created by submitOrder: the goodsId that submitPay pays. */
    private var payOrderNo: String
        get() = goodsId
        set(value) {
            goodsId = value
        }

    override fun onPaySuccess() {
        // PaySuccessTask runs one second later on the main handler, after the activity has been
        // finished.
        MainHandlerHolder.mainHandler.postDelayed(PaySuccessTask(this), 1000L)
        PushHelper.startActivityWithString(context, PayOrderSuccessActivity::class.java, payOrderNo)
        activity.finish()
    }

    fun submitOrder() {
        if (requesting) {
            return
        }
        requesting = true
        loader.showSpinnerDialog(R.string.request_data, true, false)
        // orderNo here is the order type (see orderType) and amount is the price.
        val body = AddOrderParam(orderNo, this.goodsId2, addressId, couponId, amount)
        ApiConfig.orderApi.addPayOrder(body).enqueue(object : ResultCallback<AddOrderBean>() {

            override fun onSuccess(call: Call<AddOrderBean>, response: Response<AddOrderBean>, result: AddOrderBean?) {
                // A missing order number is stored as an empty string, and that empty value is
                // what the success screen later receives.
                payOrderNo = result?.datas?.orderno ?: ""
                // The first lambda receives the pay button's business-account choice. The second
                // runs after the user confirms cancelling: it posts OrderTypeRequest(orderNo,
                // false) half a second later, finishes the activity and opens the goods order list
                // with the int 1.
                dialog = PayDialog(context, { submitPay(it) }) {
                    MainHandlerHolder.mainHandler.postDelayed({ EventBus.getDefault().post(OrderTypeRequest(orderNo, false)) }, 500L)
                    activity.finish()
                    PushHelper.startActivityWithInt(activity, GoodsOrderListActivity::class.java, 1)
                }
                // The price must be set before show, because show writes it into the price text
                // and refreshViews compares the balances against it.
                dialog?.price = amount
                dialog?.show()
            }

            override fun onFinish(success: Boolean, error: Throwable?, networkIssue: Boolean) {
                requesting = false
                loader.dismissSpinnerDialog()
            }
        })
    }
}
