/*
 * Shows the order price on the Chinese exchange screen and switches the certification UI by
 * employee status. payprice is stored in activity.orderPrice, which the fee view then displays,
 * and price goes to the price view; a missing field becomes 0. When realemployee is "1", the
 * original price and the certified icon show. Otherwise the certificate prompt shows, and its
 * layout gets a CertificationClickListener.
 */
package app.trade.exchange.order

import android.view.View
import android.widget.TextView
import app.api.callback.ResultCallback
import com.fennovia.android.R
import com.fennovia.android.bean.OrderPriceBean
import com.fennovia.android.ui.gold.trade_data_exchange.ChineseTradeDataExchangeActivity
import dream.base.http.base2.HttpResult
import retrofit2.Call
import retrofit2.Response

class ChineseOrderPriceCallback(val activity: ChineseTradeDataExchangeActivity)
    : ResultCallback<HttpResult>() {
    override fun onSuccess(call: Call<HttpResult>, response: Response<HttpResult>, result: HttpResult?) {
        result as OrderPriceBean?
        val realemployee = result?.datas?.realemployee
        // This is an exact string match: null, "0" or " 1" all take the non-employee branch.
        val isEmployee = realemployee == "1"
        val standardPrice = result?.datas?.price ?: 0
        val price = result?.datas?.payprice ?: 0
        activity.orderPrice = price
        activity.findViewById<TextView>(R.id.price).text = standardPrice.toString()
        activity.findViewById<TextView>(R.id.fee).text = activity.orderPrice.toString()

        val checkCertification = activity.findViewById<View>(R.id.icon_certificate)
        if (isEmployee) {
            activity.originPriceView.visibility = View.VISIBLE
            activity.originPriceView.text = activity.getString(R.string.gold_count2, standardPrice)
            checkCertification.visibility = View.VISIBLE
            activity.certificateView.visibility = View.GONE
        } else {
            activity.originPriceView.visibility = View.GONE
            checkCertification.visibility = View.GONE
            activity.certificateView.visibility = View.VISIBLE
            // Each non-employee response sets a new listener, which replaces any earlier one.
            activity.findViewById<View>(R.id.to_certificate_layout).setOnClickListener(CertificationClickListener(this))
        }
    }
}
