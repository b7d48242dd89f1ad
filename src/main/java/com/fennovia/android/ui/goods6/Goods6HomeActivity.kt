/*
 * Shows a home page for one goods code received at launch. onCreate reads the code, wires the
 * page's buttons to screens, web reports and chat, then starts loadHomeData, whose two independent
 * requests fill the header, follow state, sea buttons, up to five country tiles and a list of
 * recent-order companies. Many buttons first send a logged-out user to login. Follow state is kept
 * in isFollowed; the page response and GoodsRequest events from EventBus both write it, and
 * updateFollowViews draws it. Pull-to-refresh and any PurchaseChecker event that allows purchase
 * run the same reload.
 */
package com.fennovia.android.ui.goods6

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.dialog.ProgressDialogHelper
import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.base.BaseActivity
import app.session.AccountManager
import app.chat.text.CommonUtils
import com.fennovia.android.R
import com.fennovia.android.bean.Goods6HomeBean
import com.fennovia.android.bean.Goods6Param
import com.fennovia.android.bean.LastOrderCompanyBean
import com.fennovia.android.ui.company_vip.VipGoods6InfoActivity
import com.fennovia.android.ui.demand.goods6_demand.Goods6DemandActivity
import com.fennovia.android.ui.goods6.company.Goods6CompanyActivity
import com.fennovia.android.ui.goods6.follow_goods6.FollowGoods6Activity
import com.fennovia.android.ui.goods6.follow_goods6.FollowGoods6EnActivity
import com.fennovia.android.ui.goods6.follow_goods6.FollowGoods6PeopleListActivity
import com.fennovia.android.ui.login.LoginActivity
import com.facebook.drawee.view.SimpleDraweeView
import app.common.model.GoodsRequest
import app.common.model.PurchaseChecker
import app.trade.country.Goods6CancelCallback
import app.trade.country.Goods6ImportantCountriesClickListener
import app.industry.select.AppUtils
import c.m.d.y7.PushHelper
import dream.base.ui.DreamApp
import dream.base.ui.web.FullScreenWebActivity
import dream.base.ui.web.WebActivity
import dream.base.utils.RongCloudUtils
import dream.base.widget.MoreTextView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import retrofit2.Call
import retrofit2.Response
import sea.plan.request.SeaPlanHelper
import java.net.URLEncoder

class Goods6HomeActivity : BaseActivity() {
    private lateinit var inflater: LayoutInflater
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var followNoView: View
    private lateinit var followYesView: View
    private lateinit var exhibitorsLayout: View
    private lateinit var applySeaPlanView: View
    private lateinit var applySeaGoodsView: View
    private lateinit var jumpSeaGoodsView: View

    /**
     * Set once in onCreate and used as the key for every request, URL and launched screen; it
     * stays empty only on the early-finish path.
     */
    var goodsCode = ""
    /**
     * Filled from the page response in the language picked by DreamApp.isNonChinese. It stays
     * empty until the first successful load, so sea and country-report buttons tapped before then
     * pass an empty name.
     */
    private var goodsName = ""
    /**
     * Read by updateFollowViews. The page response writes it, and so does any GoodsRequest event
     * whose code matches goodsCode.
     */
    var isFollowed = false
    /**
     * The adapter reads lastOrders in place, so the list must be changed before
     * notifyDataSetChanged is called.
     */
    private val adapter = LastOrderAdapter()
    /**
     * A successful last-order response replaces the whole list; it is never merged.
     */
    private val lastOrders = arrayListOf<LastOrderCompanyBean.Data>()
    /**
     * The unfollow confirm handler reads this, so it must be assigned before the user can tap; the
     * end of onCreate is early enough.
     */
    lateinit var waitDlgHelper: ProgressDialogHelper

    override fun useLightStatusBar(): Boolean = true

    override fun needsLogin() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration happens before the parameter check, so onDestroy's unregister also pairs
        // with the early-finish path.
        EventBus.getDefault().register(this)

        val code = stringParam
        // A blank code ends the activity before any view is set up. All lateinit view fields stay
        // unset on that path, which is why it returns at once.
        if (CommonUtils.isBlank(code)) {
            CommonUtils.showToastText("参数错误")
            finish()
            return
        }
        goodsCode = code

        inflater = layoutInflater
        setContentView(R.layout.activity_goods6_home)
        // The base class builds the top area and hands back the refresh layout; pulling it re-runs
        // both requests in loadHomeData.
        refreshLayout = setTopWhiteArea(R.string.goods_home)
        refreshLayout.setOnRefreshListener {
            loadHomeData()
        }

        followNoView = findViewById(R.id.follow_no)
        // This view is shown while the code is not followed. It opens the English or the Chinese
        // follow screen, depending on DreamApp.isNonChinese.
        followNoView.setOnClickListener {
            if (!AccountManager.instance.isLoggedIn) {
                LoginActivity.start(this@Goods6HomeActivity)
            } else {
                if (DreamApp.isNonChinese()) {
                    PushHelper.startActivityWithString(this@Goods6HomeActivity, FollowGoods6EnActivity::class.java, goodsCode)
                } else {
                    PushHelper.startActivityWithString(this@Goods6HomeActivity, FollowGoods6Activity::class.java, goodsCode)
                }
            }
        }

        followYesView = findViewById(R.id.follow_yes)
        // This view is shown while the code is followed. After the user confirms, a spinner opens
        // and the unfollow result goes to Goods6CancelCallback, which is given this activity.
        followYesView.setOnClickListener {
            if (!AccountManager.instance.isLoggedIn) {
                LoginActivity.start(this@Goods6HomeActivity)
            } else {
                PushHelper.showConfirmDialog(
                    this@Goods6HomeActivity,
                    DreamApp.getLocalizedString(R.string.sure_cancel_follow),
                    null,
                    null
                ) {
                    waitDlgHelper.showSpinnerDialog(R.string.requesting, true, false)
                    enqueueCall(ApiConfig.tradeApi.unfollowQuote(goodsCode), Goods6CancelCallback(this@Goods6HomeActivity))
                }
            }
        }

        // Both company screens take the code plus a numeric mode: 1 from the importer button here,
        // 2 from the exporter button below.
        findViewById<View>(R.id.find_importer).setOnClickListener {
            if (!AccountManager.instance.isLoggedIn) {
                LoginActivity.start(this@Goods6HomeActivity)
            } else {
                Goods6CompanyActivity.start(this@Goods6HomeActivity, goodsCode, 1)
            }
        }
        findViewById<View>(R.id.find_exporter).setOnClickListener {
            if (!AccountManager.instance.isLoggedIn) {
                LoginActivity.start(this@Goods6HomeActivity)
            } else {
                Goods6CompanyActivity.start(this@Goods6HomeActivity, goodsCode, 2)
            }
        }
        findViewById<View>(R.id.find_people).setOnClickListener {
            if (!AccountManager.instance.isLoggedIn) {
                LoginActivity.start(this@Goods6HomeActivity)
            } else {
                PushHelper.startActivityWithString(this@Goods6HomeActivity, FollowGoods6PeopleListActivity::class.java, goodsCode)
            }
        }
        findViewById<View>(R.id.supply_and_demand).setOnClickListener {
            if (!AccountManager.instance.isLoggedIn) {
                LoginActivity.start(this@Goods6HomeActivity)
            } else {
                PushHelper.startActivityWithString(this@Goods6HomeActivity, Goods6DemandActivity::class.java, goodsCode)
            }
        }
        findViewById<View>(R.id.company_bill_of_lading).setOnClickListener {
            if (!AccountManager.instance.isLoggedIn) {
                LoginActivity.start(this@Goods6HomeActivity)
            } else {
                if (goodsCode.isNotBlank()) {
                    PushHelper.startActivityWithString(this@Goods6HomeActivity, CompanyBillOfLadingTradeAnalysisDataActivity::class.java, goodsCode)
                }
            }
        }
        // One listener serves both the country bill-of-lading button and the buy-report button.
        // Both open the same screen with the code and whatever goodsName holds at tap time.
        val countryQueryClickListener = View.OnClickListener {
            if (!AccountManager.instance.isLoggedIn) {
                LoginActivity.start(this@Goods6HomeActivity)
            } else {
                if (goodsCode.isNotBlank()) {
                    PushHelper.startActivityWithParams(
                        this@Goods6HomeActivity,
                        CountryBillOfLadingTradeAnalysisDataActivity::class.java,
                        goodsCode,
                        goodsName
                    )
                }
            }
        }
        findViewById<View>(R.id.country_bill_of_lading).setOnClickListener(countryQueryClickListener)
        findViewById<View>(R.id.buy_country_report).setOnClickListener(countryQueryClickListener)

        findViewById<View>(R.id.china_trade_analysis_data).setOnClickListener {
            if (!AccountManager.instance.isLoggedIn) {
                LoginActivity.start(this@Goods6HomeActivity)
            } else {
                if (goodsCode.isNotBlank()) {
                    // The code is put into the query string as is, while the authcode further down
                    // is URL-encoded.
                    val url = "https://mp.goodsapp.example/cp-report/?hscode=$goodsCode"
                    PushHelper.startActivityWithString(this@Goods6HomeActivity, ChineseTradeAnalysisWebActivity::class.java, url)
                }
            }
        }
        findViewById<View>(R.id.global_trade_analysis_data).setOnClickListener {
            if (!AccountManager.instance.isLoggedIn) {
                LoginActivity.start(this@Goods6HomeActivity)
            } else {
                if (goodsCode.isNotBlank()) {
                    val url = "https://mp.goodsapp.example/data-report/?hscode=$goodsCode"
                    PushHelper.startActivityWithString(this@Goods6HomeActivity, GlobalTradeAnalysisWebActivity::class.java, url)
                }
            }
        }

        exhibitorsLayout = findViewById(R.id.bg_exhibitors)
        // The exhibitors entry is hidden unless the page response sets hasexhibitor to "1".
        exhibitorsLayout.setOnClickListener {
            if (!AccountManager.instance.isLoggedIn) {
                LoginActivity.start(this@Goods6HomeActivity)
            } else {
                val url = "https://mp.goodsapp.example/exhibition-intro/?hscode=${goodsCode}&from=six-homepage"
                WebActivity.start(this@Goods6HomeActivity, url, "", true)
            }
        }

        // Unlike the buttons around it, this one does not check login.
        findViewById<View>(R.id.understand_demand).setOnClickListener {
            if (goodsCode.isNotBlank()) {
                // authcode is the AES encryption of the code, URL-encoded as UTF-8 so it survives
                // as a single query value.
                val authcode = URLEncoder.encode(CommonUtils.aesEncrypt(goodsCode, "d3c7ui1rjULapLUb", "d3c7ui1rjULapLUb"), "utf-8")
                val url = "https://mp.goodsapp.example/cct-overview/?hscode=${goodsCode}&tradetype=1&authcode=$authcode"
                PushHelper.startActivityWithString(this@Goods6HomeActivity, FullScreenWebActivity::class.java, url)
            }
        }

        findViewById<RecyclerView>(R.id.goods6_dynamic_list).also {
            it.layoutManager = LinearLayoutManager(this@Goods6HomeActivity, LinearLayoutManager.VERTICAL, false)
            it.adapter = adapter
            // Nested scrolling is off, so the list moves with the enclosing page instead of
            // scrolling by itself.
            it.isNestedScrollingEnabled = false
        }

        // Customer chat needs neither login nor a goods code.
        findViewById<View>(R.id.customer).setOnClickListener {
            RongCloudUtils.startCustomerChat(
                this@Goods6HomeActivity,
                DreamApp.getLocalizedString(R.string.customer)
            )
        }

        // Each page response makes exactly one of the three sea buttons visible, chosen by
        // companystatus; none of the three checks login here.
        applySeaPlanView = findViewById(R.id.apply_sea_plan)
        applySeaPlanView.setOnClickListener {
            SeaPlanHelper.applySeaPlan(this, goodsCode, goodsName)
        }

        applySeaGoodsView = findViewById(R.id.apply_sea_goods)
        applySeaGoodsView.setOnClickListener {
            SeaPlanHelper.applySeaGoods(this, goodsCode, goodsName)
        }

        jumpSeaGoodsView = findViewById(R.id.jump_sea_goods)
        jumpSeaGoodsView.setOnClickListener {
            PushHelper.startActivityWithString(this, VipGoods6InfoActivity::class.java, goodsCode)
        }

        waitDlgHelper = ProgressDialogHelper(this)

        // The spinner is switched on after the requests are queued. Only the page request's
        // onFinish switches it off; the last-order request never touches it.
        loadHomeData()
        refreshLayout.isRefreshing = true
    }

    /**
     * After an early finish this still runs, balancing the registration done at the top of
     * onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Suppress("unused")
    @Subscribe
    fun onGoldChanged(event: PurchaseChecker) {
        // Events that do not allow purchase are ignored; one that does reloads both requests.
        if (event.canPurchase()) {
            loadHomeData()
        }
    }

    @Suppress("unused")
    @Subscribe
    fun onHasFollowGoods6Event(event: GoodsRequest) {
        // Events for other codes are ignored. TextUtils.equals also treats two nulls as equal.
        if (TextUtils.equals(goodsCode, event.goodsCode)) {
            isFollowed = event.isEnabled
            updateFollowViews()
        }
    }

    /**
     * Sends two independent requests for goodsCode. Their results may arrive in either order, and
     * each fills only its own part of the page, so neither depends on the other.
     */
    private fun loadHomeData() {
        enqueueCall(ApiConfig.tradeApi.getHsCodePage(goodsCode), object : ResultCallback<Goods6HomeBean>() {
            // This runs on success and on failure alike, so the spinner stops even when the page
            // does not load.
            override fun onFinish(isSuccess: Boolean, e: Throwable?, networkIssue: Boolean) {
                refreshLayout.isRefreshing = false
            }

            override fun onSuccess(call: Call<Goods6HomeBean>, response: Response<Goods6HomeBean>, result: Goods6HomeBean?) {
                // A null result or null datas leaves the page unchanged, including the sea buttons
                // and follow views.
                result?.datas?.let {
                    applySeaPlanView.visibility = View.GONE
                    applySeaGoodsView.visibility = View.GONE
                    jumpSeaGoodsView.visibility = View.GONE
                    // companystatus "2" shows the jump button, "1" the apply-goods button, and any
                    // other value, null included, the apply-plan button. All three are hidden
                    // first, so only one ever shows.
                    if (it.companystatus == "2") {
                        jumpSeaGoodsView.visibility = View.VISIBLE
                    } else if (it.companystatus == "1") {
                        applySeaGoodsView.visibility = View.VISIBLE
                    } else {
                        applySeaPlanView.visibility = View.VISIBLE
                    }
                    val hsinfo = it.hsinfo
                    val isFollowed = it.isfollowed
                    val iconUrl = hsinfo?.imgurl
                    val iconView = findViewById<SimpleDraweeView>(R.id.goods6_home_image)
                    // The header image is hidden when the URL is null or blank, so no empty frame
                    // is left.
                    if (iconUrl.isNullOrBlank()) {
                        iconView.visibility = View.GONE
                    } else {
                        iconView.visibility = View.VISIBLE
                        CommonUtils.setImage(ApiConfig.resolveApiUrl(iconUrl), iconView)
                    }

                    // The name follows the same language switch as the follow button. A missing
                    // description becomes an empty name.
                    val name = if (DreamApp.isNonChinese()) hsinfo?.code_desc_en else hsinfo?.code_desc
                    goodsName = name ?: ""
                    findViewById<MoreTextView>(R.id.goods6_home_name).also {
                        it.setMaxLine(2)
                        it.text = goodsName
                    }
                    findViewById<TextView>(R.id.goods6_home_code).also {
                        it.text = "HS " + AppUtils.formatCode4(goodsCode)
                    }

                    val category = AppUtils.createGoodsCodeCategory(goodsCode)
                    findViewById<TextView>(R.id.goods6_home_goods_category).also {
                        it.text = category.category + " · " + category.category2
                    }

                    // Only the string "1" counts as followed; null or any other value marks the
                    // code as not followed.
                    this@Goods6HomeActivity.isFollowed = (isFollowed == "1")
                    updateFollowViews()

                    exhibitorsLayout.visibility = if (hsinfo?.hasexhibitor == "1") View.VISIBLE else View.GONE

                    // Fills up to five fixed slots in list order. With three countries, slots 1–3
                    // are bound, slots 4 and 5 turn INVISIBLE and keep their space, and the
                    // watch-more link hides. With five or more, slot 5 shows the fifth entry and
                    // watch-more appears; entries past the fifth are not bound.
                    it.smartviewcountry.let {
                        val smartView = findViewById<View>(R.id.smart_view_country_layout)
                        if (it.isNullOrEmpty()) {
                            smartView.visibility = View.GONE
                        } else {
                            smartView.visibility = View.VISIBLE
                            // index counts the slots filled so far. Slot 1 is bound with no size
                            // check because the branch has already ruled out an empty list.
                            var index = 0
                            bindCountryView(it[index++], smartView.findViewById(R.id.country1))
                            smartView.findViewById<View>(R.id.country2).also { view ->
                                if (it.size > index) {
                                    view.visibility = View.VISIBLE
                                    bindCountryView(it[index++], view)
                                } else {
                                    view.visibility = View.INVISIBLE
                                }
                            }
                            smartView.findViewById<View>(R.id.country3).also { view ->
                                if (it.size > index) {
                                    view.visibility = View.VISIBLE
                                    bindCountryView(it[index++], view)
                                } else {
                                    view.visibility = View.INVISIBLE
                                }
                            }
                            smartView.findViewById<View>(R.id.country4).also { view ->
                                if (it.size > index) {
                                    view.visibility = View.VISIBLE
                                    bindCountryView(it[index++], view)
                                } else {
                                    view.visibility = View.INVISIBLE
                                }
                            }
                            smartView.findViewById<View>(R.id.country5).also { view ->
                                val watchMoreView = findViewById<View>(R.id.watch_more_country)
                                if (it.size > index) {
                                    view.visibility = View.VISIBLE
                                    // No increment here, because this is the last slot.
                                    bindCountryView(it[index], view)
                                    watchMoreView.visibility = View.VISIBLE
                                } else {
                                    view.visibility = View.INVISIBLE
                                    watchMoreView.visibility = View.INVISIBLE
                                }
                            }
                            // The listener is set even when the link is invisible; it only fires
                            // after a list of five or more has made the link visible.
                            findViewById<View>(R.id.watch_more_country).setOnClickListener(Goods6ImportantCountriesClickListener(this@Goods6HomeActivity))
                        }
                    }
                }
            }
        })

        enqueueCall(ApiConfig.tradeApi.getLastOrderCompany(Goods6Param(goodsCode)),
            object : ResultCallback<LastOrderCompanyBean>() {
                override fun onSuccess(call: Call<LastOrderCompanyBean>, response: Response<LastOrderCompanyBean>, result: LastOrderCompanyBean?) {
                    // A successful response with null datas empties the list and hides the
                    // section. A failed call never reaches this method and leaves the previous
                    // list.
                    lastOrders.clear()
                    result?.datas?.let {
                        lastOrders.addAll(it)
                    }
                    adapter.notifyDataSetChanged()

                    findViewById<View>(R.id.goods6_dynamic)
                        .visibility = if (lastOrders.isEmpty()) View.GONE else View.VISIBLE
                }
            })
    }

    /**
     * Binds one country slot: flag, name, and a click that opens the target-country web report,
     * built from the entry's tradetype and code plus the current goodsCode. The entry may be null,
     * and every field read is null-safe.
     */
    private fun bindCountryView(data: Goods6HomeBean.SmartViewCountry?, view: View) {
        CommonUtils.setImage(
            ApiConfig.resolveApiUrl(data?.ico),
            view.findViewById<SimpleDraweeView>(R.id.icon_country)
        )
        view.findViewById<TextView>(R.id.country_name).text = data?.name
        view.setOnClickListener {
            val url = "https://mp.goodsapp.example/" +
                    "targetcou-report/?tradetype=${data?.tradetype}" +
                    "&hscode=$goodsCode&country=${data?.code}"
            WebActivity.start(this@Goods6HomeActivity, url, "", true)
        }
    }

    /**
     * Shows exactly one of the two follow views. Both the page response and the follow event call
     * it after changing isFollowed.
     */
    fun updateFollowViews() {
        if (isFollowed) {
            followNoView.visibility = View.GONE
            followYesView.visibility = View.VISIBLE
        } else {
            followNoView.visibility = View.VISIBLE
            followYesView.visibility = View.GONE
        }
    }

    companion object {
        private const val initialIndex = 0
    }

    /**
     * Reads the activity's lastOrders directly, so the item count and bindings always match the
     * shared list at the moment they run.
     */
    private inner class LastOrderAdapter : RecyclerView.Adapter<LastOrderViewHolder>() {

        override fun getItemCount() = lastOrders.size

        override fun onBindViewHolder(holder: LastOrderViewHolder, position: Int) {
            val data = lastOrders[position]
            val companyInfo = data.companyinfo
            // The company may be missing; every field read is null-safe, so a bare entry binds
            // with empty views.
            CommonUtils.setImage(ApiConfig.resolveApiUrl(companyInfo?.photo), holder.companyIconView)
            holder.companyNameView.text = companyInfo?.companyname
            val nameEn = companyInfo?.companyname_en
            // The English-name row is hidden when the name is null or blank, so the item has no
            // empty line.
            if (nameEn.isNullOrBlank()) {
                holder.companyNameEnView.visibility = View.GONE
            } else {
                holder.companyNameEnView.visibility = View.VISIBLE
                holder.companyNameEnView.text = nameEn
            }
            CommonUtils.setImage(
                ApiConfig.resolveApiUrl(companyInfo?.countryinfo?.ico),
                holder.countryIconView
            )
            holder.countryNameView.text = companyInfo?.countryinfo?.name
            // The order text comes straight from the entry, not from companyinfo.
            holder.orderInfoView.text = data.ordertext
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LastOrderViewHolder {
            return LastOrderViewHolder(inflater.inflate(R.layout.item_last_order_company, parent, false))
        }
    }

    private inner class LastOrderViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val companyIconView: SimpleDraweeView = view.findViewById(R.id.company_icon)
        val companyNameView: TextView = view.findViewById(R.id.company_name)
        val companyNameEnView: TextView = view.findViewById(R.id.company_name_en)
        val countryIconView: SimpleDraweeView = view.findViewById(R.id.icon_country)
        val countryNameView: TextView = view.findViewById(R.id.country_name)
        val orderInfoView: TextView = view.findViewById(R.id.order_info)

        init {
            // Click handling goes to CommonUtils.setClick with the shared list. An item without a
            // company code opens nothing when tapped.
            CommonUtils.setClick(this, view, lastOrders) { _, item ->
                item.companyinfo?.companycode?.let {
                    CompanyGoods6AnalyzeActivity.start(this@Goods6HomeActivity, it, goodsCode, false)
                }
            }
        }
    }
}
