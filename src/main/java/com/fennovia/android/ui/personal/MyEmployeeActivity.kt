/*
 * Shows the employee list for the signed-in account and keeps it loaded. A user whose superAccount
 * is "1" gets the certification title and the enable_claim_employee section, and everyone else
 * gets the other title and disable_claim_employee. EmployeeView loads once in onCreate with the
 * refresh spinner already on, again on pull-to-refresh through EmployeeRefreshListener, and
 * whenever a CompanyChangedEvent arrives on the default EventBus. The activity is subscribed to
 * that bus from onCreate until onDestroy.
 */
package com.fennovia.android.ui.personal

import app.common.model.CompanyChangedEvent
import com.fennovia.android.ui.company_info.ClaimCompanyActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.fennovia.android.R
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout
import app.session.AccountManager
import app.base.BaseActivity

class MyEmployeeActivity : BaseActivity() {

    override fun isBackEnabled() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_employee)
        val currentUser = AccountManager.instance.userData
        // A null user counts as not an owner.
        val isOwner = currentUser?.superAccount == "1"
        val refreshLayout = findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
        val topArea = findViewById<TopWhiteAreaLayout>(R.id.top_area)
        topArea.setCloseActivity(this)
        topArea.setTitle(if (isOwner) R.string.certification_employee else R.string.my_employee)
        setupTopArea(refreshLayout, topArea, topArea)
        findViewById<View>(R.id.disable_claim_employee).visibility = if (isOwner) View.GONE else View.VISIBLE
        findViewById<View>(R.id.enable_claim_employee).visibility = if (isOwner) View.VISIBLE else View.GONE
        val claimCompany = findViewById<View>(R.id.claim_company)
        // currentUser is captured once in onCreate and not re-read, so the click does nothing if
        // no user was signed in when the screen opened.
        claimCompany.setOnClickListener {
            if (currentUser != null) {
                val intent = Intent(this, ClaimCompanyActivity::class.java)
                startActivity(intent)
            }
        }
        val employeeView = findViewById<EmployeeView>(R.id.employees)
        employeeView.setRefreshLayout(refreshLayout)
        refreshLayout.setOnRefreshListener(EmployeeRefreshListener(employeeView))
        // The spinner is turned on by hand for the first load, which passes false; only the
        // pull-to-refresh listener passes true.
        refreshLayout.isRefreshing = true
        employeeView.loadEmployees(false)
        // Must stay paired with the unregister in onDestroy, or the bus keeps a reference to the
        // finished activity and keeps delivering events to it.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onCompanyChanged(companyChanged: CompanyChangedEvent) {
        val employeeView = findViewById<EmployeeView>(R.id.employees)
        // Reloads with the same false flag as the first load, not the pull-to-refresh flag.
        employeeView?.loadEmployees(false)
    }

    private class EmployeeRefreshListener(private val employeeView: EmployeeView) :
        SwipeRefreshLayout.OnRefreshListener {
        override fun onRefresh() {
            employeeView.loadEmployees(true)
        }
    }
}
