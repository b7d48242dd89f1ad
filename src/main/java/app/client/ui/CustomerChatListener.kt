package app.client.ui

import app.dialog2.ConfirmDialog
import com.fennovia.android.R
import dream.base.ui.DreamApp
import dream.base.utils.RongCloudUtils

internal class CustomerChatListener(private val holder: CustomerEntry.ClickHandler) : ConfirmDialog.ConfirmListener {
    override fun onSure(dialog: ConfirmDialog) {
        // The chat opens from the host activity of the owning page. Cancel does nothing.
        val page = holder.outer.outer
        RongCloudUtils.startCustomerChat(page.hostActivity, DreamApp.getResString(R.string.customer))
    }
    override fun onCancel(dialog: ConfirmDialog) {}
}
