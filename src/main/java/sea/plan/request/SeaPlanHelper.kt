package sea.plan.request

import android.content.Context
import app.common.WxUtils

/**
 * The sea-plan entries of a goods home page. Joining the plan, or adding one more goods to a plan
 * the company already has, is arranged with the customer service, as on the sea-plan tab.
 */
object SeaPlanHelper {

    /** The company has no sea plan yet: the customer-service chat opens to apply for it. */
    @JvmStatic
    fun applySeaPlan(context: Context, goodsCode: String, goodsName: String) {
        WxUtils.openCustomerService(context)
    }

    /** The company has a sea plan without this goods: the customer-service chat opens to add it. */
    @JvmStatic
    fun applySeaGoods(context: Context, goodsCode: String, goodsName: String) {
        WxUtils.openCustomerService(context)
    }
}
