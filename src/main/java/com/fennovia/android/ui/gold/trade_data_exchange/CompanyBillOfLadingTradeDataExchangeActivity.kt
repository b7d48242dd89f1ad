/*
 * Order page for bill-of-lading trade data on one company and one HS good, set up from a JSON
 * string parameter. onCreate parses the JSON into fields and fills the company, country and goods
 * views. It then configures an OrderPayPresenter for order type "3" with the goods code and
 * company code, and requests the price. Pull-to-refresh repeats only that price request. The buy
 * button submits with whatever orderPrice holds at click time and refuses while it is zero, and
 * onResume reloads balances while the payment dialog is showing.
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
import app.trade.exchange.order.CompanyOrderPriceCallback
import app.ui.helper.UiHelper

import c.m.d.y7.PushHelper

import com.fennovia.android.R
import com.fennovia.android.bean.OrderPriceParam
import com.fennovia.android.ui.company_home.CompanyHomeActivity
import com.facebook.drawee.view.SimpleDraweeView

import org.json.JSONObject

class CompanyBillOfLadingTradeDataExchangeActivity: BaseActivity() {

    /**
     * Zero means no price has been received yet. The add_order click checks this before
     * submitting.
     */
    @JvmField
    var orderPrice = 0

    lateinit var refreshLayout: SwipeRefreshLayout

    lateinit var payHelper: OrderPayPresenter

    @JvmField
    var companyCode = ""

    @JvmField
    var companyIcon = ""

    @JvmField
    var companyName = ""

    @JvmField
    var companyNameEn = ""

    @JvmField
    var companyStarMark = ""

    @JvmField
    var companyRecommend = ""

    @JvmField
    var goodsCode = ""

    @JvmField
    var goodsName = ""

    @JvmField
    var countryName = ""

    @JvmField
    var countryIcon: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val paramJsonString = stringParam
        // Only blank input is rejected here. Non-blank text that is not valid JSON makes the
        // JSONObject constructor throw.
        if (paramJsonString.isBlank()) {
            finish()
            return
        }

        val paramJson = JSONObject(paramJsonString)
        // optString returns an empty string for a missing key, so each field is non-null but may
        // be empty.
        companyCode = paramJson.optString("company_code")
        companyIcon = paramJson.optString("company_icon")
        companyName = paramJson.optString("company_name")
        companyNameEn = paramJson.optString("company_name_en")
        companyStarMark = paramJson.optString("company_star_mark")
        companyRecommend = paramJson.optString("company_recommend")
        goodsCode = paramJson.optString("goods_code")
        goodsName = paramJson.optString("goods_name")
        paramJson.optString("country_code")
        countryName = paramJson.optString("country_name")
        countryIcon = paramJson.optString("country_icon")

        setContentView(R.layout.activity_company_bill_of_lading_trade_data_exchange)

        val topArea = setTopWhiteArea(R.string.company_bill_of_lading_trade_data_order)
        refreshLayout = topArea

        // Refresh fetches only the price. The company, country and goods views are filled once
        // from the parameter JSON and are never reloaded.
        val onRefreshListener = SwipeRefreshLayout.OnRefreshListener {
            enqueueCall(
                ApiConfig.orderApi.getOrderPrice(OrderPriceParam("3")),
                CompanyOrderPriceCallback(this))
        }
        topArea.setOnRefreshListener(onRefreshListener)

        run {
            val trigger = View.OnClickListener {
                AppUtils.openBusinessLicenseIntro(this)
            }
            findViewById<View>(R.id.company_trade_data).setOnClickListener(trigger)
        }
        run {
            val trigger = View.OnClickListener {
                // Opens the company's home screen, passing companyCode as its string parameter.
                PushHelper.startActivityWithString(this, CompanyHomeActivity::class.java, companyCode)
            }
            findViewById<View>(R.id.company_layout).setOnClickListener(trigger)
        }

        val iconView = findViewById<SimpleDraweeView>(R.id.company_icon)
        CommonUtils.setImage(companyIcon, iconView)
        run {
            // A mark shows when either flag equals "1", and the recommend flag decides the icon.
            // For example, starMark "1" with recommend "0" gives the verify icon. Recommend "1"
            // gives the recommend icon whatever starMark is. If neither is "1", the mark is turned
            // off.
            val companyStarMarkOn = companyStarMark == "1" || companyRecommend == "1"
            val starMarkResId = if (companyRecommend == "1") R.drawable.icon_recommend_company else R.drawable.icon_company_verify
            val nameView = findViewById<TextView>(R.id.company_name)
            val nameEnView = findViewById<TextView>(R.id.company_name_en)
            AppUtils.setTextPairWithFallback(
                nameView,
                nameEnView,
                companyName,
                companyNameEn,
                companyStarMarkOn,
                starMarkResId)
        }

        // countryIcon is passed through resolveApiUrl first, while companyIcon above goes to
        // setImage unchanged.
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
        helper.orderType = "3"
        helper.goodsId2 = goodsCode
        // companyCode travels in couponId. Together with orderType "3" and goodsId2, it is set on
        // the presenter before any submitOrder call.
        payHelper.couponId = companyCode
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

        // The spinner is shown by hand because calling enqueueCall directly does not trigger the
        // refresh listener.
        refreshLayout.isRefreshing = true
        enqueueCall(ApiConfig.orderApi.getOrderPrice(OrderPriceParam("3")),
            CompanyOrderPriceCallback(this))
    }

    override fun onResume() {
        super.onResume()

        // The blank-parameter return calls finish() inside onCreate, after which onResume is
        // skipped, so payHelper is assigned whenever this runs.
        if (payHelper.isDialogShowing) {
            payHelper.loadBalances()
        }
    }

    override fun needsLogin() = true

    override fun useLightStatusBar() = true
}
