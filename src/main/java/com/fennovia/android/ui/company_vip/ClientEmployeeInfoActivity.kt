/*
 * Shows one client employee's details, fetched by asking the employee-list API for a one-record
 * page picked by the launch parameters. onCreate reads the keyword and index, labels each row and
 * starts loadEmployees. Pull-to-refresh reruns the same request. The callback fills the name, job,
 * email, phone, address and social rows, gives email, phone and address a link, share or message
 * action, and sets the email state badge.
 */
package com.fennovia.android.ui.company_vip

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.actions.ActivityLinkAction
import app.ui.actions.ActivityMessageAction
import app.ui.actions.ActivityShareAction
import app.industry.select.AppUtils
import com.fennovia.android.R
import com.fennovia.android.bean.ClientEmployeeListBean
import com.fennovia.android.bean.ClientEmployeeListParam
import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.base.BaseActivity
import retrofit2.Call
import retrofit2.Response

/**
 * 客户详情 - 员工信息
 */
class ClientEmployeeInfoActivity : BaseActivity() {
    private lateinit var refreshLayout: SwipeRefreshLayout

    /**
     * Search keyword and list index from the launch params. Together they pick which single
     * employee is fetched.
     */
    private var keyword = ""
    private var page = 1

    override fun useLightStatusBar() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val params = this.params
        keyword = params.stringParam1
        // intParam is a zero-based row index rather than a page number. loadEmployees adds 1 to
        // it.
        page = params.intParam

        setContentView(R.layout.activity_client_employee_info)
        refreshLayout = setTopWhiteArea(R.string.company_employee_info)
        refreshLayout.setOnRefreshListener { loadEmployees() }

        AppUtils.setTitleText(this, R.id.name, R.string.name)
        AppUtils.setTitleText(this, R.id.job, R.string.job)
        AppUtils.setTitleText(this, R.id.email, R.string.email)
        AppUtils.setTitleText(this, R.id.phone, R.string.mobile)
        AppUtils.setTitleText(this, R.id.address, R.string.employee_addr)

        AppUtils.setTitleText(this, R.id.facebook, R.string.facebook)
        AppUtils.setTitleText(this, R.id.twitter, R.string.twitter)

        loadEmployees()
        // The spinner is turned on by hand for the first load, because SwipeRefreshLayout calls
        // its listener only on a user swipe. onFinish turns it off again.
        refreshLayout.isRefreshing = true
    }

    /**
     * Requests page page + 1 with a page size of 1, so the one record returned is the employee at
     * that index. With page 3 the call asks for page 4, which is the fourth match for keyword. A
     * refresh sends exactly the same values.
     */
    private fun loadEmployees() {
        // 每页一条，按列表中的位置取出该员工
        val param = ClientEmployeeListParam(keyword, page + 1, 1)
        val call = ApiConfig.tradeApi.getCompanyPerson(param)

        enqueueCall(call, object : ResultCallback<ClientEmployeeListBean>() {
            // Runs on both success and failure, so the spinner always stops. After a failure the
            // rows keep whatever they showed before.
            override fun onFinish(success: Boolean, error: Throwable?, networkIssue: Boolean) {
                refreshLayout.isRefreshing = false
            }

            override fun onSuccess(call: Call<ClientEmployeeListBean>?, response: Response<ClientEmployeeListBean>?, bean: ClientEmployeeListBean?) {
                // A missing bean, a null list or an empty list returns early and leaves every row
                // unchanged.
                val data = bean?.datas?.firstOrNull() ?: return

                AppUtils.updateValue(this@ClientEmployeeInfoActivity, R.id.name, data.name, null)
                AppUtils.updateValue(this@ClientEmployeeInfoActivity, R.id.job, data.job_title, null)
                AppUtils.updateValue(this@ClientEmployeeInfoActivity, R.id.email, data.email, ActivityLinkAction(this@ClientEmployeeInfoActivity, data.email))

                val stateView = findViewById<TextView>(R.id.value_state_view)
                // A null status becomes an empty string and falls into the else branch, which
                // hides the badge. Only the strings 0, 1 and 2 show a coloured label.
                when (data.email_status ?: "") {
                    "0" -> {
                        stateView.setTextColor(0xFF999999.toInt())
                        stateView.setText(R.string.not_verified)
                    }
                    "1" -> {
                        stateView.setTextColor(0xFF29AB97.toInt())
                        stateView.setText(R.string.verified)
                    }
                    "2" -> {
                        stateView.setTextColor(0xFFEC1B1B.toInt())
                        stateView.setText(R.string.mail_bounce)
                    }
                    else -> stateView.visibility = View.GONE
                }

                // Phone and address each get an action built from the same value they display.
                AppUtils.updateValue(this@ClientEmployeeInfoActivity, R.id.phone, data.mobile, ActivityShareAction(this@ClientEmployeeInfoActivity, data.mobile))
                AppUtils.updateValue(this@ClientEmployeeInfoActivity, R.id.address, data.contact_location, ActivityMessageAction(this@ClientEmployeeInfoActivity, data.contact_location))

                // Social profiles go through updateWebValue rather than updateValue and pass no
                // action argument.
                AppUtils.updateWebValue(this@ClientEmployeeInfoActivity, R.id.facebook, data.facebook)
                AppUtils.updateWebValue(this@ClientEmployeeInfoActivity, R.id.twitter, data.twitter)
            }
        })
    }
}
