/*
 * Lets the user pick one of six fixed coin packages and pay for it through WeChat. onCreate fills
 * each package card from the index-aligned goldAmounts and moneyAmounts lists and keeps exactly
 * one card selected, storing its index in selectedIndex. The confirm button's listener reads that
 * index to create the pay order. When a CountHolder with count 0 arrives over EventBus, the screen
 * posts a PurchaseChecker, which GoldHallActivity uses to reload its balance, and then closes.
 */
package com.fennovia.android.ui.gold

import app.chat.text.CommonUtils
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.TextView
import app.api.ApiConfig
import app.base.BaseActivity
import app.ui.helper.UiHelper
import com.fennovia.android.R
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout
import app.common.model.CountHolder
import app.common.model.PurchaseChecker
import app.common.model.PurchaseType
import app.gold.pay.WeChatPayCallback
import c.m.d.y7.PushHelper
import dream.base.ui.DreamApp
import dream.base.ui.web.WebActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class GoldRechargeActivity : BaseActivity() {
    override fun needsLogin(): Boolean = true
    override fun useLightStatusBar(): Boolean = true

    /**
     * Index into goldAmounts and moneyAmounts of the chosen card. Its starting value of 0 matches
     * pay1 being preselected in onCreate.
     */
    private var selectedIndex = 0

    /**
     * Nested listener that holds the activity so it can read selectedIndex and start screens. One
     * instance is created per button, each with its own click code.
     */
    class GoldRechargeClickListener(private val clickType: Int, private val activity: GoldRechargeActivity) :
        View.OnClickListener {
        override fun onClick(v: View) {
            when (clickType) {
                CLICK_RECHARGE_RECORD -> {
                    activity.startActivity(Intent(activity, RechargeRecordActivity::class.java))
                }

                CLICK_SURE_RECHARGE -> {
                    // Without WeChat installed, no order is created and only a toast is shown.
                    if (PushHelper.isWeChatInstalled(activity)) {
                        val selectedIndex = activity.selectedIndex
                        val amountRMB = moneyAmounts!![selectedIndex]
                        // Package ids are 1-based. For example, the fourth card has index 3, so it
                        // is package 4, priced at 300 and sent as 30000.
                        val packageId = selectedIndex + 1
                        // Amount is sent in the smallest currency unit
                        activity.enqueueCall(
                            ApiConfig.orderApi2.addPayOrder(packageId, amountRMB * 100, "CNY"),
                            WeChatPayCallback(activity)
                        )
                    } else {
                        CommonUtils.showToast(R.string.install_wechat)
                    }
                }

                CLICK_APPLY_INVOICE -> {
                    activity.startActivity(Intent(activity, InvoiceActivity::class.java))
                }

                CLICK_INVOICE_DESCRIPTION -> {
                    activity.startActivity(Intent(activity, InvoiceDescriptionActivity::class.java))
                }

                CLICK_COINS_DESC -> {
                    WebActivity.start(
                        activity, "https://mp.vendor.example/coin-intro/", "", true
                    )
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gold_recharge)
        val topAreaLayout = findViewById<TopWhiteAreaLayout>(R.id.top_area)
        topAreaLayout.setActivityBack(this)
        topAreaLayout.setTitle(R.string.recharge_gold)
        topAreaLayout.rightTxtView.setText(DreamApp.getLocalizedString(R.string.bill))
        topAreaLayout.rightTxtView.setOnClickListener(GoldRechargeClickListener(CLICK_RECHARGE_RECORD, this))
        applyTopPadding(null, topAreaLayout, topAreaLayout)

        // pay1 starts selected to agree with selectedIndex = 0. The six views must stay in the
        // same order as the amount lists.
        val pay1 = findViewById<View>(R.id.pay1)
        pay1.isSelected = true
        val pay2 = findViewById<View>(R.id.pay2)
        val pay3 = findViewById<View>(R.id.pay3)
        val pay4 = findViewById<View>(R.id.pay4)
        val pay5 = findViewById<View>(R.id.pay5)
        val pay6 = findViewById<View>(R.id.pay6)
        val payList = CommonUtils.asList(arrayOf(pay1, pay2, pay3, pay4, pay5, pay6))
        var i = 0
        for (pay in payList) {
            // Copied on each pass because i keeps changing, so each click handler keeps its own
            // card's index.
            val currentIndex = i
            val goldCount: String = DreamApp.getFormattedString(R.string.recharge_gold_count, goldAmounts!![currentIndex])
            val tvGoldCount: TextView = pay.findViewById<TextView>(R.id.gold_count)
            val keyword: String = goldAmounts!![currentIndex].toString()
            // Enlarges the first occurrence of the gold number in the formatted label, for example
            // the 200 on the third card, to 1.6 times its size. The label must contain those
            // digits; otherwise indexOf returns -1 and setSpan rejects the range.
            val keywordStart = goldCount.indexOf(keyword)
            val keywordEnd = keywordStart + keyword.length
            val span: Spannable = SpannableString(goldCount)
            span.setSpan(
                RelativeSizeSpan(1.6f),
                keywordStart,
                keywordEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            tvGoldCount.text = span

            pay.findViewById<TextView>(R.id.money_count)
                .text = DreamApp.getFormattedString(R.string.recharge_money_count, moneyAmounts!![currentIndex])

            // Keeps the selection exclusive: it clears all six cards, marks the tapped one and
            // stores its index for the confirm click.
            pay.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    selectedIndex = currentIndex
                    for (otherPay in payList) {
                        otherPay.isSelected = false
                    }
                    pay.isSelected = true
                }
            })
            i++
        }

        findViewById<View>(R.id.sure_recharge).setOnClickListener(
            GoldRechargeClickListener(
                CLICK_SURE_RECHARGE,
                this
            )
        )
        findViewById<View>(R.id.invoice).setOnClickListener(GoldRechargeClickListener(CLICK_APPLY_INVOICE, this))
        findViewById<View>(R.id.invoice_description).setOnClickListener(
            GoldRechargeClickListener(
                CLICK_INVOICE_DESCRIPTION,
                this
            )
        )
        findViewById<View>(R.id.coins_desc).setOnClickListener(GoldRechargeClickListener(CLICK_COINS_DESC, this))
        EventBus.getDefault().register(this)
    }

    @Subscribe
    fun onWeChatPayFinish(holder: CountHolder) {
        if (holder.count == 0) {
            CommonUtils.showToast(R.string.pay_success)
            EventBus.getDefault().post(PurchaseChecker(PurchaseType.Recharge))
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        val goldAmounts: List<Int>
        val moneyAmounts: List<Int>

        private const val CLICK_RECHARGE_RECORD = 0
        private const val CLICK_SURE_RECHARGE = 1
        private const val CLICK_APPLY_INVOICE = 2
        private const val CLICK_INVOICE_DESCRIPTION = 3
        private const val CLICK_COINS_DESC = 4

        /**
         * Both lists are built once, when the companion loads. Entry i of each list describes card
         * i, so both need six entries in the same order. Here each package is priced at the same
         * number as its coins, for example 600 for 600 coins.
         */
        init {
            goldAmounts = listOf(30, 100, 200, 300, 600, 1000)

            moneyAmounts = listOf(30, 100, 200, 300, 600, 1000)
        }
    }
}
