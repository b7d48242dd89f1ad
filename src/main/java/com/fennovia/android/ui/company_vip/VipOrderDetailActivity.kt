/*
 * Shows one sea-plan order, fetched by its id, and keeps it current. onCreate reads the id, the
 * opener's status and the confirm-client flag, sets the confirm action from that status, then
 * loads the order. Each successful load ends in showOrder, which takes the server's status over
 * the passed one, fills the views and reruns updateActions, so the action follows the latest
 * status. Any OrderStatusEvent on the EventBus reloads the order, including the one
 * OrderStatusCallback posts after the client is confirmed here; the activity listens from onCreate
 * until onDestroy.
 */
package com.fennovia.android.ui.company_vip

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.base.BaseActivity
import app.chat.text.CommonUtils
import app.common.model.OrderStatusEvent
import app.industry.select.AppUtils
import c.m.d.y7.PushHelper
import com.facebook.drawee.view.SimpleDraweeView
import com.fennovia.android.R
import com.fennovia.android.bean.SeaPlanOrderBean
import dream.base.ui.DreamApp
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import retrofit2.Call
import retrofit2.Response

/**
 * One sea-plan order: its state, quotation, client company and goods. Opened to confirm the
 * client, it offers that action while the order is in execution (status "3").
 */
class VipOrderDetailActivity : BaseActivity() {

    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var confirmClientView: View

    /**
     * Filled from the launch params in onCreate. status starts as the opener's value and is
     * replaced by each loaded order's status whenever the server sends one.
     */
    private var orderId = ""
    private var status = ""
    /**
     * True only when opened through startConfirmClient, because start passes false in the same
     * position.
     */
    private var confirmClient = false

    override fun useLightStatusBar() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before the first load, so an OrderStatusEvent posted while this screen lives
        // reaches onOrderStatusChange; onDestroy unregisters it.
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_vip_order_detail)
        params.run {
            orderId = stringParam1
            status = stringParam2
            confirmClient = boolParam
        }
        refreshLayout = setTopWhiteArea(R.string.order)
        refreshLayout.setOnRefreshListener { loadOrder() }

        confirmClientView = findViewById(R.id.confirm_effective_client)
        confirmClientView.setOnClickListener {
            // The request is sent only from the dialog's confirm. Its callback toasts and posts
            // OrderStatusEvent, which reloads this order so the action follows the new status.
            PushHelper.showConfirmDialog(this, DreamApp.getStr(R.string.confirm_effective_client_prompt), null, null) {
                enqueueCall(ApiConfig.tradeApi.confirmSeaPlanClient(orderId), OrderStatusCallback(R.string.operate_success))
            }
        }
        // Runs before the order arrives, so the action first follows the opener's status. For
        // example, a confirm-client open with status "3" shows it at once.
        updateActions()

        refreshLayout.isRefreshing = true
        loadOrder()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Reloads on any OrderStatusEvent; the handler does not read the event.
     */
    @Subscribe
    fun onOrderStatusChange(event: OrderStatusEvent) {
        loadOrder()
    }

    private fun updateActions() {
        // Both conditions must hold. For example, start with status "3" still hides the action
        // because confirmClient is false.
        confirmClientView.visibility = if (confirmClient && status == "3") View.VISIBLE else View.GONE
    }

    private fun loadOrder() {
        enqueueCall(ApiConfig.tradeApi.getSeaPlanOrderInfo(orderId), object : ResultCallback<SeaPlanOrderBean>() {
            // Stops the spinner whether the load succeeded or failed.
            override fun onFinish(success: Boolean, error: Throwable?, networkError: Boolean) {
                refreshLayout.isRefreshing = false
            }

            override fun onSuccess(call: Call<SeaPlanOrderBean>?, response: Response<SeaPlanOrderBean>?, result: SeaPlanOrderBean?) {
                // Only the first item of datas is shown; an empty or missing list leaves the views
                // as they were.
                val order = result?.datas?.firstOrNull() ?: return
                showOrder(order)
            }
        })
    }

    private fun showOrder(order: SeaPlanOrderBean.Data) {
        // A null status from the server keeps the previous one, instead of falling into the else
        // branch below and reading as terminated.
        status = order.status ?: status
        // Any status outside "0" to "5" and "7", such as "6", shows as terminated.
        findViewById<TextView>(R.id.status).setText(when (status) {
            "7" -> R.string.wait_select_order
            "0" -> R.string.pending
            "1" -> R.string.to_be_confirmed
            "2" -> R.string.to_be_released
            "3" -> R.string.in_execution
            "4" -> R.string.pending_payment
            "5" -> R.string.complete2
            else -> R.string.terminated
        })
        findViewById<TextView>(R.id.time).text = order.time ?: ""
        val priceView = findViewById<TextView>(R.id.price)
        // Status "0" has no quotation yet, so a waiting text takes the price's place.
        if (status == "0") {
            priceView.setText(R.string.waiting_quotation)
        } else {
            priceView.text = order.price.toString()
        }
        findViewById<TextView>(R.id.content).text = order.context ?: ""

        val company = order.companyinfo
        CommonUtils.setImage(ApiConfig.resolveImageUrl(company?.pic), findViewById<SimpleDraweeView>(R.id.company_icon))
        val companyName = findViewById<TextView>(R.id.company_name)
        // Only starmark "1" gets the star-marked name; a missing company leaves the name empty.
        if (company?.starmark == "1") {
            AppUtils.setStarMarkText(companyName, company?.companyname)
        } else {
            companyName.text = company?.companyname ?: ""
        }
        CommonUtils.setImage(ApiConfig.resolveImageUrl(company?.countryico), findViewById<SimpleDraweeView>(R.id.icon_country))
        findViewById<TextView>(R.id.country_name).text = company?.country ?: ""

        CommonUtils.setImage(ApiConfig.resolveImageUrl(order.hsinfo?.imgurl), findViewById<SimpleDraweeView>(R.id.goods_img))
        findViewById<TextView>(R.id.goods6_name).text = order.hsinfo?.code_desc ?: ""
        findViewById<TextView>(R.id.goods6_code).text = "HS " + AppUtils.formatCode4(order.hscode)
        // Reruns updateActions with the status just taken from the server.
        updateActions()
    }

    companion object {
        fun start(context: Context, orderId: String, status: String) {
            PushHelper.startActivityWithStrings(context, VipOrderDetailActivity::class.java, orderId, status,
                    null, null, null, false, 0, 0x170)
        }

        /** Opens the order to confirm its client. */
        fun startConfirmClient(context: Context, orderId: String, status: String) {
            // Differs from start only in the true flag, which onCreate reads into confirmClient.
            PushHelper.startActivityWithStrings(context, VipOrderDetailActivity::class.java, orderId, status,
                    null, null, null, true, 0, 0x170)
        }
    }
}
