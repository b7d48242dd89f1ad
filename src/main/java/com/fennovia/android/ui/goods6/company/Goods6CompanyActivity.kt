/*
 * Shows a paged, filterable list of companies for one product code, either importers or exporters,
 * loaded from the goods API's getGcbs endpoint. The keyword, destination country, trade partner
 * and trade size filters are kept in fields. Every filter change resets pageNo to 1, shows the
 * refresh spinner and calls loadData, while scrolling to the end increments pageNo instead.
 * loadData is the only writer of dataList and isCertified, and CompanyAdapter and its footer only
 * read them, so views must be bound in onCreate before the first loadData. While the server
 * reports the user as uncertified, each filter tap opens the certification screen instead of its
 * picker.
 */
package com.fennovia.android.ui.goods6.company

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.ui.recycler.LoadingViewHolder
import com.fennovia.android.R
import com.fennovia.android.bean.GCBSBean
import com.fennovia.android.ui.country.AllCountryActivity
import com.fennovia.android.ui.goods6.CompanyGoods6AnalyzeActivity
import com.fennovia.android.ui.personal.UserCertificationActivity
import com.fennovia.android.ui.widget.CompanyAttributesLayout
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage2
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout
import com.facebook.drawee.view.SimpleDraweeView

import dream.base.http.base2.HttpResult
import dream.base.ui.DreamApp
import dream.base.utils.RongCloudUtils
import dream.base.widget.recycler_view.LoadMoreRecyclerView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.base.BaseActivity
import app.chat.text.CommonUtils
import app.chat.text.DecimalFormatHolder
import app.common.model.AddVipOrderEvent
import app.goods.partner.popup.SelectPartnerPopup
import app.goods.partner.popup.TradeSizePopup
import app.industry.select.AppUtils
import app.ui.recycler.LoadMoreAdapter
import app.ui.recycler.SpacingItemDecoration

import retrofit2.Call
import retrofit2.Response

/**
 * Requires a signed-in user, so the list request is always made on behalf of an account whose
 * certification status the server returns.
 */
class Goods6CompanyActivity : BaseActivity() {
    override fun needsLogin(): Boolean {
        return true
    }

    override fun useLightStatusBar(): Boolean {
        return true
    }

    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var applyCertificationLayout: View

    // 列表
    private lateinit var recyclerView: LoadMoreRecyclerView
    /**
     * Reads dataList and isCertified directly, so it must be notified after loadData changes
     * either of them.
     */
    private lateinit var adapter: CompanyAdapter

    // 选择国家
    private lateinit var selectCountryView: TextView
    private lateinit var selectCountryArrowView: ImageView

    // 筛选交易对手
    private lateinit var traderAreaView: TextView
    private lateinit var traderAreaArrowView: ImageView

    // 筛选交易数量
    private lateinit var tradeSizeView: TextView
    private lateinit var tradeSizeArrowView: ImageView
    /**
     * Holds the value sent to the API, not the popup position: positions 1..5 are stored reversed
     * as 5..1, and position 0 is stored as 0.
     */
    private var tradeSizeType = 0 // 交易量

    /**
     * Starts false, so every filter tap opens certification until the first successful response
     * reports status "1".
     */
    private var isCertified = false

    private lateinit var emptyDataPage2: EmptyDataPage2
    private lateinit var checkNetworkLayout: CheckNetworkLayout

    // 产品
    private var code = ""

    // 类型
    private var type = 1 // 1=进口，2=出口

    // 搜索关键词
    private var keyword = ""

    // 国家
    private var countryCode = ""
    /**
     * The page the next request asks for; it is 1 for a fresh query and is raised by load-more.
     */
    private var pageNo = 1
    // Bumped on every page-1 request so responses from an earlier query can be told apart.
    private var queryGeneration = 0
    /**
     * Rows for all pages loaded so far; a page-1 response replaces it, later pages append.
     */
    private val dataList: MutableList<GCBSBean.Data> = ArrayList()
    /**
     * Empty means no partner filter; set from the launching intent, the partner popup, or request
     * code 1 results.
     */
    private var partnerCode = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so VIP order events reload the list only
        // while the activity exists.
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_goods6_company)
        // Missing extras fall back to empty strings or type 1, which the request sends as "no
        // filter" and importer mode.
        code = intent.getStringExtra("code") ?: ""
        type = intent.getIntExtra("type", 1)
        countryCode = intent.getStringExtra("country_code") ?: ""
        partnerCode = intent.getStringExtra("partner_code") ?: ""

        refreshLayout = findViewById(R.id.refresh_layout)
        // The swipe gesture shows the spinner itself, so only the page needs resetting before the
        // reload.
        refreshLayout.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            pageNo = 1
            loadData()
        })

        val topView: TopWhiteAreaLayout = findViewById(R.id.top_area)
        topView.setActivityBack(this)
        val inputView = topView.inputKeyView
        // The first callback takes the trimmed input as the new keyword; the second reloads page 1
        // with the keyword left as it was.
        topView.bindInput(R.string.input_company_hint, {
            keyword = inputView.text.toString().trim()
            pageNo = 1
            refreshLayout.isRefreshing = true
            loadData()
        }) {
            pageNo = 1
            refreshLayout.isRefreshing = true
            loadData()
        }
        RongCloudUtils.bindChatEntry(topView.msgCustomerView)
        applyTopPadding(refreshLayout, topView, topView)

        // 选择国家
        selectCountryView = findViewById(R.id.select_country)
        selectCountryArrowView = findViewById(R.id.select_country_arrow)
        // A preselected country from the intent is shown in the active style straight away, so the
        // header matches the filter sent in the first request.
        if (countryCode.isBlank()) {
            selectCountryView.setText(R.string.all_area)
        } else {
            val countryName = intent.getStringExtra("country_name") ?: ""
            selectCountryView.text = countryName
            selectCountryView.setTextColor(-0xff7b01)
            selectCountryArrowView.setImageResource(R.drawable.icon_arrow_down_blue)
        }
        // 选择国家页面
        findViewById<View>(R.id.select_country_layout).setOnClickListener {
            // 进行认证
            if (!isCertified) {
                startActivity(Intent(this@Goods6CompanyActivity, UserCertificationActivity::class.java))
            } else {
                // The picker gets the product code and type; its result comes back under request
                // code 2 and sets countryCode.
                val intent = Intent(this@Goods6CompanyActivity, Goods6CompanyFilterCountryListActivity::class.java)
                intent.putExtra("goods_code", code)
                intent.putExtra("type", type)
                startActivityForResult(intent, 2)
            }
        }

        // 筛选交易对手 弹窗
        val filterLine = findViewById<View>(R.id.filter_line)
        traderAreaView = findViewById(R.id.select_trader)
        traderAreaArrowView = findViewById(R.id.select_trader_arrow)
        // Same as the country header: a partner passed in by start() is shown as already active.
        if (!partnerCode.isBlank()) {
            val partnerName = intent.getStringExtra("partner_name") ?: ""
            traderAreaView.text = partnerName
            traderAreaView.setTextColor(-0xff7b01)
            traderAreaArrowView.setImageResource(R.drawable.icon_arrow_down_blue)
        }

        // 筛选交易对手弹窗
        findViewById<View>(R.id.select_trader_layout).setOnClickListener {
            // 进行认证
            if (!isCertified) {
                startActivity(Intent(this@Goods6CompanyActivity, UserCertificationActivity::class.java))
            } else {
                // Position 0 clears the partner filter and reloads at once; position 1 opens the
                // country list, whose pick arrives in onActivityResult under request code 1.
                SelectPartnerPopup(this@Goods6CompanyActivity) { position: Int ->
                    if (position == 0) {
                        partnerCode = ""
                        traderAreaView.setText(R.string.partner_area1)
                        traderAreaView.setTextColor(-0xcccccd)
                        traderAreaArrowView.setImageResource(R.drawable.icon_arrow_down_aaa)
                        pageNo = 1
                        refreshLayout.isRefreshing = true
                        loadData()
                    } else if (position == 1) {
                        AllCountryActivity.start(this@Goods6CompanyActivity, 1)
                    }
                }.showAsDropDown(filterLine)
            }
        }


        // 筛选交易数量 弹窗
        tradeSizeView = findViewById(R.id.trade_size)
        tradeSizeArrowView = findViewById(R.id.trade_size_arrow)
        findViewById<View>(R.id.trade_size_layout).setOnClickListener {
            if (!isCertified) {
                startActivity(Intent(this@Goods6CompanyActivity, UserCertificationActivity::class.java))
            } else {
                // The names array is indexed by popup position, so its order must match the
                // positions mapped below.
                val tradeSizeNames = resources.getStringArray(R.array.company_trade_size_type)
                TradeSizePopup(this@Goods6CompanyActivity, tradeSizeType) { position: Int ->
                    tradeSizeView.text = tradeSizeNames[position]
                    // Reverses the popup order into the API value; for example picking position 2
                    // sends tradeSizeType 4, and position 5 sends 1.
                    tradeSizeType = when (position) {
                        1 -> {
                            5
                        }
                        2 -> {
                            4
                        }
                        3 -> {
                            3
                        }
                        4 -> {
                            2
                        }
                        5 -> {
                            1
                        }
                        else -> {
                            0
                        }
                    }
                    // Position 0 means no size filter, so the label returns to the default style;
                    // any other pick uses the active style.
                    if (position == 0) {
                        tradeSizeView.setTextColor(-0xcccccd)
                        tradeSizeArrowView.setImageResource(R.drawable.icon_arrow_down_aaa)
                    } else {
                        tradeSizeView.setTextColor(-0xff7b01)
                        tradeSizeArrowView.setImageResource(R.drawable.icon_arrow_down_blue)
                    }
                    pageNo = 1
                    refreshLayout.isRefreshing = true
                    loadData()
                }.showAsDropDown(filterLine)
            }
        }

        // 认证企业
        applyCertificationLayout = findViewById(R.id.apply_certification)
        applyCertificationLayout.setOnClickListener {
            startActivity(Intent(this@Goods6CompanyActivity, UserCertificationActivity::class.java))
        }

        val companyCountTitleView: TextView = findViewById(R.id.company_count_title)
        // The same type decides the count title here, the empty-page text below and the size label
        // in each row.
        companyCountTitleView.setText(if (type == 1) R.string.importer else R.string.exporter)


        // 列表
        recyclerView = findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.addItemDecoration(SpacingItemDecoration(10))
        adapter = CompanyAdapter(this)
        recyclerView.adapter = adapter
        // Moves to the next page before loading; if that page fails, loadData steps pageNo back so
        // the next attempt requests the same page again.
        recyclerView.setOnLoadMoreListener {
            pageNo++
            loadData()
        }

        // 空数据页面
        emptyDataPage2 = findViewById(R.id.empty_page2)
        // The empty page text names buyers for import mode and sellers for export mode.
        val hint = DreamApp.getLocalizedString(if (type == 1) R.string.buyers2 else R.string.seller2)
        emptyDataPage2.infoView.text = DreamApp.getFormattedString(R.string.searching_trader, hint)
        emptyDataPage2.setBottomSize(1)

        // 检测网络
        checkNetworkLayout = findViewById(R.id.check_network)
        checkNetworkLayout.setBottomWeight(1)
        // Retrying from the network error view always restarts at page 1, whatever page had
        // failed.
        checkNetworkLayout.btn.setOnClickListener {
            pageNo = 1
            refreshLayout.isRefreshing = true
            loadData()
        }

        // 刷新布局中加载数据
        refreshLayout.isRefreshing = true
        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Reloads from page 1 after a VIP order, so rows reflect the server's current state, such as
     * locked trade dates and rates.
     */
    @Subscribe
    fun OnAddVipOrderEvent(event: AddVipOrderEvent) {
        pageNo = 1
        refreshLayout.isRefreshing = true
        loadData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 1 carries the trade partner pick and code 2 the country pick. Both keys are read as
        // "country_code" and "country_name", and a cancelled or empty result changes nothing.
        when (requestCode) {
            1 -> {
                // 国家
                if (resultCode == RESULT_OK && data != null) {
                    partnerCode = data.getStringExtra("country_code") ?: ""
                    // A blank code means "all partners": the label and style reset, and the empty
                    // filter is sent on reload.
                    if (partnerCode.isBlank()) {
                        traderAreaView.setText(R.string.partner_area1)
                        traderAreaView.setTextColor(-0xcccccd)
                        traderAreaArrowView.setImageResource(R.drawable.icon_arrow_down_aaa)
                    } else {
                        traderAreaView.text =
                            data.getStringExtra("country_name") ?: DreamApp.getLocalizedString(R.string.partner_area1)
                        traderAreaView.setTextColor(-0xff7b01)
                        traderAreaArrowView.setImageResource(R.drawable.icon_arrow_down_blue)
                    }
                    pageNo = 1
                    refreshLayout.isRefreshing = true
                    loadData()
                }
            }
            2 -> {
                // 国家
                if (resultCode == RESULT_OK && data != null) {
                    countryCode = data.getStringExtra("country_code") ?: ""
                    // A blank code resets the header to "all areas" in the default style;
                    // otherwise the returned name is shown in the active style.
                    if (CommonUtils.isBlank(countryCode)) {
                        selectCountryView.text = DreamApp.getLocalizedString(R.string.all_area)
                        selectCountryView.setTextColor(-0xcccccd)
                        selectCountryArrowView.setImageResource(R.drawable.icon_arrow_down_aaa)
                    } else {
                        selectCountryView.text = data.getStringExtra("country_name")
                        selectCountryView.setTextColor(-0xff7b01)
                        selectCountryArrowView.setImageResource(R.drawable.icon_arrow_down_blue)
                    }
                    pageNo = 1
                    refreshLayout.isRefreshing = true
                    loadData()
                }
            }
        }
    }

    /**
     * Captures pageNo and a query generation so the async callbacks can tell which request they
     * belong to.
     */
    private fun loadData() {
        // The local copy shadows the field, so later checks refer to the page this request asked
        // for, even if the field has moved on.
        val pageNo = pageNo
        // Page-1 requests start a new generation, and load-more reuses the current one. If a
        // refresh (generation 3) is overtaken by a filter change (generation 4), the generation-3
        // response fails the checks below and is dropped. The same happens to a pending load-more
        // once any page-1 request starts.
        val generation = if (pageNo == 1) ++queryGeneration else queryGeneration
        // The page size 20 here must match the 20 compared against datas.size in onSuccess, or the
        // "more pages" decision goes wrong.
        val call = ApiConfig.goodsApi.getGcbs(countryCode, code, type, tradeSizeType, pageNo, 20, keyword, partnerCode, "0")
        enqueueCall(call, object : ResultCallback<HttpResult>() {
            override fun onFinish(success: Boolean, error: Throwable?, showCheckNetwork: Boolean) {
                // Stale responses are ignored completely, so they neither stop the newer request's
                // spinner nor touch the list.
                if (generation != queryGeneration) {
                    return
                }
                // Only page-1 requests started the spinner, so only they stop it.
                if (pageNo == 1) {
                    refreshLayout.isRefreshing = false
                }
                if (!success) {
                    // On failure the footer gets its own state, so load-more does not stay stuck
                    // loading, and a failed load-more page is stepped back so the retry asks for it again.
                    if (pageNo > 1 && this@Goods6CompanyActivity.pageNo == pageNo) this@Goods6CompanyActivity.pageNo = pageNo - 1
                    recyclerView.setLoadFinish(LoadingViewHolder.LOAD_ERROR)
                }
                // Looked up by id on every finish; it shows the same view held in
                // checkNetworkLayout.
                findViewById<View>(R.id.check_network).visibility = if (showCheckNetwork) View.VISIBLE else View.GONE
            }

            override fun onSuccess(call: Call<HttpResult>?, response: Response<HttpResult>?, result: HttpResult?) {
                if (generation != queryGeneration) {
                    return
                }
                // The response is cast to the page bean; a null result counts as uncertified with
                // no data.
                val bean = result as GCBSBean?
                isCertified = bean?.status == "1"
                applyCertificationLayout.visibility = if (isCertified) View.GONE else View.VISIBLE
                val datas = bean?.datas
                // With no list in the response, dataList and the footer stay as they were.
                if (bean == null || datas == null) {
                    return
                }
                // A page-1 response replaces the old rows; any later page is appended.
                if (pageNo == 1) {
                    dataList.clear()
                }
                dataList.addAll(datas)
                val companyCountLayout: View = findViewById(R.id.company_count_layout)
                companyCountLayout.visibility = View.VISIBLE
                val companyCountView: TextView = findViewById(R.id.company_count)
                // Shows the server's total count, not dataList.size, so it can be larger than the
                // rows loaded so far.
                companyCountView.text = DreamApp.getFormattedString(R.string.count2, bean.totalcnt)
                emptyDataPage2.visibility = View.INVISIBLE
                // For uncertified users the footer stays NORMAL and updateFooter turns it into a
                // certification prompt instead of load-more.
                if (!isCertified) {
                    recyclerView.setLoadFinish(LoadingViewHolder.NORMAL)
                    if (dataList.isEmpty()) {
                        companyCountLayout.visibility = View.GONE
                        emptyDataPage2.visibility = View.VISIBLE
                    }
                } else {
                    // 如果是空的，就显示空数据
                    if (dataList.size == 0) {
                        companyCountLayout.visibility = View.GONE
                        emptyDataPage2.visibility = View.VISIBLE
                        recyclerView.setLoadFinish(LoadingViewHolder.LOAD_EMPTY)
                    } else if (datas.size == 20) {
                        recyclerView.setLoadFinish(LoadingViewHolder.LOADING)
                    } else {
                        recyclerView.setLoadFinish(LoadingViewHolder.EMPTY)
                    }
                }
                // The footer style is applied before the full rebind so the footer matches the new
                // certification state.
                adapter.updateFooter()
                adapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * Inner class so its click handler can read the activity's dataList, product code and type.
     */
    internal inner class CompanyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: SimpleDraweeView = itemView.findViewById(R.id.company_icon)
        val nameView: TextView = itemView.findViewById(R.id.company_name)
        val nameEnView: TextView = itemView.findViewById(R.id.company_name_en)
        val attributesLayout: CompanyAttributesLayout = itemView.findViewById(R.id.flow_layout)
        val descView: TextView = itemView.findViewById(R.id.company_desc)

        init {
            // The click resolves the row from dataList by position and opens the analysis screen.
            // type == 2 is passed as the export flag, and rows with no company code do nothing.
            CommonUtils.setClick(this, itemView, dataList) { position: Int, data: GCBSBean.Data ->
                val companyCode = data.companycode
                if (companyCode != null) {
                    CompanyGoods6AnalyzeActivity.start(this@Goods6CompanyActivity, companyCode, code, type == 2)
                }
            }
        }
    }

    /**
     * Footer behaviour comes from LoadMoreAdapter; this class supplies the row count, row views
     * and the certification-dependent footer style.
     */
    internal inner class CompanyAdapter(context: Context) : LoadMoreAdapter(context) {
        override fun getDataCount(): Int = dataList.size

        /**
         * With no rows yet, the footer keeps its base style, and the first successful load applies
         * the style through updateFooter.
         */
        override fun onLoadingHolderCreated() {
            if (dataList.isNotEmpty()) {
                updateFooter()
            }
        }

        /**
         * Does nothing until the footer holder exists. Uncertified users get a larger, clickable
         * "apply certification" prompt with an arrow. Certified users get the plain loading text,
         * and the click listener is removed because the same footer view is reused.
         */
        fun updateFooter() {
            val holder = loadingHolder ?: return
            if (!isCertified) {
                holder.loadingText?.setTextColor(-0x307be7)
                holder.loadingText?.textSize = 15f
                holder.loadingText?.setText(R.string.apply_certification)
                holder.bottomArrow?.visibility = View.VISIBLE
                holder.itemView?.setOnClickListener {
                    startActivity(Intent(this@Goods6CompanyActivity, UserCertificationActivity::class.java))
                }
            } else {
                holder.loadingText?.setTextColor(-0x333334)
                holder.loadingText?.textSize = 12f
                holder.loadingText?.setText(R.string.loading)
                holder.bottomArrow?.visibility = View.GONE
                holder.itemView?.setOnClickListener(null)
            }
        }

        override fun createDataViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = inflater.inflate(R.layout.item_goods6_company, parent, false)
            return CompanyViewHolder(view)
        }

        /**
         * Rows are recycled, so each optional field below sets its visibility in both branches and
         * never keeps a value from an earlier row.
         */
        override fun bindDataViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder !is CompanyViewHolder) {
                return
            }
            val data = dataList[position]
            CommonUtils.setImage(data.pic, holder.icon)
            val isStarMark = "1" == data.starmark
            // The name badge appears when the company is star-marked or recommended; a recommended
            // company gets the recommend icon, and any other badged company gets the verify icon.
            val bool: Boolean = isStarMark || "1" == data.recommandstate
            val arrayId: Int = if ("1" == data.recommandstate) R.drawable.icon_recommend_company else R.drawable.icon_company_verify
            val company = data.company
            val companyEn = data.companyEn
            // 只有一个名称时只显示一行
            if (companyEn.isNullOrBlank()) {
                AppUtils.setSingleText(holder.nameView, holder.nameEnView, company, bool, arrayId)
            } else if (company.isNullOrBlank()) {
                AppUtils.setSingleText(holder.nameView, holder.nameEnView, companyEn, bool, arrayId)
            } else {
                AppUtils.setDoubleText(holder.nameView, holder.nameEnView, company, companyEn, bool, arrayId)
            }

            if (data.remark.isNullOrBlank()) {
                holder.descView.visibility = View.GONE
            } else {
                holder.descView.visibility = View.VISIBLE
                holder.descView.text = data.remark
            }
            val attributesLayout = holder.attributesLayout
            CommonUtils.setImage(data.countryico, attributesLayout.countryIconView)
            attributesLayout.countryNameView.text = data.country

            val star = data.star
            // A star of 0 hides both size labels; otherwise only the label for the current mode
            // (import or export) is shown.
            if (star == 0) {
                attributesLayout.importSizeLayout.visibility = View.GONE
                attributesLayout.exportSizeLayout.visibility = View.GONE
            } else {
                if (type == 1) {
                    attributesLayout.importSizeLayout.visibility = View.VISIBLE
                    attributesLayout.importSizeView.text = AppUtils.getImportExportLabel(star, true)
                    attributesLayout.exportSizeLayout.visibility = View.GONE
                } else {
                    attributesLayout.importSizeLayout.visibility = View.GONE
                    attributesLayout.exportSizeLayout.visibility = View.VISIBLE
                    attributesLayout.exportSizeView.text = AppUtils.getImportExportLabel(star, false)
                }
            }

            attributesLayout.setAttributes(data.trade_roles)
            // The partner marker is shown only when becliamed is "1".
            attributesLayout.partnerView.visibility = if ("1" == data.becliamed) View.VISIBLE else View.GONE
            // 最近交易时间
            val lastDate = data.lastdate
            // The trade-time row appears whenever a date exists, but the date itself is shown only
            // for rows with countryOrderVip "1"; other rows show the lock view instead.
            if (lastDate.isNullOrBlank()) {
                attributesLayout.tradeTimeLayout.visibility = View.GONE
            } else {
                attributesLayout.tradeTimeLayout.visibility = View.VISIBLE
                if ("1" == data.countryOrderVip) {
                    attributesLayout.tradeTimeView.visibility = View.VISIBLE
                    attributesLayout.tradeTimeView.text = data.lastdate
                    attributesLayout.tradeTimeLockView.visibility = View.GONE
                } else {
                    attributesLayout.tradeTimeView.visibility = View.GONE
                    attributesLayout.tradeTimeLockView.visibility = View.VISIBLE
                }
            }

            // Trade rate follows the same rule as trade time: the row appears when a rate exists,
            // and its value is shown, formatted, only with countryOrderVip "1".
            val tradeRate = data.traderate
            if (tradeRate.isNullOrBlank()) {
                attributesLayout.tradeRateLayout.visibility = View.GONE
            } else {
                attributesLayout.tradeRateLayout.visibility = View.VISIBLE
                if ("1" == data.countryOrderVip) {
                    attributesLayout.tradeRateView.visibility = View.VISIBLE
                    attributesLayout.tradeRateView.text = DecimalFormatHolder.format(data.traderate)
                    attributesLayout.tradeRateLockView.visibility = View.GONE
                } else {
                    attributesLayout.tradeRateView.visibility = View.GONE
                    attributesLayout.tradeRateLockView.visibility = View.VISIBLE
                }
            }

            attributesLayout.orderStatusView.visibility = if ("1" == data.orderstatus) View.VISIBLE else View.GONE
        }
    }

    companion object {
        /**
         * Country and partner names are added only together with a non-blank code. Otherwise
         * onCreate reads empty strings and shows the default headers.
         */
        fun start(
            context: Context,
            code: String,
            type: Int,
            countryCode: String? = null,
            countryName: String? = null,
            partnerCode: String? = null,
            partnerName: String? = null
        ) {
            val intent = Intent(context, Goods6CompanyActivity::class.java)
            intent.putExtra("code", code)
            intent.putExtra("type", type)
            if (!countryCode.isNullOrBlank()) {
                intent.putExtra("country_code", countryCode)
                intent.putExtra("country_name", countryName)
            }
            if (!partnerCode.isNullOrBlank()) {
                intent.putExtra("partner_code", partnerCode)
                intent.putExtra("partner_name", partnerName)
            }
            context.startActivity(intent)
        }
    }
}
