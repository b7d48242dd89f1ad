/*
 * Shows the company recharge screen. Payment info is requested through companyApi.getPayInfo with
 * a RechargeInfoCallback, once in onCreate and again on each pull-to-refresh. The bill text, the
 * description view and the copy view each get an AccountRechargeClickListener with type 0, 1 or 2.
 * That listener reads this activity's public stringParam and companyInfo fields.
 */
package com.fennovia.android.ui.business_account

import android.os.Bundle
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.ApiConfig
import app.base.BaseActivity
import app.business.account.callback.RechargeInfoCallback
import com.fennovia.android.R
import com.fennovia.android.bean.BusinessRechargeInfoBean
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout

/**
 * 充值页面
 *
 */
class AccountRechargeActivity : BaseActivity() {

    /**
     * Read by the copy action of AccountRechargeClickListener, which does nothing while this is
     * null.
     */
    var companyInfo: BusinessRechargeInfoBean.Data? = null
    /**
     * Exposed as a plain field and forwarded to the billing records screen by the type-0 click
     * action.
     */
    @JvmField
    var stringParam: String = ""
    lateinit var refreshLayout: SwipeRefreshLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_recharge)

        // Set before any listener is attached, so clicks always see the value passed to this
        // screen.
        stringParam = getStringParam()

        refreshLayout = findViewById(
            R.id.refresh_layout
        )
        // Every pull enqueues a new request with a new callback instance.
        refreshLayout.setOnRefreshListener {
            enqueueCall(
                ApiConfig.companyApi.getPayInfo(),
                RechargeInfoCallback(this@AccountRechargeActivity)
            )
        }

        val topArea = findViewById<TopWhiteAreaLayout>(
            R.id.top_area
        )
        topArea.setActivityBack(this)
        topArea.setTitle(R.string.account_recharge)
        with(topArea.getRightTxtView()) {
            setText(R.string.bill)
            setOnClickListener(
                AccountRechargeClickListener(
                    0, this@AccountRechargeActivity
                )
            )
        }
        applyTopPadding(refreshLayout, topArea, topArea)

        findViewById<View>(R.id.recharge_desc).setOnClickListener(
            AccountRechargeClickListener(
                1, this
            )
        )

        findViewById<View>(R.id.copy_info).setOnClickListener(
            AccountRechargeClickListener(
                2, this
            )
        )

        // Setting isRefreshing programmatically does not fire the refresh listener in
        // SwipeRefreshLayout. That is why the first load is enqueued explicitly, and the spinner
        // is then turned on by hand.
        val call = ApiConfig.companyApi.getPayInfo()
        enqueueCall(call, RechargeInfoCallback(this))
        refreshLayout.isRefreshing = true
    }

    override fun useLightStatusBar() = true

    companion object {
        const val REQUEST_INDEX = 0
    }
}
