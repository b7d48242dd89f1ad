/*
 * Shows a company's employees in a list and lets the user add each certified employee to a team or
 * remove them from it. onCreate reads the company and team ids from the activity params and then
 * sends two requests together: one for the employee list and one for the team. Pull-to-refresh and
 * the network retry button send the same two requests again. EmployeesCallback and TeamCallback
 * receive this activity, whose employees list and selectedUserIds set are what the adapter reads
 * when it binds each row. The row buttons go through operateEmployee, which shows a spinner and
 * sends the add or remove request.
 */
package com.fennovia.android.ui.company_vip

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

import app.client.ui.AddRemoveCallback
import app.client.ui.EmployeesCallback
import app.client.ui.TeamCallback

import com.fennovia.android.R
import com.fennovia.android.bean.EmployeesBean
import com.fennovia.android.bean.OperateCompanyTeamParam
import com.fennovia.android.ui.user_home.UserHomeActivity
import com.fennovia.android.ui.widget.AvatarLayout
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage2

class VipCompanyEmployeeManagerActivity : BaseActivity() {

    /**
     * Both ids stay empty until onCreate copies them from params, and every request on this screen
     * sends them.
     */
    var companyId = ""
    var teamId = ""

    lateinit var inflater: LayoutInflater
    lateinit var refreshLayout: SwipeRefreshLayout
    lateinit var adapter: FooterAdapter<EmployeeViewHolder, EmployeeAdapter>

    /**
     * This list backs the adapter's item count and row binding, and ItemClickListener looks up the
     * clicked row's data in it, so any change to it needs an adapter notification before the
     * screen shows it.
     */
    val employees = ArrayList<EmployeesBean.Data>()
    /**
     * A user id in this set makes a certified row show the remove button, and a user id not in it
     * makes the row show the add button.
     */
    val selectedUserIds = HashSet<String>()

    lateinit var emptyDataPage2: EmptyDataPage2
    lateinit var checkNetworkLayout: CheckNetworkLayout

    lateinit var waitDlgHelper: ProgressDialogHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // stringParam1 carries the company id and stringParam2 carries the team id.
        val params = this.params
        companyId = params.stringParam1
        teamId = params.stringParam2
        setContentView(R.layout.activity_vip_company_employee_manager)

        inflater = layoutInflater
        // setTopWhiteArea sets the page title and returns the screen's SwipeRefreshLayout.
        refreshLayout = setTopWhiteArea(R.string.add_company_members)
        refreshLayout.setOnRefreshListener {
            enqueueCall(ApiConfig.userApi2.getEmployees(companyId, DEFAULT_TYPE), EmployeesCallback(this))
            enqueueCall(ApiConfig.tradeApi.getProjectTeam(teamId, ""), TeamCallback(this))
        }

        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // The footer wrapper delegates the employee rows to EmployeeAdapter.
        adapter = FooterAdapter(inflater, EmployeeAdapter())
        recyclerView.adapter = adapter

        emptyDataPage2 = findViewById<EmptyDataPage2>(R.id.empty_page2)
        emptyDataPage2.setBottomSize(1)
        emptyDataPage2.infoView.setText(R.string.empty_data)

        checkNetworkLayout = findViewById<CheckNetworkLayout>(R.id.check_network)
        checkNetworkLayout.setBottomWeight(1)
        checkNetworkLayout.btn.setOnClickListener {
            enqueueCall(ApiConfig.userApi2.getEmployees(companyId, DEFAULT_TYPE), EmployeesCallback(this))
            enqueueCall(ApiConfig.tradeApi.getProjectTeam(teamId, ""), TeamCallback(this))
        }

        // operateEmployee uses this lateinit helper, so it has to be created here before any add
        // or remove click can reach it.
        waitDlgHelper = ProgressDialogHelper(this)

        // The refresh spinner is turned on by hand for the first load because no pull gesture
        // started it.
        refreshLayout.isRefreshing = true
        enqueueCall(ApiConfig.userApi2.getEmployees(companyId, DEFAULT_TYPE), EmployeesCallback(this))
        enqueueCall(ApiConfig.tradeApi.getProjectTeam(teamId, ""), TeamCallback(this))
    }

    override fun useLightStatusBar(): Boolean {
        return true
    }

    inner class EmployeeAdapter : RecyclerView.Adapter<EmployeeViewHolder>() {
        override fun getItemCount(): Int {
            return employees.size
        }

        override fun onBindViewHolder(holder: EmployeeViewHolder, position: Int) {
            val data = employees[position]

            holder.avatarLayout.setAvatar(data.picUrl, data.isRealEmployee)
            holder.nameView.text = data.name

            val job = data.job
            // A null job or a blank one such as "  " hides the job line, so the row leaves no
            // empty gap.
            if (job == null || job.isBlank()) {
                holder.jobView.visibility = View.GONE
            } else {
                holder.jobView.visibility = View.VISIBLE
                holder.jobView.text = job
            }

            // Each branch sets the visibility of every view it touches, because recycled holders
            // keep the visibility from their last row; uncertified employees get neither button
            // and so cannot be changed from this screen.
            if (data.isRealEmployee) {
                holder.noCertificationView.visibility = View.GONE
                if (selectedUserIds.contains(data.userId)) {
                    holder.addButton.visibility = View.GONE
                    holder.removeButton.visibility = View.VISIBLE
                } else {
                    holder.addButton.visibility = View.VISIBLE
                    holder.removeButton.visibility = View.GONE
                }
            } else {
                holder.noCertificationView.visibility = View.VISIBLE
                holder.addButton.visibility = View.GONE
                holder.removeButton.visibility = View.GONE
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmployeeViewHolder {
            val view = inflater.inflate(R.layout.item_vip_company_employee_manager, parent, false)
            return EmployeeViewHolder(view)
        }
    }

    inner class EmployeeViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val avatarLayout = view.findViewById<AvatarLayout>(R.id.avatar_layout)
        val nameView = view.findViewById<TextView>(R.id.name)
        val jobView = view.findViewById<TextView>(R.id.job)
        val addButton = view.findViewById<View>(R.id.add)
        val removeButton = view.findViewById<View>(R.id.remove)
        val noCertificationView = view.findViewById<View>(R.id.no_certification)

        init {
            // Tapping anywhere else on the row opens that user's home page.
            view.setOnClickListener(ItemClickListener(this, employees) { _, data ->
                UserHomeActivity.start(this@VipCompanyEmployeeManagerActivity, data.userId, 0)
            })

            // "0" adds the employee to the team, "1" removes them
            addButton.setOnClickListener(ItemClickListener(this, employees) { _, data ->
                operateEmployee(
                    this@VipCompanyEmployeeManagerActivity,
                    data.userId,
                    this@EmployeeViewHolder,
                    "0")
            })

            // For example, tapping remove on a row whose id is in selectedUserIds sends type "1"
            // for that userId.
            removeButton.setOnClickListener(ItemClickListener(this, employees) { _, data ->
                operateEmployee(
                    this@VipCompanyEmployeeManagerActivity,
                    data.userId,
                    this@EmployeeViewHolder,
                    "1")
            })
        }
    }

    companion object {

        /**
         * This value is sent as the type argument of every getEmployees request.
         */
        private const val DEFAULT_TYPE = 1

        /**
         * The request pairs the activity's current company and team ids with the clicked user and
         * type, and AddRemoveCallback receives the same type, holder and userId so it can act on
         * that row.
         */
        fun operateEmployee(activity: VipCompanyEmployeeManagerActivity, userId: String, holder: EmployeeViewHolder, type: String) {
            activity.waitDlgHelper.showSpinnerDialog(R.string.request_data, true, false)
            val param = OperateCompanyTeamParam(activity.companyId, activity.teamId, type, userId)
            activity.enqueueCall(ApiConfig.tradeApi.operateCompanyTeam(param), AddRemoveCallback(activity, type, holder, userId))
        }
    }
}
