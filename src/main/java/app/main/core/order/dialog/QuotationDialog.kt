package app.main.core.order.dialog

import android.content.Context
import app.dialog2.ConfirmDialog
import app.industry.select.AppUtils
import com.fennovia.android.R
import dream.base.ui.DreamApp

/**
 * Shows the quotation of a sea-plan order (goods, price) and asks to pay it; onPay gets the order
 * id when confirmed.
 */
class QuotationDialog(context: Context, hscode: String, companycode: String, price: Int, orderid: String,
                      onPay: (String) -> Unit) : ConfirmDialog(context) {
    init {
        infoView.text = DreamApp.getStr(R.string.quotation_info, "HS " + AppUtils.formatCode4(hscode), price)
        listener = object : ConfirmListener {
            override fun onSure(dialog: ConfirmDialog) {
                onPay(orderid)
            }

            override fun onCancel(dialog: ConfirmDialog) {}
        }
    }
}
