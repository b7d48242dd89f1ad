/*
 * Shows the employees of the company whose code arrives as the activity's string parameter. The
 * first page is requested on create, on pull-to-refresh and from the network-retry button, and
 * each reply goes to a new EmployeeListCallback holding this activity. EmployeeAdapter, wrapped in
 * a FooterAdapter, draws rows from the shared employees list. Each row's click listeners read that
 * same list through ItemClickListener. isSuperAccount and userId are set in onCreate before any
 * request, and during binding they decide on which rows the remove button appears.
 */
package com.fennovia.android.ui.company_home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import c.m.d.y7.PushHelper
import app.company.detail.EmployeeListCallback
import app.company.detail.RemoveEmployeeLambda
import com.fennovia.android.R
import com.fennovia.android.bean.EmployeesBean
import com.fennovia.android.ui.login.LoginActivity
import com.fennovia.android.ui.user_home.UserHomeActivity
import com.fennovia.android.ui.widget.AvatarLayout
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage3
import dream.base.ui.DreamApp
import app.base.BaseActivity
import app.api.ApiConfig
import app.session.AccountManager
import app.chat.text.ItemClickListener
import app.ui.recycler.FooterAdapter

class CompanyEmployeeActivity : BaseActivity() {
    lateinit var inflater: LayoutInflater
    lateinit var refreshLayout: SwipeRefreshLayout
    lateinit var employeeCountView: TextView
    lateinit var adapter: FooterAdapter<EmployeeViewHolder, EmployeeAdapter>
    lateinit var emptyDataPage: EmptyDataPage3
    lateinit var checkNetworkLayout: CheckNetworkLayout
    lateinit var loginLayout: View

    /**
     * Stays false unless onCreate finds the signed-in user is this company's super account, so
     * remove buttons are hidden by default.
     */
    var isSuperAccount = false
    var companyCode = ""

    /**
     * The one list read by EmployeeAdapter and by both ItemClickListeners; nothing in this class
     * adds to it or clears it.
     */
    val employees = mutableListOf<EmployeesBean.Data>()
    var userId = ""

    companion object {
        /**
         * Every fetch here uses this page, so refresh and retry always reload from the first page.
         */
        private const val INITIAL_PAGE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_company_employee)
        inflater = layoutInflater
        companyCode = stringParam
        val userData = AccountManager.instance.userData
        // only the super account of this company may remove employees
        isSuperAccount = userData != null && userData.companyCode == companyCode && userData.superAccount == "1"
        // Empty when there is no user data; isSuperAccount is then false too, so the empty id
        // never reveals a remove button.
        userId = userData?.userId ?: ""

        refreshLayout = setTopWhiteArea(R.string.company_detail4)
        // The swipe gesture shows the spinner itself; only the request and a fresh callback are
        // needed here.
        refreshLayout.setOnRefreshListener { enqueueCall(ApiConfig.userApi2.getEmployees(companyCode, INITIAL_PAGE), EmployeeListCallback(this)) }

        employeeCountView = findViewById(R.id.employee_count)

        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // FooterAdapter wraps EmployeeAdapter, which is why the field's type names both the holder
        // and the inner adapter.
        adapter = FooterAdapter(layoutInflater, EmployeeAdapter())
        recyclerView.adapter = adapter

        loginLayout = findViewById(R.id.login_layout)
        findViewById<View>(R.id.login).setOnClickListener { LoginActivity.start(this) }

        emptyDataPage = findViewById(R.id.empty_page3)
        emptyDataPage.titleView.setText(R.string.company_employee_empty)
        emptyDataPage.infoView.setText(R.string.not_has_employee_reason2)

        checkNetworkLayout = findViewById(R.id.check_network)
        checkNetworkLayout.setBottomWeight(1)
        checkNetworkLayout.btn.setOnClickListener {
            enqueueCall(ApiConfig.userApi2.getEmployees(companyCode, INITIAL_PAGE), EmployeeListCallback(this@CompanyEmployeeActivity))
            refreshLayout.isRefreshing = true
        }

        // Initial load of page 0; a programmatic request does not start the spinner, so the next
        // line sets isRefreshing by hand, as the retry button does too.
        enqueueCall(ApiConfig.userApi2.getEmployees(companyCode, INITIAL_PAGE), EmployeeListCallback(this))
        refreshLayout.isRefreshing = true
    }

    override fun needsLogin() = true

    override fun useLightStatusBar() = true

    inner class EmployeeAdapter : RecyclerView.Adapter<EmployeeViewHolder>() {
        override fun getItemCount(): Int {
            return employees.size
        }

        override fun onBindViewHolder(holder: EmployeeViewHolder, position: Int) {
            val data = employees[position]
            holder.run {
                avatarLayout.setAvatar(data.picUrl, data.isRealEmployee)
                nameView.text = data.name
                val job: String? = data.job
                // Both branches set visibility because a recycled holder may still carry GONE from
                // an earlier row without a job.
                if (job.isNullOrBlank()) {
                    jobView.visibility = View.GONE
                } else {
                    jobView.visibility = View.VISIBLE
                    jobView.text = job
                }

                // Example: a super account with userId "7" sees no remove button on the row whose
                // userId is "7" and sees one on every other row. A non-super account sees none.
                // Both outcomes are assigned so that recycled rows are reset.
                removeView.visibility = if (!isSuperAccount || userId == data.userId) View.GONE else View.VISIBLE
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmployeeViewHolder {
            return EmployeeViewHolder(inflater.inflate(R.layout.item_company_employee, parent, false))
        }
    }

    inner class EmployeeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val avatarLayout = view.findViewById<AvatarLayout>(R.id.avatar_layout)
        val nameView = view.findViewById<TextView>(R.id.name)
        val jobView = view.findViewById<TextView>(R.id.job)
        val removeView = view.findViewById<View>(R.id.remove)

        init {
            // Login state is checked when the row is tapped, not when it is bound. Logged-out
            // users are sent to LoginActivity instead of the employee's home page.
            view.setOnClickListener(ItemClickListener(this, employees) { _, data ->
                if (!AccountManager.instance.isLoggedIn())
                    LoginActivity.start(this@CompanyEmployeeActivity)
                else
                    UserHomeActivity.start(this@CompanyEmployeeActivity, data.userId, 0)
            })

            // Tapping remove only opens a confirm dialog; the removal itself is handed to the
            // dialog as a RemoveEmployeeLambda for this activity and the tapped row's data.
            removeView.setOnClickListener(ItemClickListener(this, employees) { _, data ->
                val hint = DreamApp.getStr(R.string.remove_employee_hint)
                PushHelper.showConfirmDialog(this@CompanyEmployeeActivity, hint, null, null, RemoveEmployeeLambda(this@CompanyEmployeeActivity, data))
            })
        }
    }
}
