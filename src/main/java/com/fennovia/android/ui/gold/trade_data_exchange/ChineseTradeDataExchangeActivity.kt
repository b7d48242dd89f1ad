/*
 * Shows a purchase page for trade data on one HS code, which arrives as the activity's string
 * parameter, and places the order through an OrderPayPresenter. onCreate checks the code, builds
 * the views and the presenter, then calls loadData. loadData hands this activity to two request
 * callbacks, and the pull-to-refresh gesture runs the same loadData again. The buy button reads
 * orderPrice when it is clicked, so it submits only once that field is non-zero.
 */
package com.fennovia.android.ui.gold.trade_data_exchange

import app.chat.text.CommonUtils
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.api.ApiConfig
import app.base.BaseActivity
import app.gold.pay.OrderPayPresenter
import app.industry.select.AppUtils
import app.trade.exchange.order.ChineseGoodsInfoCallback
import app.trade.exchange.order.ChineseOrderPriceCallback
import app.ui.helper.UiHelper

import com.fennovia.android.R
import com.fennovia.android.bean.OrderPriceParam

class ChineseTradeDataExchangeActivity: BaseActivity() {

    @JvmField
    var orderPrice = 0

    @JvmField
    var hsCode = ""

    lateinit var refreshLayout: SwipeRefreshLayout

    lateinit var certificateView: View

    lateinit var originPriceView: TextView

    lateinit var payHelper: OrderPayPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        hsCode = stringParam
        // Calling finish() inside onCreate makes the system skip onResume, so the lateinit
        // payHelper is never read on this early-return path.
        if (hsCode.isEmpty()) {
            CommonUtils.showToastText("参数错误")
            finish()
            return
        }

        setContentView(R.layout.activity_chinese_trade_data_exchange)

        val topArea = setTopWhiteArea(R.string.buy_chinese_trade_data)
        refreshLayout = topArea

        val onRefreshListener = SwipeRefreshLayout.OnRefreshListener {
            loadData()
        }
        topArea.setOnRefreshListener(onRefreshListener)

        run {
            val trigger = View.OnClickListener {
                AppUtils.openIntroPage(this, "china")
            }
            findViewById<View>(R.id.china_trade_data).setOnClickListener(trigger)
        }

        findViewById<TextView>(R.id.goods6_code).text =
            "HS " + AppUtils.formatCode4(hsCode)
        certificateView= findViewById(R.id.to_certificate)
        run {
            val originPriceView = findViewById<TextView>(R.id.original_price)
            // Assigning flags replaces every existing paint flag with strike-through alone, which
            // is why the next line turns anti-aliasing back on.
            originPriceView.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            originPriceView.paint.isAntiAlias = true
            this.originPriceView = originPriceView
        }
        val helper = OrderPayPresenter(this)
        payHelper = helper
        // "0" must match the OrderPriceParam type used in loadData, so the quoted price belongs to
        // the same kind of order that gets submitted.
        helper.orderType = "0"
        helper.goodsId2 = hsCode
        run {
            val trigger = View.OnClickListener {
                if (orderPrice == 0) {
                    CommonUtils.showToast(R.string.get_order_price_fail)
                } else {
                    payHelper.amount = orderPrice
                    payHelper.submitOrder()
                }
            }
            findViewById<View>(R.id.add_order).setOnClickListener(trigger)
        }

        // The spinner is switched on by hand because calling loadData directly does not fire the
        // refresh listener.
        refreshLayout.isRefreshing = true

        loadData()
    }

    override fun onResume() {
        super.onResume()

        // Balances are fetched again only while the payment dialog is open, so coming back to this
        // screen during payment refreshes them.
        if (payHelper.isDialogShowing) {
            payHelper.loadBalances()
        }
    }

    /**
     * Starts two independent requests: goods info for hsCode, and the price for order type "0".
     * Both callbacks get this activity, and either may finish first.
     */
    fun loadData() {
        enqueueCall(
            ApiConfig.tradeApi.getHs6BaseInfo(hsCode),
            ChineseGoodsInfoCallback(this)
        )

        enqueueCall(
            ApiConfig.orderApi.getOrderPrice(OrderPriceParam("0")),
            ChineseOrderPriceCallback(this)
        )
    }

    override fun needsLogin() = true

    override fun useLightStatusBar() = true
}
