package app.gold.pay

import android.content.Context

class GoldPayDialog (context: Context) : PayOrderDialog(context) {

    private fun newDialog(context: Context) = PayDialog(context, { useWeChat ->
            submitPay(useWeChat)
        }, {}).apply {
            // showDialog sets it again before each show, as a list reuses the dialog for other orders.
            this.price = amount
        }

    fun showDialog() {
        if (dialog == null) {
            dialog = newDialog(context)
        }
        dialog?.price = amount
        dialog?.show()
    }
}
