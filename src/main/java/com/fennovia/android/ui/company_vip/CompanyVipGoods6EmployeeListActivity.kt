/*
 * Shows a vertical list of team members that the caller hands over in memory rather than through
 * the Intent, and opens a member's user home page when a row is tapped. start() parks the list in
 * the companion field before launching, and onCreate() copies it into employeeList. The adapter's
 * count and binding read that same list, and so does each holder's click wiring. Each row shows an
 * avatar, a name, a certificate mark, a person-in-charge mark and an optional job.
 */
package com.fennovia.android.ui.company_vip

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fennovia.android.R
import com.fennovia.android.bean.CompanyVipGoods6InfoBean
import com.fennovia.android.ui.user_home.UserHomeActivity
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout
import com.facebook.drawee.view.SimpleDraweeView
import app.api.ApiConfig
import app.base.BaseActivity
import app.chat.text.CommonUtils

class CompanyVipGoods6EmployeeListActivity : BaseActivity() {

    companion object {
        // Handed over by start() and read in onCreate()
        private var pendingEmployeeList: List<CompanyVipGoods6InfoBean.TeamInfo>? = null

        /**
         * Nothing is put into the Intent extras, so the list reaches the new screen only through
         * the companion field, which must be assigned before startActivity() is called.
         */
        fun start(
            context: Context,
            employeeList: List<CompanyVipGoods6InfoBean.TeamInfo>
        ) {
            pendingEmployeeList = employeeList
            val intent = Intent(context, CompanyVipGoods6EmployeeListActivity::class.java)
            context.startActivity(intent)
        }
    }

    private lateinit var inflater: LayoutInflater
    private lateinit var employeeList: List<CompanyVipGoods6InfoBean.TeamInfo>
    private val adapter = EmployeeAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_company_vip_goods6_employee_list)

        inflater = LayoutInflater.from(this)
        // orEmpty() turns a field that was never set into an empty list, so the screen then shows
        // zero rows instead of failing on a later read of the lateinit field.
        employeeList = pendingEmployeeList.orEmpty()

        val topAreaLayout = findViewById<TopWhiteAreaLayout>(R.id.top_area)
        topAreaLayout.setCloseActivity(this)
        topAreaLayout.setTitle("企业人员")
        initTopArea(null, topAreaLayout, topAreaLayout)

        val employeeView = findViewById<RecyclerView>(R.id.company_people)
        employeeView.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The adapter is attached only after inflater and employeeList are assigned above, because
        // creating and counting rows reads both lateinit fields.
        employeeView.adapter = adapter
    }

    override fun useLightStatusBar() = true

    inner class EmployeeViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        val avatarView: SimpleDraweeView = view.findViewById(R.id.avatar)
        val certificateView: View = view.findViewById(R.id.user_certificate)
        val nameView: TextView = view.findViewById(R.id.name)
        val personInChargeView: View = view.findViewById(R.id.person_in_charge)
        val jobView: TextView = view.findViewById(R.id.job)

        init {
            // The click wiring gets the same list the adapter binds from; its callback receives
            // one member and opens that member's home page with usrid and 0.
            CommonUtils.setClick(this, view, employeeList) { _, data ->
                UserHomeActivity.start(this@CompanyVipGoods6EmployeeListActivity, data.usrid, 0)
            }
        }
    }

    inner class EmployeeAdapter : RecyclerView.Adapter<EmployeeViewHolder>() {

        public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmployeeViewHolder {
            val containerView = inflater.inflate(R.layout.item_company_vip_employee, parent, false)
            return EmployeeViewHolder(containerView)
        }

        public override fun getItemCount() = employeeList.size

        public override fun onBindViewHolder(holder: EmployeeViewHolder, position: Int) {
            val data = employeeList[position]

            CommonUtils.setImage(ApiConfig.resolveImageUrl(data.pic), holder.avatarView)
            // Only "1" shows the certificate mark; INVISIBLE keeps its space, so names stay
            // aligned whether or not it is shown. Every branch sets visibility because recycled
            // holders keep the previous row's state.
            holder.certificateView.visibility =
                if ("1" == data.realemployee) View.VISIBLE else View.INVISIBLE
            holder.nameView.text = data.name

            holder.personInChargeView.visibility =
                if ("1" == data.itype) View.VISIBLE else View.GONE

            // A null, empty or whitespace-only job such as "  " hides the job line entirely rather
            // than leaving a blank gap.
            if (data.job.isNullOrBlank()) {
                holder.jobView.visibility = View.GONE
            } else {
                holder.jobView.visibility = View.VISIBLE
                holder.jobView.text = data.job
            }
        }
    }
}
