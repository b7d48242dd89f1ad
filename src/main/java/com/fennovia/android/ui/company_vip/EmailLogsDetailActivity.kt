/*
 * Shows the details of one email log identified by stringParam. onCreate labels six field rows
 * through AppUtils.setTitleText and then requests the log detail. The response is handed to
 * EmailLogDetailCallback, which receives this activity, and a pull-to-refresh sends the same
 * request again.
 */
package com.fennovia.android.ui.company_vip

import android.os.Bundle
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.ApiConfig
import app.base.BaseActivity
import app.client.ui.EmailLogDetailCallback
import app.industry.select.AppUtils
import com.fennovia.android.R
import com.fennovia.android.bean.EmailLogDataParam

class EmailLogsDetailActivity: BaseActivity() {

    override fun useLightStatusBar() = true

    /**
     * This field is not private, and EmailLogDetailCallback is given the activity itself.
     */
    lateinit var refreshLayout: SwipeRefreshLayout

    private var logCode = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logCode = stringParam
        setContentView(R.layout.activity_email_logs_detail)
        refreshLayout = setTopWhiteArea(R.string.email_details)
        refreshLayout.setOnRefreshListener {
            // A refresh builds the same request and callback as the first load in onCreate.
            enqueueCall(ApiConfig.tradeApi.getEmailLogDetail(EmailLogDataParam(logCode)), EmailLogDetailCallback(this))
        }
        AppUtils.setTitleText(this, R.id.address_view, R.string.email_address)
        AppUtils.setTitleText(this, R.id.contact_view, R.string.contact_person)
        AppUtils.setTitleText(this, R.id.job_view, R.string.job)
        AppUtils.setTitleText(this, R.id.state_view, R.string.email_status)
        AppUtils.setTitleText(this, R.id.time_view, R.string.time)
        AppUtils.setTitleText(this, R.id.returned_view, R.string.return_reason)
        enqueueCall(ApiConfig.tradeApi.getEmailLogDetail(EmailLogDataParam(logCode)), EmailLogDetailCallback(this))
        // The spinner is shown after the first request has been queued; this first load is not
        // started through the refresh listener.
        refreshLayout.isRefreshing = true
    }


}
