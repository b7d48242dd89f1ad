/*
 * Shows the purchase page for global trade data on one HS code and lets the user order it.
 * onCreate reads the code, builds the views, configures an OrderPayPresenter with order type "1"
 * and the code, then starts loadData. loadData fires a goods-info request and an order-price
 * request, and both callbacks receive this activity. ClickListener picks its action by index: 0
 * opens the intro page and 1 submits the order at the current price.
 */
package com.fennovia.android.ui.gold.trade_data_exchange

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.ApiConfig
import app.base.BaseActivity
import app.chat.text.CommonUtils
import app.gold.pay.OrderPayPresenter
import app.trade.exchange.order.GlobalGoodsInfoCallback
import app.trade.exchange.order.GlobalOrderPriceCallback
import app.industry.select.AppUtils
import com.fennovia.android.R
import com.fennovia.android.bean.OrderPriceParam

class GlobalTradeDataExchangeActivity : BaseActivity() {

    var hsCode = ""
    /**
     * Order price read by ClickListener index 1 when add_order is tapped; while it is 0 no order
     * is submitted.
     */
    var price = 0

    lateinit var refreshLayout: SwipeRefreshLayout
    lateinit var certificateView: View
    lateinit var originPriceView: TextView
    lateinit var payHelper: OrderPayPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        hsCode = stringParam
        // Returning right after finish() in onCreate skips onStart and onResume, so onResume never
        // reaches the still unset payHelper.
        if (hsCode.isEmpty()) {
            CommonUtils.showToastText("参数错误")
            finish()
            return
        }

        setContentView(R.layout.activity_global_trade_data_exchange)

        refreshLayout = setTopWhiteArea(R.string.professional_report_buy)
        refreshLayout.setOnRefreshListener {
            loadData()
        }

        findViewById<View>(R.id.global_trade_data).setOnClickListener(ClickListener(0, this))

        findViewById<TextView>(R.id.goods6_code).text =
                "HS " + AppUtils.formatCode4(hsCode)

        certificateView = findViewById(R.id.to_certificate)

        originPriceView = findViewById(R.id.original_price)
        // Assigning flags replaces every paint flag with strike-through alone, so anti-aliasing
        // has to be switched back on next.
        originPriceView.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        originPriceView.paint.isAntiAlias = true

        payHelper = OrderPayPresenter(this)
        payHelper.orderType = "1"
        payHelper.goodsId2 = hsCode
        findViewById<View>(R.id.add_order).setOnClickListener(ClickListener(1, this))

        // The spinner is shown by hand here because loadData does not set it, while a pull gesture
        // sets it on its own.
        refreshLayout.isRefreshing = true
        loadData()
    }

    override fun onResume() {
        super.onResume()
        // Balances are reloaded only while the pay dialog is open, so the dialog shows current
        // figures when the screen comes back to the foreground.
        if (payHelper.isDialogShowing) {
            payHelper.loadBalances()
        }
    }

    fun loadData() {
        // The two requests are independent and may complete in either order.
        enqueueCall(ApiConfig.tradeApi.getHs6BaseInfo(hsCode), GlobalGoodsInfoCallback(this))
        val orderParam = OrderPriceParam("1")
        enqueueCall(ApiConfig.orderApi.getOrderPrice(orderParam), GlobalOrderPriceCallback(this))
    }

    override fun useLightStatusBar(): Boolean {
        return true
    }

    override fun needsLogin(): Boolean {
        return true
    }

    class ClickListener(
            val index: Int,
            val target: Any
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            when (index) {
                0 -> {
                    AppUtils.openIntroPage(target as GlobalTradeDataExchangeActivity, "global")
                }
                1 -> {
                    val activity = target as GlobalTradeDataExchangeActivity
                    val price = activity.price
                    // price stays 0 until the order price request has succeeded
                    if (price == 0) {
                        CommonUtils.showToast(R.string.get_order_price_fail)
                    } else {
                        activity.payHelper.price = price
                        activity.payHelper.submitOrder()
                    }
                }
            }
        }
    }
}
