/*
 * Holds the context, the current PayDialog and a progress helper. With no dialog, isDialogShowing
 * is false and loadBalances does nothing.
 */
package app.gold.pay

import android.content.Context
import app.ui.dialog.ProgressDialogHelper

open class PayDialogController(val context: Context) {

    var dialog: PayDialog? = null
    val loader: ProgressDialogHelper = ProgressDialogHelper(context)

    val isDialogShowing: Boolean
        get() = if (dialog != null) dialog!!.isShowing else false

    fun loadBalances() = dialog?.loadBalances()
}
