/*
 * Shows a company's account screen with its fund balance and links to related screens. onCreate
 * reads the company code handed to the activity, wires the title-bar text and six option rows to
 * OptionClickListener, and starts the fund request, which pull-to-refresh repeats and whose result
 * goes to AccountCoinsCallback. The activity is registered with EventBus from onCreate until
 * onDestroy and closes itself when a MarkerThree event is posted in that time. companyCode has to
 * be set before the request or any click, since most options pass it on.
 */
package com.fennovia.android.ui.business_account

import android.os.Bundle
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.BaseActivity
import app.api.ApiConfig
import c.m.d.y7.PushHelper
import com.fennovia.android.R
import com.fennovia.android.bean.CompanyCodeParam
import com.fennovia.android.ui.gold.buy_data_service.BuyDataServiceActivity
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout
import dream.base.ui.web.WebActivity
import app.business.account.callback.AccountCoinsCallback
import app.common.model.MarkerThree
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

// 企业账户首页
class BusinessAccountActivity : BaseActivity() {

    var companyCode = ""
    lateinit var refreshLayout: SwipeRefreshLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this registration the @Subscribe handler below is never called; the matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_business_account)
        // stringParam comes from BaseActivity and must be read before loadBalance, because the
        // request and the option clicks use companyCode.
        companyCode = stringParam

        refreshLayout = findViewById(R.id.refresh_layout)
        refreshLayout.setOnRefreshListener { loadBalance() }

        val topArea = findViewById<TopWhiteAreaLayout>(R.id.top_area)
        topArea.setActivityBack(this)
        topArea.setTitle(R.string.business_account)
        topArea.rightTxtView.setText(R.string.transfer_permissions)
        topArea.rightTxtView.setOnClickListener(OptionClickListener(0, this))

        applyTopPadding(refreshLayout, topArea, topArea)
        findViewById<View>(R.id.recharge).setOnClickListener(OptionClickListener(1, this))
        findViewById<View>(R.id.coins_desc).setOnClickListener(OptionClickListener(2, this))
        findViewById<View>(R.id.consumption_rights).setOnClickListener(OptionClickListener(3, this))
        findViewById<View>(R.id.billing_information).setOnClickListener(OptionClickListener(4, this))
        findViewById<View>(R.id.expenses_record).setOnClickListener(OptionClickListener(5, this))
        findViewById<View>(R.id.purchased_data_service).setOnClickListener(OptionClickListener(6, this))

        // The first load is started in code rather than by a swipe, so the spinner is switched on
        // here by hand.
        refreshLayout.isRefreshing = true
        loadBalance()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The request carries only the company code; enqueueCall sends it and AccountCoinsCallback,
     * given this activity, handles the reply.
     */
    private fun loadBalance() {
        enqueueCall(ApiConfig.companyApi.getCompanyFund(
                CompanyCodeParam(companyCode)), AccountCoinsCallback(this))
    }

    // Handles the top-area and option clicks, selected by index
    class OptionClickListener(
            private val index: Int,
            private val target: Any) : View.OnClickListener {

        /**
         * target is cast to BusinessAccountActivity in every branch, so it has to be that
         * activity. Index 0 is the title-bar text and 1 to 6 are the rows in the order set in
         * onCreate; for example index 4 opens BillingInformationActivity with the current
         * companyCode. Index 2 opens a fixed web page, index 6 passes "1" instead of the company
         * code, and any other index throws.
         */
        override fun onClick(v: View?) {
            when (index) {
                0 ->
                    PushHelper.startActivityWithString(target as BusinessAccountActivity,
                            SelectTransferorActivity::class.java, target.companyCode)
                1 ->
                    PushHelper.startActivityWithString(target as BusinessAccountActivity,
                            AccountRechargeActivity::class.java, target.companyCode)
                2 ->
                    WebActivity.start(target as BusinessAccountActivity,
                            "https://mp.company.example/coin-intro/", "", true)
                3 ->
                    PushHelper.startActivityWithString(target as BusinessAccountActivity,
                            ConsumptionRightsActivity::class.java, target.companyCode)
                4 -> PushHelper.startActivityWithString(target as BusinessAccountActivity,
                            BillingInformationActivity::class.java, target.companyCode)
                5 -> PushHelper.startActivityWithString(target as BusinessAccountActivity,
                            CostRecordActivity::class.java, target.companyCode)
                6 -> PushHelper.startActivityWithString(target as BusinessAccountActivity,
                            BuyDataServiceActivity::class.java, "1")
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * Any MarkerThree posted on the default EventBus while this activity is registered closes it.
     */
    @Subscribe
    fun onTransferPermissionSuccess(event: MarkerThree) {
        finish()
    }
}
