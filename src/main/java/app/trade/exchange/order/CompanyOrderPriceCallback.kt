/*
 * Shows the order price on the company bill-of-lading screen. payprice goes into
 * activity.orderPrice and the fee view, and price goes into the price view; each is 0 when absent.
 * onFinish clears the refresh indicator whatever the outcome.
 */
package app.trade.exchange.order

import android.widget.TextView
import app.api.callback.ResultCallback
import com.fennovia.android.R
import com.fennovia.android.bean.OrderPriceBean
import com.fennovia.android.ui.gold.trade_data_exchange.CompanyBillOfLadingTradeDataExchangeActivity
import dream.base.http.base2.HttpResult
import retrofit2.Call
import retrofit2.Response

class CompanyOrderPriceCallback(val activity: CompanyBillOfLadingTradeDataExchangeActivity)
    : ResultCallback<HttpResult>() {
    override fun onFinish(success: Boolean, throwable: Throwable?, networkIssue: Boolean) {
        activity.refreshLayout.isRefreshing = false
    }

    override fun onSuccess(call: Call<HttpResult>, response: Response<HttpResult>, result: HttpResult?) {
        // A null result is accepted and shows 0 in both views; a non-null result of another type
        // throws ClassCastException.
        result as OrderPriceBean?
        val standardPrice = result?.datas?.price ?: 0
        val price = result?.datas?.payprice ?: 0
        activity.orderPrice = price
        activity.findViewById<TextView>(R.id.price).text = standardPrice.toString()
        activity.findViewById<TextView>(R.id.fee).text = activity.orderPrice.toString()

    }
}
