/*
 * Acts as a function value that receives a row position and its order data, and opens a screen
 * chosen by clickType; the position is ignored.
 */
package com.fennovia.android.ui.company_vip

import com.fennovia.android.bean.SeaPlanOrderBean

// clickType 0: whole item, 1: confirm effective client, 2: watch comment
class ItemClickAction(val clickType: Int, val activity: VipOrderActivity) :
    (Int, SeaPlanOrderBean.Data) -> Unit {
    override fun invoke(p1: Int, data: SeaPlanOrderBean.Data) {
        // Any clickType other than 0, 1 or 2 does nothing.
        when (clickType) {
            0 -> {
                // A row without orderid opens nothing, and a null status is passed on as "0".
                val orderId = data.orderid ?: return
                VipOrderDetailActivity.start(
                    activity, orderId, data.status ?: "0"
                )
            }

            1 -> {
                val orderId = data.orderid ?: return
                VipOrderDetailActivity.startConfirmClient(
                    activity, orderId, data.status ?: "0"
                )
            }

            2 -> {
                // Both the company code and hscode are needed; if either is null, nothing starts.
                val companycode = data.companyinfo?.companycode ?: return
                ClientInfoActivity.start(
                    activity,
                    companycode,
                    data.hscode ?: return
                )
            }
        }
    }
}
