/*
 * Copies order fields and the pay price from the activity into its pay helper, then opens the
 * helper's pay dialog once those fields are set.
 */
package app.order

import android.view.View
import com.fennovia.android.ui.goods_order.GoodsOrderDetailActivity

internal class PayClickListener(
    private val activity: GoodsOrderDetailActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.payHelper.orderNo = activity.orderType
        activity.payHelper.amount = activity.payPrice
        activity.payHelper.goodsId = activity.orderNo
        activity.payHelper.showDialog()
    }
}
