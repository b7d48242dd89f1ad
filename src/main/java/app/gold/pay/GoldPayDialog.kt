package app.gold.pay

import android.content.Context

class GoldPayDialog (context: Context) : PayOrderDialog(context) {

    private fun newDialog(context: Context) = PayDialog(context, { useWeChat ->
            submitPay(useWeChat)
        }, {}).apply {
            // Read once when first built. submitPay() reads amount afresh on each call.
            this.price = amount
        }

    fun showDialog() {
        if (dialog == null) {
            dialog = newDialog(context)
        }
        dialog?.show()
    }
}
