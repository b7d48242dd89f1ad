/*
 * Lets the user exchange gold for a chosen HS goods code, with a quantity that costs 10 gold per
 * unit. onCreate checks the code passed in the intent, loads the goods info and the gold balance,
 * and wires the quantity and action buttons. goldBalance and count are shared state: every change
 * to either one runs updateButtonVisibility, which shows either the exchange button or the
 * recharge button. A successful exchange shows a notice whose dismissal broadcasts a
 * GoldChangedEvent. The activity registers on EventBus so that later gold changes reload the
 * balance.
 */
package com.fennovia.android.ui.gold

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.fennovia.android.R
import com.fennovia.android.bean.BaseGoods6Info
import com.fennovia.android.bean.GoldHoldInfo
import app.industry.select.AppUtils
import com.fennovia.android.event.GoldChangedEvent
import com.fennovia.android.ui.goods6.Goods6HomeActivity
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout
import com.facebook.drawee.view.SimpleDraweeView

import app.dialog2.NoticeDialog
import c.m.d.y7.PushHelper
import app.api.ApiConfig
import app.api.callback.ResultCallback
import dream.base.http.base2.HttpResult
import app.base.BaseActivity
import dream.base.ui.DreamApp
import app.chat.text.CommonUtils
import app.chat.text.MainHandlerHolder
import app.ui.dialog.ProgressDialogHelper

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import retrofit2.Call
import retrofit2.Response

class Goods6ExchangeActivity : BaseActivity() {
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var dlgHelper: ProgressDialogHelper

    /**
     * Filled from the "goods_code" extra; the activity finishes at once if this is empty.
     */
    private var goods6Code: String = ""
    /**
     * Last balance loaded from the server; it stays 0 until the first load succeeds.
     */
    private var goldBalance = 0
    /**
     * Quantity to exchange; the minus button never takes it below 1, and nothing caps it above.
     */
    private var count = 1

    override fun isSwipeBackEnabled(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_good6_exchange)

        // Registered before the goods-code check, so onDestroy can unregister even when the
        // activity finishes early.
        EventBus.getDefault().register(this)
        dlgHelper = ProgressDialogHelper(this)

        goods6Code = intent.getStringExtra("goods_code") ?: ""
        if (goods6Code.isEmpty()) {
            CommonUtils.showToastText("参数错误")
            finish()
            return
        }

        refreshLayout = findViewById(R.id.refresh_layout)
        refreshLayout.setOnRefreshListener { loadGoldBalance() }
        findViewById<TopWhiteAreaLayout>(R.id.top_area).run {
            setCloseActivity(this@Goods6ExchangeActivity)
            setTitle(R.string.user_exchange_goods6)
            applyTopPadding(refreshLayout, this, this)
        }

        // The "HS " label prefix is followed by the code as formatted by AppUtils.formatCode4.
        findViewById<TextView>(R.id.goods6_code).text = "HS " + AppUtils.formatCode4(goods6Code)
        enqueueCall(ApiConfig.tradeApi.getHs6BaseInfo(goods6Code), object : ResultCallback<BaseGoods6Info>() {
            override fun onSuccess(call: Call<BaseGoods6Info>, resp: Response<BaseGoods6Info>, info: BaseGoods6Info?) {
                // A null or blank image URL hides the image view instead of leaving an empty
                // placeholder.
                findViewById<SimpleDraweeView>(R.id.goods6_image).run {
                    info?.datas?.imgurl.also {
                        if (it.isNullOrBlank()) {
                            visibility = View.GONE
                        } else {
                            visibility = View.VISIBLE
                            CommonUtils.setImage(ApiConfig.resolveImageUrl(it), this)
                        }
                    }
                }
                findViewById<TextView>(R.id.goods6_name).text = info?.datas?.code_desc ?: ""
            }
        })

        // Shows the unit price using the same 10 that the fee calculations multiply by count.
        findViewById<TextView>(R.id.fee).text = DreamApp.getStr(R.string.exchange_price, 10)
        findViewById<View>(R.id.minus).setOnClickListener {
            if (count > 1) {
                --count
                updateCountAndFee()
            }
        }
        findViewById<View>(R.id.add).setOnClickListener {
            ++count
            updateCountAndFee()
        }
        // Runs once at start so the fee text and button state match count = 1 before any click.
        updateCountAndFee()

        findViewById<View>(R.id.do_task_get_gold).setOnClickListener {
            startActivity(Intent(this, GoldHallActivity::class.java))
        }
        findViewById<View>(R.id.gold_recharge).setOnClickListener {
            startActivity(Intent(this, GoldRechargeActivity::class.java))
        }
        findViewById<View>(R.id.gold_exchange).setOnClickListener { submitExchange() }

        // setOnRefreshListener fires only on a user swipe, so the spinner is turned on here by
        // hand for the first load.
        refreshLayout.isRefreshing = true
        loadGoldBalance()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Suppress("unused")
    @Subscribe
    fun onRecharge(event: GoldChangedEvent) {
        // Whether this event type triggers a reload is decided by the event's shouldRefresh.
        if (event.shouldRefresh()) {
            refreshLayout.isRefreshing = true
            loadGoldBalance()
        }
    }

    private fun updateCountAndFee() {
        findViewById<TextView>(R.id.count).text = count.toString()
        // Example: count 3 gives a fee of 30. The digits "30" are then highlighted inside the
        // gold_count text.
        val fee = count * 10
        fee.toString().also {
            DreamApp.getStr(R.string.gold_count, fee).also { text ->
                findViewById<TextView>(R.id.inner_gold_exchange_fee).text =
                    CommonUtils.highlightText(text, it, DreamApp.getColorInt(R.color.color_ff9000), 1.6f, true)
            }
        }
        updateButtonVisibility()
    }

    private fun updateButtonVisibility() {
        val fee = count * 10
        // Example: a balance of 25 with a fee of 30 shows recharge and hides exchange; with a fee
        // of 20 it is the other way round.
        if (goldBalance >= fee) {
            findViewById<View>(R.id.gold_recharge).visibility = View.GONE
            findViewById<View>(R.id.gold_exchange).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.gold_recharge).visibility = View.VISIBLE
            findViewById<View>(R.id.gold_exchange).visibility = View.GONE
        }
    }

    private fun loadGoldBalance() {
        enqueueCall(ApiConfig.companyApi.getFundInfo(), object : ResultCallback<GoldHoldInfo>() {
            override fun onSuccess(call: Call<GoldHoldInfo>, response: Response<GoldHoldInfo>, resp: GoldHoldInfo?) {
                // A missing body or balance counts as 0, which makes the recharge button appear.
                goldBalance = resp?.datas?.balance ?: 0
                findViewById<TextView>(R.id.gold_count).text = DreamApp.getStr(R.string.gold_count, goldBalance)
                updateButtonVisibility()
            }

            // Stops the refresh spinner whether the call succeeded or failed; after a failure
            // goldBalance keeps its previous value.
            override fun onFinish(success: Boolean, error: Throwable?, networkIssue: Boolean) {
                super.onFinish(success, error, networkIssue)
                refreshLayout.isRefreshing = false
            }
        })
    }

    private fun submitExchange() {
        val fee = count * 10
        // Checks again against the last loaded balance, because the balance can change through
        // events after the buttons were laid out.
        if (fee > goldBalance) {
            DreamApp.getStr(R.string.gold_not_enough).also { message ->
                PushHelper.showConfirmDialog(this, message, DreamApp.getStr(R.string.do_recharge), null) {
                    startActivity(Intent(this, GoldRechargeActivity::class.java))
                }
            }
            return
        }

        // The spinner is dismissed on every path below: at once on failure, or after the notice is
        // shown on success.
        dlgHelper.showSpinnerDialog(R.string.exchanging_goods, true, false)
        // Sends both the total fee and the count, so the server receives the same count × 10 that
        // was checked locally.
        enqueueCall(ApiConfig.companyApi.exchangeGoods6(goods6Code, fee, count), object : ResultCallback<HttpResult>() {

            override fun onSuccess(call: Call<HttpResult>, resp: Response<HttpResult>, s: HttpResult?) {
                // the result is handled in onFinish
            }

            override fun onFinish(success: Boolean, error: Throwable?, networkIssue: Boolean) {
                super.onFinish(success, error, networkIssue)
                if (success) {
                    // The notice is delayed by 2 seconds and skipped if the activity is finishing
                    // or destroyed by then, so it is never shown on a dead window.
                    MainHandlerHolder.mainHandler.postDelayed({
                        if (isFinishing || isDestroyed) return@postDelayed
                        NoticeDialog(this@Goods6ExchangeActivity).apply {
                            confirmInfoView.text = DreamApp.getStr(R.string.exchange_goods_ok)
                            setCanceledOnTouchOutside(false)
                            listener = object : NoticeDialog.NoticeListener {
                                override fun onConfirm(dialog: NoticeDialog) {
                                    // The activity is finished first. If it was opened with the
                                    // "search_goods" extra, the goods page is then opened for the
                                    // same code.
                                    finish()
                                    // 搜索后兑换的 HSCode 码，此处是则从搜索进入的页面，此处需要再跳转至解读页面
                                    if (intent.getBooleanExtra("search_goods", false)) {
                                        PushHelper.startActivityWithString(this@Goods6ExchangeActivity, Goods6HomeActivity::class.java, goods6Code)
                                    }
                                }
                            }
                            // Dismissing the notice broadcasts GoldChangedEvent, which this
                            // activity's onRecharge also receives.
                            setOnDismissListener(GoldExchangeDismissListener)
                            show()
                            dlgHelper.dismissSpinnerDialog()
                        }
                    }, 2000)
                } else {
                    dlgHelper.dismissSpinnerDialog()
                }
            }

        })
    }

    companion object {
        /**
         * Plain entry point; without the "search_goods" extra, confirming a successful exchange
         * only closes the activity.
         */
        fun start(context: Context, goodsCode: String) {
            val intent = Intent(context, Goods6ExchangeActivity::class.java)
            intent.putExtra("goods_code", goodsCode)
            context.startActivity(intent)
        }

        /**
         * Same as start, but after a successful exchange the user is forwarded to
         * Goods6HomeActivity.
         */
        fun startWithSearch(context: Context, goodsCode: String) {
            val intent = Intent(context, Goods6ExchangeActivity::class.java)
            intent.putExtra("goods_code", goodsCode)
            intent.putExtra("search_goods", true)
            context.startActivity(intent)
        }
    }
}
