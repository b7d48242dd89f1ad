/*
 * Shows a payment dialog for buying an exhibitor ticket, built on the first showDialog call and
 * reused afterwards. Picking a payment method shows a spinner and sends ticketId, exhibitorId and
 * a WeChat flag of "1" or "0" to buyExhibitorTicket, whose reply goes to BuySuccessCallback.
 */
package app.gold.pay

import android.content.Context
import android.view.View
import app.api.ApiConfig
import com.fennovia.android.R
import com.fennovia.android.bean.BuyExhibitorTicketParam

class BuyTicketDialog (context : Context) : PayDialogController(context) {
    var ticketId : Int = 0

    var exhibitorId = ""

    private fun newDialog(context: Context) =
        PayDialog(context, { useWeChat ->
            loader.showSpinnerDialog(R.string.paying, true, false)
            ApiConfig.companyApi.buyExhibitorTicket(BuyExhibitorTicketParam(ticketId, exhibitorId, if (useWeChat) "1" else "0")).enqueue(
                BuySuccessCallback(this@BuyTicketDialog)
            )
        }, {}).apply {
            this.price = ticketId
            findViewById<View>(R.id.data_share)?.visibility = View.GONE
            findViewById<View>(R.id.validity_period)?.visibility = View.VISIBLE

        }

    fun showDialog() {
        if (dialog == null) {
            dialog = newDialog(context)
        }
        dialog?.show()
    }
}
