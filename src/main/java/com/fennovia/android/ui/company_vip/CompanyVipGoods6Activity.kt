/*
 * Shows one company's VIP record for a single goods code: a header built from intent extras, then
 * team members, a follow-up salesperson and prospective clients loaded from the trade API.
 * onCreate reads the extras, wires the static views and the RecyclerViews, then calls fetchData,
 * whose success path hands the response to bindData. bindData refills the shared lists
 * previewTeam, allTeam and customList and notifies the adapters, whose bind methods and holders
 * read those same lists by position. Pull-to-refresh and two EventBus events call fetchData again,
 * so the same bind pass can run many times on one activity instance.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.fennovia.android.R
import com.fennovia.android.bean.CompanyVipGoods6InfoBean
import app.industry.select.AppUtils
import com.fennovia.android.event.GoodsMessageReadEvent
import com.fennovia.android.event.MailStatusChangedEvent
import com.fennovia.android.ui.goods6.Goods6HomeActivity
import com.fennovia.android.ui.salesman.SalesmanHomeActivity
import com.fennovia.android.ui.user_home.UserHomeActivity
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout
import com.facebook.drawee.view.SimpleDraweeView

import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.base.BaseActivity
import dream.base.ui.DreamApp
import app.chat.text.CommonUtils
import c.m.d.y7.PushHelper
import dream.base.utils.RongCloudUtils
import dream.base.utils.ThemeColors
import dream.base.widget.MoreTextView
import dream.base.widget.flow_layout.TxtFlowView
import app.ui.recycler.SpacingItemDecoration

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import retrofit2.Call
import retrofit2.Response

class CompanyVipGoods6Activity : BaseActivity() {

    /**
     * Both codes are set from the intent in onCreate before the first fetch. A missing extra
     * becomes an empty string rather than null, so later reads in fetchData and the click handlers
     * find them initialized.
     */
    private lateinit var companyCode: String
    private lateinit var goods6Code: String

    /**
     * previewTeam backs the on-screen employee list and holds at most three members. allTeam holds
     * the full team and is what the "watch all" click passes on. bindData clears and refills both
     * on every response.
     */
    private val previewTeam = mutableListOf<CompanyVipGoods6InfoBean.TeamInfo>()
    private val allTeam = mutableListOf<CompanyVipGoods6InfoBean.TeamInfo>()
    /**
     * Holds at most three customers shown on this screen. clientAdapter and ClientHolder index
     * into it by adapter position.
     */
    private val customList = mutableListOf<CompanyVipGoods6InfoBean.Custom>()
    private lateinit var salesmanTagView: TxtFlowView
    private lateinit var refreshLayout: SwipeRefreshLayout
    /**
     * Assigned in onCreate from the top area's dot. bindData then shows or hides it from the
     * response's notifytag.
     */
    private lateinit var redDotView: View
    /**
     * Created once in onCreate and used by every adapter's onCreateViewHolder, so no adapter may
     * create rows before onCreate has run.
     */
    private lateinit var inflater: LayoutInflater

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before any view setup, so change events posted while this screen exists
        // trigger a refetch. onDestroy unregisters it.
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_company_vip_goods6)
        companyCode = intent.getStringExtra("company_code") ?: ""
        val companyName = intent.getStringExtra("company_name") ?: ""
        val companyNameEn = intent.getStringExtra("company_name_en") ?: ""
        goods6Code = intent.getStringExtra("goods6_code") ?: ""
        val goods6Name = intent.getStringExtra("goods6_name") ?: ""
        val goods6Icon = intent.getStringExtra("goods6_icon") ?: ""
        val date = intent.getStringExtra("date") ?: ""
        inflater = LayoutInflater.from(this)
        refreshLayout = findViewById(R.id.refresh_layout)
        // A pull sends a new request. onFinish clears the spinner whether the call succeeded or
        // failed.
        refreshLayout.setOnRefreshListener { fetchData() }
        // 顶部信息
        val topAreaLayout = findViewById<TopWhiteAreaLayout>(R.id.top_area)
        topAreaLayout.setCloseActivity(this)
        topAreaLayout.companyNameLayout.setNames(companyName, companyNameEn)
        topAreaLayout.topMsgLayout.setOnClickListener {
            CompanyVipGoods6MessageActivity.start(this, companyCode, goods6Code)
        }
        redDotView = topAreaLayout.topMsgDot
        applyTopPadding(refreshLayout, topAreaLayout, topAreaLayout)
        // 基础信息
        val goods6IconView = findViewById<SimpleDraweeView>(R.id.goods6_icon)
        // The icon path from the extras goes through ApiConfig.resolveApiUrl before loading, the
        // same way avatars are loaded in bindData and in the employee adapter.
        CommonUtils.setImage(ApiConfig.resolveApiUrl(goods6Icon), goods6IconView)
        val goods6NameView = findViewById<MoreTextView>(R.id.goods6_name)
        goods6NameView.setMaxLine(2)
        goods6NameView.text = goods6Name
        goods6NameView.setKeyColor(ThemeColors.HIGHLIGHT)
        val goods6CodeView = findViewById<TextView>(R.id.goods6_code)
        val irregularHs6Code = AppUtils.formatCode4(goods6Code)
        goods6CodeView.text = "HS $irregularHs6Code"
        // The category pair is derived from the goods code alone, so it stays fixed for the life
        // of the screen and fetchData never changes it.
        val category = AppUtils.createGoodsCodeCategory(goods6Code)
        val goods6TypeView = findViewById<TextView>(R.id.goods6_type)
        goods6TypeView.text = "${category.category} · ${category.category2}"
        findViewById<View>(R.id.goods6_layout).setOnClickListener {
            PushHelper.startActivityWithString(this, Goods6HomeActivity::class.java, goods6Code)
        }
        val dateView = findViewById<TextView>(R.id.date)
        // A blank date hides the expiry row entirely instead of showing an empty label. This
        // includes the empty string substituted for a missing extra.
        if (date.isBlank()) {
            dateView.visibility = View.GONE
        } else {
            dateView.visibility = View.VISIBLE
            dateView.text = "到期时间：$date"
        }
        // 员工
        findViewById<View>(R.id.watch_all_people).setOnClickListener {
            // The lambda reads allTeam at click time, so it passes whatever the latest bindData
            // stored. Before the first response arrives, that list is empty.
            CompanyVipGoods6EmployeeListActivity.start(this, allTeam)
        }
        val peopleRecyclerView = findViewById<RecyclerView>(R.id.company_people)
        peopleRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // employeeAdapter is a property initialized when the activity is constructed, so it
        // already exists here even though it is declared further down.
        peopleRecyclerView.adapter = employeeAdapter
        peopleRecyclerView.isNestedScrollingEnabled = false
        // 跟进业务员
        salesmanTagView = findViewById(R.id.salesman_tag)
        // Tag styling is set once here. bindData only swaps the tag list and its visibility.
        salesmanTagView.setItemPadding(5f, 1f, 5f, 2f)
        salesmanTagView.setItemTxtColor(ThemeColors.TEXT)
        salesmanTagView.setItemTxtSize(9.5f)
        salesmanTagView.setItemBackground(R.drawable.shape_corner2_f5)
        salesmanTagView.setVerticalInterval(6)
        salesmanTagView.setHorizontalInterval(6)
        // 意向客户
        findViewById<View>(R.id.watch_all_target_client).setOnClickListener {
            CompanyVipGoods6CustomListActivity.start(this, companyCode, goods6Code)
        }
        val clientRecyclerView = findViewById<RecyclerView>(R.id.client_list)
        clientRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        clientRecyclerView.addItemDecoration(SpacingItemDecoration(10))
        clientRecyclerView.adapter = clientAdapter
        clientRecyclerView.isNestedScrollingEnabled = false
        // 确认函
        findViewById<View>(R.id.watch_all_confirm_info).setOnClickListener {

        }
        val confirmRecyclerView = findViewById<RecyclerView>(R.id.confirm_list)
        confirmRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        confirmRecyclerView.addItemDecoration(SpacingItemDecoration(10))
        confirmRecyclerView.adapter = confirmAdapter
        confirmRecyclerView.isNestedScrollingEnabled = false
        // The first load runs last, after every view, adapter and lateinit field that bindData and
        // onFinish touch has been assigned.
        fetchData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops the bus from delivering further events to this destroyed activity
        // and from keeping a reference to it.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Any mail status change reloads the whole screen, whichever company or goods code it
     * concerns.
     */
    @Subscribe
    fun onMailStatusChanged(event: MailStatusChangedEvent) {
        fetchData()
    }

    /**
     * Reloads only when the event names this screen's goods code, so an event for another code is
     * ignored. A matching reload updates the red dot through notifytag.
     */
    @Subscribe
    fun onMessageStatusChanged(event: GoodsMessageReadEvent) {
        val code = event.goods
        if (code == goods6Code) {
            fetchData()
        }
    }

    private fun fetchData() {
        // The request is keyed by the company and goods code from the intent. onSuccess binds only
        // when both the result and its datas are non-null. A missing body leaves the previous
        // content on screen.
        enqueueCall(ApiConfig.tradeApi.getCompanyVipGoods6Info(companyCode, goods6Code), object : ResultCallback<CompanyVipGoods6InfoBean>() {

            override fun onSuccess(call: Call<CompanyVipGoods6InfoBean>, response: Response<CompanyVipGoods6InfoBean>, result: CompanyVipGoods6InfoBean?) {
                result?.datas?.let { bindData(it) }
            }

            // super runs first so the base callback's handling still happens. The spinner is then
            // stopped on success, failure and network error alike.
            override fun onFinish(success: Boolean, t: Throwable?, netError: Boolean) {
                super.onFinish(success, t, netError)
                refreshLayout.isRefreshing = false
            }
        })
    }

    override fun useLightStatusBar(): Boolean {
        return true
    }

    /**
     * For the team, a null or empty list hides "watch all". More than three members puts the first
     * three in previewTeam and all of them in allTeam, and shows the button. Otherwise both lists
     * get the same members. For example, 5 members gives preview 3, allTeam 5 and a visible
     * button, while 2 members gives 2 in each and a hidden button.
     */
    private fun bindData(data: CompanyVipGoods6InfoBean.Data) {
        previewTeam.clear()
        allTeam.clear()
        val team = data.team
        val watchMorePeopleView = findViewById<View>(R.id.watch_all_people)
        if (team.isNullOrEmpty()) {
            // INVISIBLE rather than GONE keeps the button's space, so the header row does not
            // shift between responses.
            watchMorePeopleView.visibility = View.INVISIBLE
        } else if (team.size > 3) {
            watchMorePeopleView.visibility = View.VISIBLE
            // subList is a view over the response list, and addAll copies its three elements into
            // previewTeam's own storage.
            previewTeam.addAll(team.subList(0, 3))
            allTeam.addAll(team)
        } else {
            watchMorePeopleView.visibility = View.INVISIBLE
            previewTeam.addAll(team)
            allTeam.addAll(team)
        }
        employeeAdapter.notifyDataSetChanged()
        // 业务员
        val salesmanInfo = data.salemaninfo
        // The salesperson block is only updated when salemaninfo is present.
        if (salesmanInfo != null) {
            val salesmanAvatarView = findViewById<SimpleDraweeView>(R.id.salesman_avatar)
            // A missing or blank picture skips the image load entirely.
            if (salesmanInfo.pic.isNullOrBlank().not()) {
                CommonUtils.setImage(ApiConfig.resolveApiUrl(salesmanInfo.pic), salesmanAvatarView)
            }
            val salesmanNameView = findViewById<TextView>(R.id.salesman_name)
            salesmanNameView.text = salesmanInfo.username
            val salesmanNameEnView = findViewById<TextView>(R.id.salesman_name_en)
            salesmanNameEnView.text = salesmanInfo.username_en
            val salesmanJobView = findViewById<TextView>(R.id.salesman_job)
            salesmanJobView.text = salesmanInfo.job
            val salesmanScoreView = findViewById<TextView>(R.id.salesman_score)
            // For example, a score of 4.5 renders as the localized overall-rating text followed by
            // " : 4.5".
            salesmanScoreView.text = "${DreamApp.resString(R.string.overall_rating)} : ${salesmanInfo.score}"
            val tag = salesmanInfo.tag
            if (tag.isNullOrEmpty()) {
                salesmanTagView.visibility = View.GONE
            } else {
                salesmanTagView.visibility = View.VISIBLE
                salesmanTagView.setInfoList(tag)
            }
            val contactSalesmanView = findViewById<View>(R.id.contact_salesman)
            // Listeners are replaced on each bind and capture the current salesmanInfo, so a click
            // always uses the latest response's user ids.
            contactSalesmanView.setOnClickListener {
                RongCloudUtils.startPrivateChat2(this, salesmanInfo.appuserid, salesmanInfo.username)
            }
            val salesmanLayout = findViewById<View>(R.id.salesman_layout)
            salesmanLayout.setOnClickListener {
                // A null userid is passed on as an empty string.
                PushHelper.startActivityWithString(this, SalesmanHomeActivity::class.java, salesmanInfo.userid ?: "")
            }
        }
        customList.clear()
        val customs = data.customs
        val watchMoreClientView = findViewById<View>(R.id.watch_all_target_client)
        val clientEmptyLayout = findViewById<View>(R.id.client_empty_layout)
        // The empty layout is reset to GONE first, so a refresh that now has customers hides an
        // empty state left by an earlier response.
        clientEmptyLayout.visibility = View.GONE
        if (customs.isNullOrEmpty()) {
            watchMoreClientView.visibility = View.INVISIBLE
            clientEmptyLayout.visibility = View.VISIBLE
        } else if (customs.size > 3) {
            watchMoreClientView.visibility = View.VISIBLE
            customList.addAll(customs.subList(0, 3))
        } else {
            watchMoreClientView.visibility = View.INVISIBLE
            customList.addAll(customs)
        }
        clientAdapter.notifyDataSetChanged()
        // Only the exact string "1" shows the dot. Null or any other value hides it.
        redDotView.visibility = if (data.notifytag == "1") View.VISIBLE else View.INVISIBLE
    }

    /**
     * Each holder registers its click once, at creation, through CommonUtils.setClick with
     * previewTeam. The handler opens the user's home page with the member's usrid and 0.
     */
    private inner class EmployeeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val avatarView = itemView.findViewById<SimpleDraweeView>(R.id.avatar)
        val certificateView = itemView.findViewById<View>(R.id.user_certificate)
        val nameView = itemView.findViewById<TextView>(R.id.name)
        val personInChargeView = itemView.findViewById<View>(R.id.person_in_charge)
        val jobView = itemView.findViewById<TextView>(R.id.job)

        init {
            CommonUtils.setClick(this, itemView, previewTeam) { _, info -> UserHomeActivity.start(this@CompanyVipGoods6Activity, info.usrid, 0) }
        }

    }

    private val employeeAdapter: RecyclerView.Adapter<EmployeeHolder> = object : RecyclerView.Adapter<EmployeeHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmployeeHolder {
            val itemView = inflater.inflate(R.layout.item_company_vip_employee, parent, false)
            return EmployeeHolder(itemView)
        }

        override fun onBindViewHolder(holder: EmployeeHolder, position: Int) {
            // Positions range over previewTeam, which bindData limits to three entries.
            val info = previewTeam[position]
            val pic = info.pic
            CommonUtils.setImage(ApiConfig.resolveApiUrl(pic), holder.avatarView)
            // A realemployee value of "1" shows the certificate badge. INVISIBLE keeps its width,
            // so names stay aligned across rows.
            holder.certificateView.visibility = if ("1" == info.realemployee) View.VISIBLE else View.INVISIBLE
            holder.nameView.text = info.name
            // An itype value of "1" marks the person in charge. Otherwise the marker is collapsed
            // with GONE.
            holder.personInChargeView.visibility = if ("1" == info.itype) View.VISIBLE else View.GONE
            // Visibility is set in both branches because holders are recycled. Without this, a row
            // reused for a member with no job would keep the previous member's job text.
            if (info.job.isNullOrBlank()) {
                holder.jobView.visibility = View.GONE
            } else {
                holder.jobView.visibility = View.VISIBLE
                holder.jobView.text = info.job
            }
        }

        override fun getItemCount(): Int {
            return previewTeam.size
        }
    }

    private inner class ClientHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val companyNameView = itemView.findViewById<TextView>(R.id.company_name)
        val countryView = itemView.findViewById<TextView>(R.id.country_name)
        val letterNumView = itemView.findViewById<TextView>(R.id.letter_num)
        val waitLetterZeroView = itemView.findViewById<View>(R.id.wait_letter_zero)
        val waitLetterNumView = itemView.findViewById<TextView>(R.id.wait_letter_num)
        val stopServiceView = itemView.findViewById<View>(R.id.stop_service)

        init {
            // A customer with a null companycode ignores the click. Otherwise it opens the email
            // list with this activity's company code, the customer's code and the goods code.
            CommonUtils.setClick(this, itemView, customList) { _, custom ->
                val mCompanyCode = custom.companycode
                if (mCompanyCode != null) {
                    CompanyVipGoods6CustomEmailListActivity.start(this@CompanyVipGoods6Activity, companyCode, mCompanyCode, goods6Code)
                }
            }
        }
    }

    private val clientAdapter: RecyclerView.Adapter<ClientHolder> = object : RecyclerView.Adapter<ClientHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClientHolder {
            val itemView = inflater.inflate(R.layout.item_company_vip_client, parent, false)
            return ClientHolder(itemView)
        }

        override fun onBindViewHolder(holder: ClientHolder, position: Int) {
            val custom = customList[position]
            holder.companyNameView.text = custom.companyname
            // For example, undone = 2 shows "2" and hides the zero marker. Zero or a negative
            // count shows the zero marker instead. Both views are set in each branch so recycled
            // rows stay correct.
            if (custom.undone > 0) {
                holder.waitLetterNumView.visibility = View.VISIBLE
                holder.waitLetterNumView.text = "${custom.undone}"
                holder.waitLetterZeroView.visibility = View.GONE
            } else {
                holder.waitLetterZeroView.visibility = View.VISIBLE
                holder.waitLetterNumView.visibility = View.GONE
            }
            holder.countryView.text = custom.country
            holder.letterNumView.text = "${custom.totalcnt}"
            // A status value of "1" shows the stop-service marker. INVISIBLE keeps the row layout
            // unchanged.
            holder.stopServiceView.visibility = if ("1" == custom.status) View.VISIBLE else View.INVISIBLE
        }

        override fun getItemCount(): Int {
            return customList.size
        }
    }

    private inner class ConfirmHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private val confirmAdapter: RecyclerView.Adapter<ConfirmHolder> = object : RecyclerView.Adapter<ConfirmHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConfirmHolder {
            val itemView = inflater.inflate(R.layout.item_company_vip_confirm_info, parent, false)
            return ConfirmHolder(itemView)
        }

        override fun onBindViewHolder(holder: ConfirmHolder, position: Int) {

        }

        override fun getItemCount(): Int {
            return 0
        }
    }

    /**
     * start writes exactly the seven extras that onCreate reads. A caller that skips this and sets
     * different keys gets empty strings for the missing values.
     */
    companion object Starter {

        fun start(
            context: Context,
            companyCode: String,
            companyName: String,
            companyNameEn: String,
            goods6Code: String,
            goods6Name: String,
            goods6Icon: String,
            date: String
        ) {
            val intent = Intent(context, CompanyVipGoods6Activity::class.java)
            intent.putExtra("company_code", companyCode)
            intent.putExtra("company_name", companyName)
            intent.putExtra("company_name_en", companyNameEn)
            intent.putExtra("goods6_code", goods6Code)
            intent.putExtra("goods6_name", goods6Name)
            intent.putExtra("goods6_icon", goods6Icon)
            intent.putExtra("date", date)
            context.startActivity(intent)
        }

    }

}
