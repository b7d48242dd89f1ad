/*
 * Order page for bill-of-lading trade data on one country and one HS good, read from separate
 * intent extras. onCreate fills the country and goods views, then configures an OrderPayPresenter
 * for order type "2" carrying the goods code and country code, and requests the price.
 * Pull-to-refresh repeats that request alone. The buy button submits only when orderPrice is
 * non-zero at click time.
 */
package com.fennovia.android.ui.gold.trade_data_exchange

import app.chat.text.CommonUtils
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.api.ApiConfig
import app.base.BaseActivity
import app.gold.pay.OrderPayPresenter
import app.industry.select.AppUtils
import app.trade.exchange.order.CountryOrderPriceCallback
import app.ui.helper.UiHelper

import com.fennovia.android.R
import com.fennovia.android.bean.OrderPriceParam
import com.facebook.drawee.view.SimpleDraweeView

class CountryBillOfLadingTradeDataExchangeActivity: BaseActivity() {

    @JvmField
    var orderPrice = 0

    lateinit var refreshLayout: SwipeRefreshLayout

    lateinit var payHelper: OrderPayPresenter

    @JvmField
    var goodsCode = ""

    @JvmField
    var goodsName = ""

    @JvmField
    var countryCode = ""

    @JvmField
    var countryName = ""

    @JvmField
    var countryIcon: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing extras fall back to empty strings and nothing is rejected, so the page opens
        // even with no goods code or country code.
        goodsCode = intent.getStringExtra("goods_code") ?: ""
        goodsName = intent.getStringExtra("goods_name") ?: ""
        countryCode = intent.getStringExtra("country_code") ?: ""
        countryName = intent.getStringExtra("country_name") ?: ""
        countryIcon = intent.getStringExtra("country_icon") ?: ""

        setContentView(R.layout.activity_country_bill_of_lading_trade_data_exchange)

        val topArea = setTopWhiteArea(R.string.company_trade_analysis_data_order)
        refreshLayout = topArea

        // The "2" here must stay the same as the one in the initial request and in
        // helper.orderType.
        val onRefreshListener = SwipeRefreshLayout.OnRefreshListener {
            enqueueCall(
                ApiConfig.orderApi.getOrderPrice(OrderPriceParam("2")),
                CountryOrderPriceCallback(this))
        }
        topArea.setOnRefreshListener(onRefreshListener)

        run {
            val trigger = View.OnClickListener {
                AppUtils.openIntroPage(this, "country-bl")
            }
            findViewById<View>(R.id.country_trade_data).setOnClickListener(trigger)
        }

        CommonUtils.setImage(
            ApiConfig.resolveApiUrl(countryIcon),
            findViewById<SimpleDraweeView>(R.id.icon_country)
        )
        findViewById<TextView>(R.id.country_name).text = countryName

        findViewById<TextView>(R.id.goods_code).text =
            "HS " + AppUtils.formatCode4(goodsCode)
        findViewById<TextView>(R.id.goods_name).text = goodsName

        val helper = OrderPayPresenter(this)
        payHelper = helper
        helper.orderType = "2"
        helper.goodsId2 = goodsCode
        // countryCode travels in addressId. Together with goodsId2 and orderType, it is set on the
        // presenter before any submitOrder call.
        payHelper.addressId = countryCode
        run {
            val trigger = View.OnClickListener {
                // A zero price, for example while the first price request is still pending, shows
                // a failure toast instead of placing the order.
                if (orderPrice == 0) {
                    CommonUtils.showToast(R.string.get_order_price_fail)
                } else {
                    payHelper.amount = orderPrice
                    payHelper.submitOrder()
                }
            }
            findViewById<View>(R.id.add_order).setOnClickListener(trigger)
        }
        // Set by hand because calling enqueueCall directly does not fire the refresh listener.
        refreshLayout.isRefreshing = true
        enqueueCall(ApiConfig.orderApi.getOrderPrice(OrderPriceParam("2")),
            CountryOrderPriceCallback(this))
    }

    override fun onResume() {
        super.onResume()

        // Balances are fetched again on resume only while the payment dialog is open.
        if (payHelper.isDialogShowing) {
            payHelper.loadBalances()
        }
    }

    override fun needsLogin() = true

    override fun useLightStatusBar() = true
}
