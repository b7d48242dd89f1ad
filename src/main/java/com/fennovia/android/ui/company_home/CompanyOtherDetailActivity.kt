/*
 * Loads company information for the code passed as the activity's string parameter. The request is
 * made on create, on pull-to-refresh and from the retry button, each time with a new
 * CompanyDetailCallback holding this activity. One InfoDialog is created per activity in onCreate.
 * The companion's getDialog, marked JvmStatic so Java can call it as a static method, hands that
 * dialog to outside code.
 */
package com.fennovia.android.ui.company_home

import android.os.Bundle
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.company.detail.CompanyDetailCallback
import com.fennovia.android.R
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage
import app.base.BaseActivity
import app.api.ApiConfig
import app.dialog2.InfoDialog

class CompanyOtherDetailActivity : BaseActivity() {
    lateinit var refreshLayout: SwipeRefreshLayout
    /**
     * Created in onCreate before the first request; calling getDialog earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dialog: InfoDialog
    lateinit var emptyDataPage: EmptyDataPage
    lateinit var checkNetworkLayout: CheckNetworkLayout

    var companyCode = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_company_other_detail)

        companyCode = stringParam

        refreshLayout = setTopWhiteArea(R.string.company_detail1)
        // Swipe refresh repeats the same request; the gesture shows the spinner itself.
        refreshLayout.setOnRefreshListener { enqueueCall(ApiConfig.tradeApi.getCompanyInfo(companyCode), CompanyDetailCallback(this)) }

        dialog = InfoDialog(this)

        emptyDataPage = findViewById(R.id.empty_page)
        emptyDataPage.hideTopDivider()
        emptyDataPage.setInfo(R.string.company_info_empty)

        checkNetworkLayout = findViewById(R.id.check_network)
        checkNetworkLayout.setBottomWeight(1)
        checkNetworkLayout.btn.setOnClickListener {
            enqueueCall(ApiConfig.tradeApi.getCompanyInfo(companyCode), CompanyDetailCallback(this@CompanyOtherDetailActivity))
            refreshLayout.isRefreshing = true
        }

        // A programmatic request does not start the spinner, so it is switched on by hand right
        // after.
        enqueueCall(ApiConfig.tradeApi.getCompanyInfo(companyCode), CompanyDetailCallback(this))
        refreshLayout.isRefreshing = true
    }

    override fun needsLogin() = true

    override fun useLightStatusBar() = true

    companion object {
        @JvmStatic
        fun getDialog(activity: CompanyOtherDetailActivity): InfoDialog = activity.dialog
    }
}
