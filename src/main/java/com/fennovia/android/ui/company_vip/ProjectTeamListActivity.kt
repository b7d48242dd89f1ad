/*
 * Shows the team for one item, identified by goods6Code and partnerCode, in one of three modes set
 * by the "request_func_type" extra: an expert list, a company staff list, or a picker that hands
 * one person back to the caller. onCreate picks the title, adapter and empty-page text for the
 * mode, then loadData fetches the team and refills only that mode's list. Pull-to-refresh, the
 * network retry button and any posted MarkerFive event all run the same reload. In mode 2 the
 * response also decides whether the current user may add and remove members. In mode 3, tapping a
 * row ends the activity with that person's id and name.
 */
package com.fennovia.android.ui.company_vip

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.base.BaseActivity
import app.session.AccountManager
import app.chat.text.CommonUtils
import app.chat.text.ItemClickListener
import app.ui.recycler.FooterAdapter
import app.client.ui.EmployeeManagerClickListener
import app.client.ui.RemoveTeamMemberAction
import app.common.model.MarkerFive

import c.m.d.y7.PushHelper

import com.fennovia.android.R
import com.fennovia.android.bean.ProjectTeamBean
import com.fennovia.android.ui.salesman.SalesmanHomeActivity
import com.fennovia.android.ui.user_home.UserHomeActivity
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage2
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout
import com.facebook.drawee.view.SimpleDraweeView

import dream.base.http.base2.HttpResult
import dream.base.ui.DreamApp
import dream.base.widget.flow_layout.TxtFlowView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import retrofit2.Call
import retrofit2.Response

class ProjectTeamListActivity : BaseActivity() {
    /**
     * Read from the intent in onCreate and sent with every team request; stays an empty string
     * when the extra is missing.
     */
    var goods6Code = ""
    private var partnerCode = ""
    /**
     * Read once in onCreate with a default of 1; the title, adapter, empty text, loadData, the
     * bind code and the row click handlers all branch on it.
     */
    private var funcType = 1//1,项目专家,2,内部协作团队,3,内部选人

    /**
     * Backing list for SalesmanAdapter; loadData clears and refills it in the success callback,
     * and calls notifyDataSetChanged right after.
     */
    private val saleTeamList = ArrayList<ProjectTeamBean.SaleTeam>()
    val companyTeamList = ArrayList<ProjectTeamBean.CompanyTeam>()
    /**
     * Mode 3 list: sale-team entries converted to CompanyTeam come first, followed by the
     * company-team entries.
     */
    private val pickerList = ArrayList<ProjectTeamBean.CompanyTeam>()
    /**
     * Built in onCreate because it needs layoutInflater; it wraps an EmployeeAdapter over
     * companyTeamList and is attached to the list only in mode 2.
     */
    var companyAdapter: FooterAdapter<EmployeeViewHolder, EmployeeAdapter>? = null

    private val salesmanAdapter = SalesmanAdapter()

    /**
     * Assigned in onCreate; both adapters' onCreateViewHolder use it, so no holder can be created
     * before then.
     */
    private lateinit var inflater: LayoutInflater

    private val pickerAdapter = EmployeeAdapter(pickerList)

    private lateinit var refreshLayout: SwipeRefreshLayout

    private lateinit var emptyDataPage2: EmptyDataPage2
    private lateinit var checkNetworkLayout: CheckNetworkLayout


    /**
     * Taken from AccountManager when the activity object is built, falling back to an empty string
     * when there is no user data; loadData and the bind code compare it with item usrid.
     */
    private var currentUserId = AccountManager.instance.userData?.userId?:""
    var companyCode = AccountManager.instance.userData?.companyCode?:""
    /**
     * loadData is the only place that changes this, and it only sets it to true; the bind code in
     * EmployeeAdapter reads it to choose between the arrow and the remove button.
     */
    private var canAddMember = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered here and unregistered in onDestroy, so MarkerFive events reload the list for
        // the whole lifetime of the activity.
        EventBus.getDefault().register(this)

        setContentView(R.layout.activity_project_team_list)

        goods6Code = intent.getStringExtra("goods6_code") ?: ""
        partnerCode = intent.getStringExtra("partner_code") ?: ""

        // Defaults to 1, the expert list, when the caller passes no mode.
        funcType = intent.getIntExtra("request_func_type", 1)
        inflater = layoutInflater
        companyAdapter = FooterAdapter(layoutInflater, EmployeeAdapter(companyTeamList))
        refreshLayout = findViewById(R.id.refresh_layout)
        refreshLayout.setOnRefreshListener {
            loadData()
        }

        val titleLayout: TopWhiteAreaLayout = findViewById(R.id.top_area)
        titleLayout.setActivityBack(this)
        when(funcType){
            1->{
                titleLayout.setTitle(R.string.panel_of_experts)
            }
            2->{
                titleLayout.setTitle(R.string.corporate_personnel)
            }
            3->{
                titleLayout.setTitle(R.string.select_member)
            }
        }
        applyTopPadding(refreshLayout, titleLayout, titleLayout)
        findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(this@ProjectTeamListActivity, RecyclerView.VERTICAL, false)
            when(funcType){
                1->{
                    adapter = salesmanAdapter
                }
                2->{
                    adapter = companyAdapter
                }
                3->{
                    adapter = pickerAdapter
                }
            }

        }

        emptyDataPage2 = findViewById(R.id.empty_page2)
        // The else branch covers mode 3 and any other value.
        emptyDataPage2.infoView.text = when(funcType){
            1->{
                DreamApp.getStr(R.string.panel_of_experts_empty)
            }
            2->{
                DreamApp.getStr(R.string.corporate_personnel_empty)
            }
            else->{
                DreamApp.getStr(R.string.person_empty)
            }
        }

        checkNetworkLayout = findViewById(R.id.check_network)
        // Shows the spinner before reloading; onFinish hides this layout again unless the new
        // request also asks for it.
        checkNetworkLayout.btn.setOnClickListener {
            refreshLayout.isRefreshing = true
            loadData()
        }

        // First load, with the spinner shown until onFinish runs.
        refreshLayout.isRefreshing = true
        loadData()

    }

    override fun onDestroy() {
        super.onDestroy()

        EventBus.getDefault().unregister(this)
    }

    /**
     * Every MarkerFive posted on the default EventBus triggers a full reload of the current mode.
     */
    @Subscribe
    fun onVipCompanyEmployeeChanged(event:MarkerFive){
        refreshLayout.isRefreshing = true
        loadData()
    }

    private fun loadData() {
        // The same request is sent in every mode; the response carries both saleteam and
        // companyteam, and funcType decides which of them is used.
        enqueueCall(ApiConfig.tradeApi.getProjectTeam(goods6Code, partnerCode),
                object : ResultCallback<HttpResult>() {
                    // Runs after a request whether it succeeded or not; it stops the spinner and
                    // shows the retry layout only when showNetworkLayout is true. INVISIBLE keeps
                    // the layout's space.
                    override fun onFinish(success: Boolean, error: Throwable?, showNetworkLayout: Boolean) {
                        refreshLayout.isRefreshing = false
                        checkNetworkLayout.visibility = if (!showNetworkLayout) View.INVISIBLE else View.VISIBLE
                    }

                    override fun onSuccess(call: Call<HttpResult>?, response: Response<HttpResult>?, result: HttpResult?) {
                        // A null result, or null datas, leaves the cleared list empty, so the
                        // empty page is shown.
                        val teamBean = result as ProjectTeamBean?

                        when(funcType){
                            1->{
                                // Clearing before adding means a missing list shows the empty page
                                // instead of stale rows.
                                saleTeamList.clear()
                                teamBean?.datas?.saleteam?.let { saleTeamList.addAll(it) }

                                salesmanAdapter.notifyDataSetChanged()
                                emptyDataPage2.visibility = if (saleTeamList.isEmpty()) {
                                    View.VISIBLE
                                } else {
                                    View.INVISIBLE
                                }
                            }
                            2->{
                                companyTeamList.clear()
                                teamBean?.datas?.companyteam?.let { companyTeamList.addAll(it) }

                                companyAdapter?.notifyDataSetChanged()
                                emptyDataPage2.visibility = if (companyTeamList.isEmpty()) {
                                    View.VISIBLE
                                } else {
                                    View.INVISIBLE
                                }
                                //能否加人
                                for (item in companyTeamList){
                                    // The loop stops at the first entry whose itype is "1",
                                    // whether or not it is the current user. Example: [A itype
                                    // "0", B itype "1" with usrid = currentUserId] gives
                                    // canAddMember = true and an "Add" title button. If B is
                                    // someone else, the loop breaks and nothing changes.
                                    if ("1" == item.itype){
                                        if (currentUserId == item.usrid && !companyCode.isBlank()){
                                            canAddMember = true
                                            // The title's right text turns into "Add" and gets an
                                            // EmployeeManagerClickListener bound to this activity.
                                            val titleLayout: TopWhiteAreaLayout = findViewById(R.id.top_area)
                                            titleLayout.rightTxtView.setText(R.string.add)
                                            titleLayout.rightTxtView.setOnClickListener(EmployeeManagerClickListener(this@ProjectTeamListActivity))
                                        }
                                        break
                                    }
                                }
                            }
                            3->{
                                pickerList.clear()
                                teamBean?.datas?.saleteam?.let { teamList->
                                    teamList.forEach {
                                        // translateUserType turns each sale-team entry into a
                                        // CompanyTeam, so one EmployeeAdapter can show both
                                        // groups.
                                        pickerList.add(it.translateUserType())
                                    }
                                }

                                teamBean?.datas?.companyteam?.let { pickerList.addAll(it) }
                                pickerAdapter.notifyDataSetChanged()
                                emptyDataPage2.visibility = if (pickerList.isEmpty()) {
                                    View.VISIBLE
                                } else {
                                    View.INVISIBLE
                                }
                            }
                        }


                    }
                }
        )
    }


    /**
     * Binds saleTeamList rows into item_expert_team; its rows are clicked through
     * SalesmanViewHolder.
     */
    inner class SalesmanAdapter : RecyclerView.Adapter<SalesmanViewHolder>() {
        override fun getItemCount() = saleTeamList.size

        override fun onBindViewHolder(holder: SalesmanViewHolder, position: Int) {
            val salesman = saleTeamList[position]
            CommonUtils.setImage(ApiConfig.resolveApiUrl(salesman.pic), holder.avatarView)
            holder.nameView.text = salesman.username
            // A null or blank English name hides the view instead of leaving an empty gap; both
            // branches set visibility because holders are recycled.
            if (salesman.username_en.isNullOrBlank()){
                holder.englishNameView.visibility = View.GONE
            }else{
                holder.englishNameView.visibility = View.VISIBLE
                holder.englishNameView.text = salesman.username_en
            }
            // The score is formatted through the how_much_fraction string resource.
            holder.scoreView.text = DreamApp.getFormattedString(R.string.how_much_fraction, salesman.score)
            holder.jobView.text = salesman.job
            CommonUtils.setImage(ApiConfig.resolveApiUrl(salesman.countryico), holder.countryIconView)
            holder.countryView.text = salesman.country


            // The tag view shows only for a non-null, non-empty tag list; the other two branches
            // hide it so a recycled row does not keep the tags of an earlier item.
            salesman.tag?.let {
                if (it.isNotEmpty()) {
                    holder.tagView.visibility = View.VISIBLE
                    holder.tagView.setInfoList(it)
                } else {
                    holder.tagView.visibility = View.GONE
                }
            } ?: let {
                holder.tagView.visibility = View.GONE
            }

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SalesmanViewHolder {
            return SalesmanViewHolder(inflater.inflate(R.layout.item_expert_team, parent, false))
        }
    }


    /**
     * Used by mode 2 (companyTeamList) and mode 3 (pickerList); the holder gets the same list so
     * its click handlers look up items in what is displayed.
     */
    inner class EmployeeAdapter(val dataList:List<ProjectTeamBean.CompanyTeam>) : RecyclerView.Adapter<EmployeeViewHolder>() {
        override fun getItemCount() = dataList.size

        override fun onBindViewHolder(holder: EmployeeViewHolder, position: Int) {
            val employee = dataList[position]

            CommonUtils.setImageOrResource(holder.avatar, ApiConfig.resolveApiUrl(employee.pic), R.drawable.icon_avatar_def_50)
            // Both badges test for the string "1". The certificate badge uses INVISIBLE and keeps
            // its space, while the person-in-charge badge uses GONE and collapses.
            val showCertificate = "1" == employee.realemployee
            holder.certificateBadge.visibility = if (showCertificate) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
            holder.nameView.text = employee.name
            holder.personInChargeBadge.visibility = if ("1" == employee.itype) {
                View.VISIBLE
            } else {
                View.GONE
            }
            if (employee.job.isNullOrBlank()) {
                holder.jobView.visibility = View.GONE
            } else {
                holder.jobView.visibility = View.VISIBLE
                holder.jobView.text = employee.job
            }
            // Arrow and remove button are set only in mode 2; in mode 3 they keep their layout
            // defaults. When canAddMember is true, every row except the current user's own shows
            // the remove button instead of the arrow, so the manager cannot remove themselves.
            if (funcType == 2){
                if (canAddMember){
                    holder.arrowView.visibility = View.GONE
                    holder.removeButton.visibility = if (employee.usrid == currentUserId){
                        View.GONE
                    }else{
                        View.VISIBLE
                    }
                }else{
                    holder.arrowView.visibility = View.VISIBLE
                    holder.removeButton.visibility = View.GONE
                }
            }

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmployeeViewHolder {
            // Passes dataList so the holder's listeners resolve items from the list this adapter
            // shows.
            return EmployeeViewHolder(inflater.inflate(R.layout.item_vip_employee, parent, false),dataList)
        }

    }



    /**
     * Looks up the row views once and sets up the row and remove click listeners when the holder
     * is created, not on each bind.
     */
    inner class EmployeeViewHolder(itemView: View, dataList: List<ProjectTeamBean.CompanyTeam>) : RecyclerView.ViewHolder(itemView) {
        val avatar: SimpleDraweeView = itemView.findViewById(R.id.avatar)
        val certificateBadge: View = itemView.findViewById(R.id.user_certificate)
        val nameView: TextView = itemView.findViewById(R.id.name)
        val personInChargeBadge: View = itemView.findViewById(R.id.person_in_charge)
        val jobView: TextView = itemView.findViewById(R.id.job)
        val removeButton:View = itemView.findViewById(R.id.remove)
        val arrowView:View = itemView.findViewById(R.id.arrow)

        init {

            // In mode 3 the activity returns RESULT_OK with find_person_id and find_person_name
            // and closes. In other modes it opens UserHomeActivity for the person, with 0 as the
            // third argument.
            val onItemLayoutClickListener: (Int, ProjectTeamBean.CompanyTeam) -> Unit = { _, dataItem ->
                if (funcType == 3){
                    val intent = Intent().apply {
                        putExtra("find_person_id",dataItem.usrid)
                        putExtra("find_person_name",dataItem.name)
                    }
                    setResult(Activity.RESULT_OK,intent)
                    finish()
                }else{
                    UserHomeActivity.start(this@ProjectTeamListActivity, dataItem.usrid, 0)
                }
            }

            // The lambda receives an index and a CompanyTeam; this holder and dataList are handed
            // to ItemClickListener for that.
            itemView.setOnClickListener(ItemClickListener(this, dataList, onItemLayoutClickListener))

            // Removal goes through a confirmation dialog with the confirm_remove text;
            // RemoveTeamMemberAction, built with this activity and the tapped item, is passed as
            // the dialog's action.
            val onRemoveClickListener: (Int, ProjectTeamBean.CompanyTeam) -> Unit = { _, dataItem ->
                PushHelper.showConfirmDialog(this@ProjectTeamListActivity,
                        DreamApp.getStr(R.string.confirm_remove), null, null,
                        RemoveTeamMemberAction(this@ProjectTeamListActivity, dataItem))

            }
            removeButton.setOnClickListener(ItemClickListener<ProjectTeamBean.CompanyTeam>(this, dataList, onRemoveClickListener))
        }
    }

    /**
     * Holds the views of an item_expert_team row and sets up its tag styling and click handling
     * once, when the holder is created.
     */
    inner class SalesmanViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatarView: SimpleDraweeView = itemView.findViewById(R.id.salesman_avatar)
        //名字
        val nameView: TextView = itemView.findViewById(R.id.salesman_name)
        //英文名字
        val englishNameView: TextView = itemView.findViewById(R.id.salesman_name_en)
        //得分
        val scoreView: TextView = itemView.findViewById(R.id.salesman_score)
        //职位
        val jobView: TextView = itemView.findViewById(R.id.salesman_job)
        //地区图标
        val countryIconView: SimpleDraweeView = itemView.findViewById(R.id.country_icon)
        //地区名字
        val countryView: TextView = itemView.findViewById(R.id.salesman_country)

        val tagView: TxtFlowView = itemView.findViewById(R.id.salesman_tag)

        /**
         * Tag styling is applied once per holder, so onBindViewHolder only has to set the tag list
         * and visibility.
         */
        init {
            tagView.setItemPadding(4f, 0f, 4f, 1f)
            tagView.setItemTxtColor(0xff999999.toInt())
            tagView.setItemTxtSize(9.5f)
            tagView.setItemBackground(R.drawable.shape_corner2_f5)
            tagView.setVerticalInterval(6)
            tagView.setHorizontalInterval(6)

            // A tap opens SalesmanHomeActivity with the item's userid; rows whose userid is null
            // ignore the tap.
            CommonUtils.setClick(this, itemView, saleTeamList) { position, item ->
                item.userid?.let {
                    PushHelper.startActivityWithString(this@ProjectTeamListActivity, SalesmanHomeActivity::class.java, it)
                }

            }
        }
    }




    override fun useLightStatusBar() = true

    companion object {
        /**
         * Always opens mode 3 for a result, so the caller's onActivityResult with requestCode gets
         * RESULT_OK with find_person_id and find_person_name once a row is tapped.
         */
        fun start(activity: Activity, goods6Code: String,partnerCode: String, requestCode: Int) {
            val intent = Intent(activity, ProjectTeamListActivity::class.java)
            intent.putExtra("goods6_code", goods6Code)
            intent.putExtra("partner_code", partnerCode)
            intent.putExtra("request_func_type", 3)
            activity.startActivityForResult(intent, requestCode)
        }
    }


}
