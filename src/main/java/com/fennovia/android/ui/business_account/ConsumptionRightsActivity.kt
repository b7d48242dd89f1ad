/*
 * Shows a company's employees in a pull-to-refresh list and lets the user grant or revoke a
 * per-employee authorization. onCreate reads the company id and wires the list, the empty page and
 * the retry layout. It then starts the first getEmployees request. The refresh gesture and the
 * retry button send the same request, each handled by a new EmployeeListCallback that receives the
 * activity. The employees list is shared by EmployeeAdapter, which draws one row per entry, and by
 * the row click listeners, which act on the tapped entry; the add and remove buttons show a
 * spinner dialog and enqueue the matching companyApi call.
 */
package com.fennovia.android.ui.business_account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.ApiConfig
import app.base.BaseActivity
import app.chat.text.ItemClickListener
import app.ui.dialog.ProgressDialogHelper
import app.ui.recycler.FooterAdapter
import app.business.account.callback.AddEmployeeCallback
import app.business.account.callback.EmployeeListCallback
import app.business.account.callback.RemoveEmployeeCallback
import com.fennovia.android.R
import com.fennovia.android.bean.CompanyEmployeeParam
import com.fennovia.android.bean.EmployeesBean
import com.fennovia.android.ui.user_home.UserHomeActivity
import com.fennovia.android.ui.widget.AvatarLayout
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage2

class ConsumptionRightsActivity : BaseActivity() {
    lateinit var inflater: LayoutInflater
    lateinit var refreshLayout: SwipeRefreshLayout
    lateinit var adapter: FooterAdapter<RecyclerView.ViewHolder, EmployeeAdapter>
    lateinit var emptyDataPage2: EmptyDataPage2
    lateinit var checkNetworkLayout: CheckNetworkLayout
    lateinit var waitDlgHelper: ProgressDialogHelper
    var companyId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // companyId must be set here, before any request below reads it; every getEmployees,
        // addEmployeeAuth and removeEmployeeAuth call sends it.
        companyId = stringParam
        setContentView(R.layout.activity_consumption_rights)
        inflater = layoutInflater
        refreshLayout = setTopWhiteArea(R.string.consumption_rights)
        refreshLayout.setOnRefreshListener {
            // The page number is initialPage + 1, so with initialPage = 0 each refresh asks for
            // page 1.
            enqueueCall(
                ApiConfig.userApi2.getEmployees(companyId, initialPage + 1),
                EmployeeListCallback(this))
        }

        val recyclerLayout = findViewById<RecyclerView>(R.id.recycler_view)
        val layoutManager = LinearLayoutManager(this)
        recyclerLayout.layoutManager = layoutManager

        // The RecyclerView is given the FooterAdapter, which wraps EmployeeAdapter; the inner
        // adapter's rows come from employees.
        adapter = FooterAdapter(inflater, EmployeeAdapter())
        recyclerLayout.adapter = adapter

        emptyDataPage2 = findViewById(R.id.empty_page2)
        emptyDataPage2.setBottomSize(1)
        emptyDataPage2.infoView.setText(R.string.empty_data)

        checkNetworkLayout = findViewById(R.id.check_network)
        checkNetworkLayout.setBottomWeight(1)
        // Retry sends the same first-page request as the refresh gesture, with a new callback each
        // time.
        checkNetworkLayout.btn.setOnClickListener {
            enqueueCall(
                ApiConfig.userApi2.getEmployees(companyId, initialPage + 1),
                EmployeeListCallback(this))
        }

        waitDlgHelper = ProgressDialogHelper(this)

        // The spinner is switched on by hand because setting isRefreshing does not run the refresh
        // listener, so the first load is enqueued directly below.
        refreshLayout.isRefreshing = true
        enqueueCall(
            ApiConfig.userApi2.getEmployees(companyId, initialPage + 1),
            EmployeeListCallback(this))
    }

    override fun useLightStatusBar(): Boolean {
        return true
    }

    /**
     * Backing list for EmployeeAdapter and every row click listener; it is created with the
     * activity, before onCreate runs, and starts empty, so no rows are drawn until it is filled.
     */
    val employees = ArrayList<EmployeesBean.Data>()

    inner class EmployeeAdapter :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = inflater.inflate(R.layout.item_consumption_rights, parent, false)
            return EmployeeViewHolder(view)
        }

        override fun getItemCount(): Int {
            return employees.size
        }

        // Every view whose visibility depends on the entry is set in both branches, because a
        // recycled holder keeps the state of the row it showed before.
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val employeeHolder = holder as EmployeeViewHolder
            val e = employees[position]
            employeeHolder.avatar.setAvatar(e.picUrl, e.isRealEmployee)
            employeeHolder.name.text = e.name
            val job = e.job
            if (job.isNullOrBlank()) {
                employeeHolder.job.visibility = View.GONE
            } else {
                employeeHolder.job.visibility = View.VISIBLE
                employeeHolder.job.text = job
            }
            // Example: a real employee with auth "1" shows remove and hides add; with auth "0" or
            // null it shows add; a non-real employee hides both buttons and shows noCertification
            // instead.
            if (e.isRealEmployee) {
                employeeHolder.noCertification.visibility = View.GONE
                if (e.auth == "1") {
                    employeeHolder.add.visibility = View.GONE
                    employeeHolder.remove.visibility = View.VISIBLE
                } else {
                    employeeHolder.add.visibility = View.VISIBLE
                    employeeHolder.remove.visibility = View.GONE
                }
            } else {
                employeeHolder.noCertification.visibility = View.VISIBLE
                employeeHolder.add.visibility = View.GONE
                employeeHolder.remove.visibility = View.GONE
            }
        }
    }

    inner class EmployeeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar: AvatarLayout = itemView.findViewById(R.id.avatar_layout)
        val name: TextView = itemView.findViewById(R.id.name)
        val job: TextView = itemView.findViewById(R.id.job)
        val add: View = itemView.findViewById(R.id.add)
        val remove: View = itemView.findViewById(R.id.remove)
        val noCertification: View = itemView.findViewById(R.id.no_certification)

        /**
         * Listeners are attached once per holder, not per bind, so no position is captured here;
         * ItemClickListener gets this holder and the employees list and passes each lambda the
         * entry to act on.
         */
        init {
            itemView.setOnClickListener(
                ItemClickListener(this, employees) { _, e ->
                    UserHomeActivity.start(this@ConsumptionRightsActivity, e.userId, 0)
                })
            // The spinner opens before the request is enqueued; AddEmployeeCallback receives the
            // activity, the entry and this holder to handle the response.
            add.setOnClickListener(ItemClickListener(this, employees) { v, e ->
                waitDlgHelper.showSpinnerDialog(
                    R.string.request_data,
                    true,
                    false)
                enqueueCall(
                    ApiConfig.companyApi.addEmployeeAuth(CompanyEmployeeParam(companyId, e.userId)),
                    AddEmployeeCallback(this@ConsumptionRightsActivity, e, this)
                )
            })
            // Same flow as add, but it calls removeEmployeeAuth and hands the response to
            // RemoveEmployeeCallback.
            remove.setOnClickListener(ItemClickListener(this, employees) { v, e ->
                waitDlgHelper.showSpinnerDialog(
                    R.string.request_data,
                    true,
                    false)
                enqueueCall(
                    ApiConfig.companyApi.removeEmployeeAuth(CompanyEmployeeParam(companyId, e.userId)),
                    RemoveEmployeeCallback(this@ConsumptionRightsActivity, e, this)
                )
            })
        }
    }

    companion object {
        /**
         * Zero-based page index; requests add 1 to it.
         */
        const val initialPage = 0
    }
}
