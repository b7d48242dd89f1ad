/*
 * Confirm-dialog listener that, on confirm, starts a customer-service chat from the fragment's
 * host context with the customer string; cancelling does nothing.
 */
package app.client.ui

import app.dialog2.ConfirmDialog
import com.fennovia.android.R
import dream.base.ui.DreamApp
import dream.base.utils.RongCloudUtils

internal class CustomerChatListener(private val holder: SeaPlanGoodsFragment) : ConfirmDialog.ConfirmListener {
    override fun onSure(dialog: ConfirmDialog) {
        val page = holder
        RongCloudUtils.startCustomerChat(page.hostContext, DreamApp.getResString(R.string.customer))
    }
    override fun onCancel(dialog: ConfirmDialog) {}
}
