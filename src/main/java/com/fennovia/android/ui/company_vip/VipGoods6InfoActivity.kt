/*
 * Shows one HS goods code for the logged-in member company: a header with name, category and
 * expiry hint, a flipping line of in-progress tasks, and a client list in an embedded fragment
 * filtered by country, feedback type, follow state and dates. onCreate reads the account and four
 * intent strings, wires the views, then starts two network loads and the first list load. The
 * filter values live in six string fields kept in step with the filter panel by syncFilterLayout
 * and clickSureNext, and pushed to the fragment by refreshClientList. Every helper uses lateinit
 * views, so each must run only after onCreate has assigned them.
 */
package com.fennovia.android.ui.company_vip

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.client.ui.ClientListAdapter
import app.client.ui.CountryCodeHandler
import app.industry.select.AppUtils
import c.m.d.y7.PushHelper
import com.fennovia.android.R
import com.fennovia.android.bean.CompanyGoodsCodeParam
import com.fennovia.android.bean.LastDevTaskBean
import com.fennovia.android.bean.VipGoods6InfoBean
import com.fennovia.android.ui.demand.VipGoodsDemandActivity
import com.fennovia.android.ui.goods6.Goods6HomeActivity
import com.fennovia.android.ui.login.LoginActivity
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.appbar.AppBarLayout
import dream.base.http.base2.HttpResult
import dream.base.ui.DreamApp
import dream.base.widget.MoreTextView
import dream.base.widget.right_float_page.RightFloatPage
import dream.base.widget.view_pager.CoordinatorView
import app.utils.getFeedbackText
import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.base.BaseActivity
import app.session.AccountManager
import app.chat.text.CommonUtils
import app.chat.text.DimenUtils
import app.ui.dialog.TextFlipper
import app.ui.pager.AppBarRefreshBinder
import retrofit2.Call
import retrofit2.Response
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 会员 goods6 详情
 */
class VipGoods6InfoActivity : BaseActivity() {

    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var goods6NameView: MoreTextView
    private lateinit var hotMsgHelper: TextFlipper
    /**
     * Fragment declared in the layout; its filter fields are set here and it fetches and pages the
     * client rows itself.
     */
    private lateinit var clientListFragment: ClientListFragment
    /**
     * Slide-in panel that holds the filter pages; it is checked first on back press.
     */
    private lateinit var filterLayout: RightFloatPage
    /**
     * Filter form inside the panel; its chosen values reach this activity only through
     * clickSureNext.
     */
    private lateinit var companyFilterLayout: ClientCompanyFilterLayout
    /**
     * Removable chips for the active feedback type, country and follow state; each click clears
     * that one filter.
     */
    private lateinit var feedbackStateView: TextView
    private lateinit var selectCountryView: TextView
    private lateinit var trackStateView: TextView

    private lateinit var companyCode: String
    private lateinit var goods6Code: String
    /**
     * Filter state; an empty string means the filter is off and updateStateViews hides its chip.
     */
    private var countryCode = ""
    private var countryName = ""
    private var type = ""
    private var followState = ""
    /**
     * The two dates are set only from the filter panel, have no chip, and syncFilterLayout does
     * not send them back.
     */
    private var startDate = ""
    private var endDate = ""

    override fun useLightStatusBar() = true

    override fun onBackPressed() {
        // An open filter page is closed first; the activity closes only when dismissOpenPage
        // reports nothing was open.
        if (filterLayout.dismissOpenPage()) return
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no logged-in user, open login and finish before setContentView, so no lateinit view
        // is assigned and nothing below runs.
        val userData = AccountManager.instance.userData ?: run {
            LoginActivity.start(this)
            CommonUtils.showToast(R.string.login_please)
            finish()
            return
        }
        setContentView(R.layout.activity_vip_goods6_info)

        companyCode = userData.companyCode
        // Falls back to the account's company field when there is no company info or government
        // name.
        val companyName = userData.companyinfo?.company_name_gov ?: userData.company
        val companyNameEN = userData.companyinfo?.company_name_en ?: ""
        val params = params
        // Intent strings one to four give goods code, country code, country name and type; a
        // preset country or type starts the list already filtered.
        goods6Code = params.stringParam1
        countryCode = params.stringParam2
        countryName = params.stringParam3
        type = params.stringParam4

        refreshLayout = findViewById(R.id.refresh_layout)
        val topArea = findViewById<TopWhiteAreaLayout>(R.id.top_area)
        topArea.setActivityBack(this)
        val companyNameLayout = topArea.companyNameLayout
        companyNameLayout.setNames(companyName, companyNameEN)
        companyNameLayout.bindCopyOnClick()
        applyTopPadding(refreshLayout, topArea, topArea)

        goods6NameView = findViewById(R.id.goods6_name)
        goods6NameView.setMaxLine(2)
        goods6NameView.setKeyColor(0xffcf8419.toInt())
        val goods6CodeView = findViewById<TextView>(R.id.goods6_code)
        // Header shows the goods code with an "HS " prefix.
        goods6CodeView.text = "HS " + AppUtils.formatCode4(goods6Code)
        val goodsCodeCategory = AppUtils.createGoodsCodeCategory(goods6Code)
        findViewById<TextView>(R.id.goods6_type).text =
            goodsCodeCategory.category + " · " + goodsCodeCategory.category2
        // Action numbers 2 to 8 open pages for this goods code; ActionClickListener maps each
        // number to its target.
        findViewById<View>(R.id.goods6_layout).setOnClickListener(ActionClickListener(2, this))
        findViewById<View>(R.id.project_team).setOnClickListener(ActionClickListener(3, this))
        findViewById<View>(R.id.log).setOnClickListener(ActionClickListener(4, this))
        findViewById<View>(R.id.demand).setOnClickListener(ActionClickListener(5, this))
        findViewById<View>(R.id.target_market).setOnClickListener(ActionClickListener(6, this))
        findViewById<View>(R.id.my_collection).setOnClickListener(ActionClickListener(7, this))
        findViewById<View>(R.id.project_task).setOnClickListener(ActionClickListener(8, this))
        // The flipper stays hidden until loadDevTasks finds at least one task.
        hotMsgHelper = TextFlipper(findViewById(R.id.hot_msg), DimenUtils.dpToPxFloat(68f)).apply {
            layoutRes = R.layout.item_hot_msg2
            flipper.visibility = View.GONE
        }

        val coordinatorView = findViewById<CoordinatorView>(R.id.coordinator_view)
        val appbarLayout = findViewById<AppBarLayout>(R.id.appbar_layout)
        AppBarRefreshBinder(refreshLayout, coordinatorView, appbarLayout)

        feedbackStateView = findViewById(R.id.feedback_state)
        feedbackStateView.setOnClickListener(ActionClickListener(9, this))
        selectCountryView = findViewById(R.id.select_country)
        selectCountryView.setOnClickListener(ActionClickListener(10, this))
        trackStateView = findViewById(R.id.track_state)
        trackStateView.setOnClickListener(ActionClickListener(0, this))
        // Shows chips for any country or type passed in the intent.
        updateStateViews()

        // The cast throws if R.id.client_list hosts a fragment of another type.
        clientListFragment =
            supportFragmentManager.findFragmentById(R.id.client_list) as ClientListFragment
        clientListFragment.filterName = companyCode
        clientListFragment.filterCompany = goods6Code
        clientListFragment.countView = findViewById(R.id.company_count)
        clientListFragment.refreshLayout = refreshLayout
        // Adapter gets the goods code and shares the fragment's own items list, then is attached
        // to the fragment's recycler view.
        clientListFragment.adapter = ClientListAdapter(
            clientListFragment.context,
            clientListFragment.filterCompany,
            clientListFragment.items,
        ).also { adapter ->
            clientListFragment.loadMoreRecyclerView.adapter = adapter
        }
        // Runs before the filter panel is found; it needs only the fragment and refreshLayout.
        refreshClientList()

        filterLayout = findViewById(R.id.more_filter_layout)
        findViewById<View>(R.id.filter_layout).setOnClickListener(ActionClickListener(1, this))
        companyFilterLayout = findViewById(R.id.client_filter_layout)
        companyFilterLayout.companyCode = companyCode
        companyFilterLayout.goods6Code = goods6Code
        companyFilterLayout.vipFeedbackStateDescLayout =
            findViewById(R.id.vip_feedback_state_desc)
        companyFilterLayout.selectClientCountryLayout =
            findViewById(R.id.select_client_country)
        // The country picker receives the same company and goods codes as its parent form.
        companyFilterLayout.selectClientCountryLayout?.companyCode =
            companyFilterLayout.companyCode
        companyFilterLayout.selectClientCountryLayout?.goodsCode =
            companyFilterLayout.goods6Code
        companyFilterLayout.selectClientCountryLayout?.selectCountryNext =
            CountryCodeHandler(companyFilterLayout)
        companyFilterLayout.trackStateDescLayout =
            findViewById(R.id.track_state_desc)
        // On confirm, copy all six values from the panel, redraw the chips and reload the list
        // from its first page.
        companyFilterLayout.clickSureNext = {
            countryCode = companyFilterLayout.countryCode
            countryName = companyFilterLayout.countryName
            type = companyFilterLayout.type
            followState = companyFilterLayout.followState
            startDate = companyFilterLayout.startDate
            endDate = companyFilterLayout.endDate
            updateStateViews()
            refreshClientList()
        }
        // Must follow the assignments above so the panel opens with the intent's country and type
        // already selected.
        syncFilterLayout()

        // Pull-to-refresh reloads header, tasks and the list with the filters the fragment already
        // holds; the refresh layout shows its own spinner.
        refreshLayout.setOnRefreshListener {
            loadGoodsInfo()
            loadDevTasks()
            clientListFragment.loadData(true)
        }
        loadGoodsInfo()
        loadDevTasks()
    }

    /**
     * Fills the header from the notify page request; a null result or null datas leaves every
     * header view unchanged.
     */
    private fun loadGoodsInfo() {
        enqueueCall(
            ApiConfig.tradeApi.getNotifyPage(companyCode, goods6Code),
            object : ResultCallback<HttpResult>() {
                override fun onSuccess(
                    call: Call<HttpResult>?, response: Response<HttpResult>?, result: HttpResult?,
                ) {
                    // A null result casts to null and the let chain skips all updates.
                    val bean = result as VipGoods6InfoBean?
                    bean?.datas?.let { datas ->
                        datas.hsinfo?.let { hsinfo ->
                            CommonUtils.setImage(
                                ApiConfig.resolveApiUrl(hsinfo.imgurl),
                                findViewById<View>(R.id.goods6_icon) as SimpleDraweeView,
                            )
                            goods6NameView.text = AppUtils.pickDescription(
                                hsinfo.code_desc, hsinfo.code_desc_en,
                            )
                            val dateView = findViewById<TextView>(R.id.date)
                            val experienceHitView = findViewById<TextView>(R.id.experience_hit)
                            // Hidden by default, so a stop date more than three days away shows no
                            // hint.
                            experienceHitView.visibility = View.GONE
                            val stopDate = hsinfo.stopdate
                            // A blank stop date hides the expiry line and skips the hint checks.
                            if (stopDate.isNullOrBlank()) {
                                dateView.visibility = View.GONE
                            } else {
                                dateView.visibility = View.VISIBLE
                                dateView.text = DreamApp.getFormattedString(
                                    R.string.expire_date, stopDate,
                                )
                                // Parses the date to midnight of that day in the device time zone;
                                // a null parse result skips the hint.
                                val millis = SimpleDateFormat(
                                    "yyyy-MM-dd", Locale.CHINESE
                                ).parse(stopDate)?.time
                                if (millis != null) {
                                    val currentTimeMillis = System.currentTimeMillis()
                                    // Now plus three days in milliseconds (259,200,000). With a
                                    // stop date two days ahead, the expired test fails but this
                                    // limit passes, so the near-expiry hint shows.
                                    val timeMillis = 3 * 24 * 3600L * 1000 + currentTimeMillis
                                    // The stop date has passed, including any time on the stop
                                    // date itself after midnight.
                                    if (currentTimeMillis >= millis) {
                                        experienceHitView.visibility = View.VISIBLE
                                        // Service type "0" gets hint1 here and hint3 below; any
                                        // other type gets hint2 or hint4.
                                        if (hsinfo.servicetype == "0") {
                                            experienceHitView.setText(R.string.experience_hint1)
                                        } else {
                                            experienceHitView.setText(R.string.experience_hint2)
                                        }
                                    } else if (timeMillis >= millis) {
                                        experienceHitView.visibility = View.VISIBLE
                                        if (hsinfo.servicetype == "0") {
                                            experienceHitView.setText(R.string.experience_hint3)
                                        } else {
                                            experienceHitView.setText(R.string.experience_hint4)
                                        }
                                    }
                                }
                            }
                            // The experience section appears only for service type "0".
                            findViewById<View>(R.id.experience_layout).visibility =
                                if (hsinfo.servicetype == "0") View.VISIBLE else View.GONE
                        }
                        // INVISIBLE keeps the dot's space; action 3 hides it again locally when
                        // the team page is opened.
                        findViewById<View>(R.id.project_team_notify_dot).visibility =
                            if (datas.notifytag == "1") View.VISIBLE else View.INVISIBLE
                    }
                }
            },
        )
    }

    /**
     * Turns the last development tasks into lines for the flipper, one line per task in server
     * order.
     */
    private fun loadDevTasks() {
        enqueueCall(
            ApiConfig.tradeApi.getLastDevTask(
                CompanyGoodsCodeParam(companyCode, goods6Code),
            ), object : ResultCallback<HttpResult>() {
                override fun onSuccess(
                    call: Call<HttpResult>?, response: Response<HttpResult>?, result: HttpResult?,
                ) {
                    val bean = result as LastDevTaskBean?
                    val msgList = ArrayList<String>()
                    for (datum in bean?.datas ?: emptyList()) {
                        // Task type "1" is labelled as telemarketing; every other value, including
                        // null, as email marketing.
                        val noun = DreamApp.getStr(
                            if (datum.tasktype == "1") R.string.telemarketing_tasks
                            else R.string.email_marketing_tasks
                        )
                        // For an email task named " Spring " the line reads the email label, then
                        // 【Spring】, then the in-progress word; a null name gives empty brackets.
                        msgList.add(
                            "$noun 【${datum.taskname?.trim() ?: ""}】 " +
                                DreamApp.getStr(R.string.in_progress)
                        )
                    }
                    // No tasks, or no datas at all, stops the flipping and hides it.
                    if (msgList.isEmpty()) {
                        hotMsgHelper.flipper.stopFlipping()
                        hotMsgHelper.flipper.visibility = View.GONE
                    } else {
                        hotMsgHelper.flipper.visibility = View.VISIBLE
                        hotMsgHelper.setTexts(msgList)
                    }
                }
            },
        )
    }

    /**
     * Pushes the current filters into the fragment and reloads from the first page, with the
     * spinner shown until the fragment clears it.
     */
    private fun refreshClientList() {
        clientListFragment.filterRegion = countryCode
        clientListFragment.filterIndustry = type
        clientListFragment.filterSource = followState
        // The fragment receives startDate in filterStatus and endDate in filterOrder.
        clientListFragment.filterStatus = startDate
        clientListFragment.filterOrder = endDate
        clientListFragment.loadData(true)
        refreshLayout.isRefreshing = true
    }

    /**
     * Redraws the three chips from the fields; a chip is shown only when its text is not blank.
     */
    private fun updateStateViews() {
        // feedbackState
        val feedbackState = type.getFeedbackText()
        if (feedbackState.isNullOrBlank()) {
            feedbackStateView.visibility = View.GONE
        } else {
            feedbackStateView.visibility = View.VISIBLE
            feedbackStateView.text = feedbackState
        }
        // country
        if (!countryName.isNullOrBlank()) {
            selectCountryView.visibility = View.VISIBLE
            selectCountryView.text = countryName
        } else {
            selectCountryView.visibility = View.GONE
        }
        // followState
        val followState = when (followState) {
            "1" -> DreamApp.getStr(R.string.focus_tracking)
            "2" -> DreamApp.getStr(R.string.stop_tracking)
            else -> ""
        }
        if (followState.isNullOrBlank()) {
            trackStateView.visibility = View.GONE
        } else {
            trackStateView.visibility = View.VISIBLE
            trackStateView.text = followState
        }
    }

    /**
     * Copies four filter values into the panel and lets it refresh its selected items; the dates
     * are left as the panel holds them.
     */
    private fun syncFilterLayout() {
        companyFilterLayout.countryCode = countryCode
        companyFilterLayout.countryName = countryName
        companyFilterLayout.type = type
        companyFilterLayout.followState = followState
        companyFilterLayout.syncSelections()
    }

    /**
     * One listener class for every tappable view; target is cast to the activity on each use.
     * Actions 0, 9 and 10 clear a chip, 1 opens the filter panel, 2 to 8 navigate, and any other
     * number does nothing.
     */
    class ActionClickListener(private val action: Int, private val target: Any) :
        View.OnClickListener {
        override fun onClick(view: View) {
            when (action) {
                // Clears the follow state, hides its chip directly, updates the panel so it no
                // longer shows the old choice, then reloads.
                0 -> {
                    (target as VipGoods6InfoActivity).followState = ""
                    (target as VipGoods6InfoActivity).trackStateView.visibility = View.GONE
                    (target as VipGoods6InfoActivity).syncFilterLayout()
                    (target as VipGoods6InfoActivity).refreshClientList()
                }
                // Opens the slide-in filter pages; back press closes them through dismissOpenPage.
                1 -> (target as VipGoods6InfoActivity).filterLayout.showPages()
                2 -> PushHelper.startActivityWithString(
                    target as VipGoods6InfoActivity, Goods6HomeActivity::class.java,
                    (target as VipGoods6InfoActivity).goods6Code,
                )
                3 -> {
                    (target as VipGoods6InfoActivity)
                        .findViewById<View>(R.id.project_team_notify_dot).visibility = View.INVISIBLE
                    PushHelper.startActivityWithString(
                        target as VipGoods6InfoActivity, ProjectTeamActivity::class.java,
                        (target as VipGoods6InfoActivity).goods6Code,
                    )
                }
                4 -> PushHelper.startActivityWithString(
                    target as VipGoods6InfoActivity, VipLogActivity::class.java,
                    (target as VipGoods6InfoActivity).goods6Code,
                )
                5 -> PushHelper.startActivityWithString(
                    target as VipGoods6InfoActivity, VipGoodsDemandActivity::class.java,
                    (target as VipGoods6InfoActivity).goods6Code,
                )
                6 -> PushHelper.startActivityWithString(
                    target as VipGoods6InfoActivity, VipTargetMarketActivity::class.java,
                    (target as VipGoods6InfoActivity).goods6Code,
                )
                // The collection page gets both the company code and the goods code.
                7 -> PushHelper.startActivityWithParams(
                    target as VipGoods6InfoActivity, CollectionClientActivity::class.java,
                    (target as VipGoods6InfoActivity).companyCode,
                    (target as VipGoods6InfoActivity).goods6Code,
                )
                // Passes the goods code with fixed extra arguments to the task page.
                8 -> PushHelper.startActivityWithStrings(
                    target as VipGoods6InfoActivity, VipTargetMarketTaskActivity::class.java,
                    (target as VipGoods6InfoActivity).goods6Code, null, null, null, null, true, 0, 0x178
                )
                // Clears the feedback type filter the same way action 0 clears the follow state.
                9 -> {
                    (target as VipGoods6InfoActivity).type = ""
                    (target as VipGoods6InfoActivity).feedbackStateView.visibility = View.GONE
                    (target as VipGoods6InfoActivity).syncFilterLayout()
                    (target as VipGoods6InfoActivity).refreshClientList()
                }
                // Clears both country code and name, so the chip and the list filter go away
                // together.
                10 -> {
                    (target as VipGoods6InfoActivity).countryCode = ""
                    (target as VipGoods6InfoActivity).countryName = ""
                    (target as VipGoods6InfoActivity).selectCountryView.visibility = View.GONE
                    (target as VipGoods6InfoActivity).syncFilterLayout()
                    (target as VipGoods6InfoActivity).refreshClientList()
                }
            }
        }
    }
}
