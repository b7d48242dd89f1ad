/*
 * Shows a paged list of companies that trade one goods code with one country, and reloads it
 * whenever the keyword, bill direction, trade direction, sort order or side filters change. Each
 * change resets pageNo to 1, shows the refresh spinner and calls loadCompanies. That method builds
 * the request from the activity's fields and filterState, keeps its JSON for the statistics web
 * page, and on reply either replaces or extends the companies list that the adapter reads. The
 * country, port and trader filter layouts get the same data source, goods code and trade type. The
 * trader layout's condition is copied into filterState when it is confirmed or when the trade type
 * changes. An EventBus subscriber for country changes is registered in onCreate and unregistered
 * in onDestroy.
 */
package com.fennovia.android.ui.goods6.country_trader

import android.content.Context
import android.content.Intent
import android.graphics.Path
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.ContentFrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.BaseActivity
import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.chat.text.CommonUtils
import app.chat.text.DecimalFormatHolder
import app.chat.text.DimenUtils
import app.chat.text.MainHandlerHolder
import app.ui.recycler.LoadMoreAdapter
import app.ui.recycler.LoadingViewHolder
import app.ui.recycler.OnLoadMoreListener
import app.ui.recycler.SpacingItemDecoration
import app.ui.pager.AppBarRefreshBinder
import com.fennovia.android.R
import com.fennovia.android.bean.CompanyByOrder1
import com.fennovia.android.bean.CompanyByOrder2
import com.fennovia.android.bean.CompanyByOrder3
import com.fennovia.android.bean.CompanyByOrderBean
import com.fennovia.android.bean.CompanyByOrderParam
import com.fennovia.android.bean.GetDetailGoodsParam
import com.fennovia.android.ui.goods6.CompanyGoods6AnalyzeActivity
import com.fennovia.android.ui.guide.UseOrderAnalysisGuide
import com.fennovia.android.ui.widget.CompanyAttributesLayout
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage2
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.appbar.AppBarLayout
import app.common.model.KeyValue
import app.goods.trade.filter.DatePickerHelper
import app.goods.trade.filter.GoodsDetailCallback
import app.goods.trade.filter.TradeDirectionLabelPopup
import app.goods.trade.filter.TradeDirectionPopup
import app.goods.trade.filter.TradeFilterParams
import app.goods.trade.filter.TradeFilterSelector
import app.goods.trade.filter.TradeSortPopup
import app.guide.UseOrderAnalysisGuideCloser
import app.industry.select.AppUtils
import c.m.d.y7.PushHelper
import dream.base.ui.DreamApp
import dream.base.ui.web.WebActivity
import dream.base.widget.recycler_view.LoadMoreRecyclerView
import dream.base.widget.right_float_page.RightFloatPage
import dream.base.widget.view_pager.CoordinatorView
import java.net.URLEncoder
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import retrofit2.Call
import retrofit2.Response
import unnamed.TraderAreaSelectHandler

class CountryTraderActivity : BaseActivity() {

    companion object {
        /**
         * Puts the three values under the extra keys that onCreate reads back, so the key strings
         * here and there must match; a missing extra becomes an empty string there.
         */
        fun start(context: Context, goodsCode: String, dataSource: String, country: String) {
            val intent = Intent(context, CountryTraderActivity::class.java)
            intent.putExtra("goods_code", goodsCode)
            intent.putExtra("data_source", dataSource)
            intent.putExtra("country", country)
            context.startActivity(intent)
        }
    }

    lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: LoadMoreRecyclerView
    private lateinit var companyAdapter: CompanyAdapter
    private lateinit var emptyDataPage: EmptyDataPage2
    private lateinit var checkNetworkLayout: CheckNetworkLayout
    lateinit var moreFilterView: RightFloatPage
    lateinit var traderFilterLayout: TraderFilterLayout
    lateinit var selectCountryLayout: SelectCountryLayout
    private lateinit var selectPortLayout: SelectPortLayout
    lateinit var filterConditionLayout: FilterConditionLayout

    /**
     * Holds the filter values sent with every request. It is filled by copyFrom from
     * traderFilterLayout.filterCondition and by onFilterCountryChanged, and the same object is
     * handed to filterConditionLayout for display.
     */
    @JvmField val filterState = TradeFilterParams()

    private var goodsCode = ""
    private var dataSource = ""
    /**
     * The 1-based page asked for next. Every new query sets it to 1, load-more raises it before
     * requesting, and a failed later page steps it back.
     */
    @JvmField var pageNo = 1

    private var keyword = ""
    /**
     * dataType "1" selects import bills and "2" export bills; tradeType "1" lists importers and
     * "2" exporters, as the popup handlers below set their labels.
     */
    private var dataType = "1"
    private var tradeType = "1"
    /**
     * The sort popup maps its entries 0 to 3 to "1" to "4", so the start value "3" matches the
     * order count entry.
     */
    private var sortType = "3"

    /**
     * Rows collected across all loaded pages. The adapter and the view holder's click handler
     * index into it by position, so each change to it is followed by notifyDataSetChanged in
     * onSuccess.
     */
    private val companies = mutableListOf<CompanyByOrderBean.Data>()
    /**
     * JSON of the most recently built request, including one that failed. It stays blank until the
     * first loadCompanies, and until then the statistics button does nothing.
     */
    private var requestJson = ""

    override fun useLightStatusBar(): Boolean {
        return true
    }

    override fun onBackPressed() {
        // When dismissOpenPage reports an open filter page, back only closes that page; the
        // activity finishes only when no page was open.
        if (moreFilterView.dismissOpenPage()) {
            return
        }
        super.onBackPressed()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy, so onFilterCountryChanged can be delivered only
        // while the activity exists.
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_country_trader)

        // Missing extras fall back to empty strings, so the fields and the layouts below never
        // receive null.
        goodsCode = intent.getStringExtra("goods_code") ?: ""
        dataSource = intent.getStringExtra("data_source") ?: ""
        val country = intent.getStringExtra("country") ?: ""

        // loadCompanies sends filterState.goodsCode as hscode, so it must hold goodsCode
        // before the first copyFrom and load.
        filterState.goodsCode = goodsCode

        // 初始化 SwipeRefreshLayout
        refreshLayout = findViewById(R.id.refresh_layout)
        // Pull-to-refresh restarts at page 1. The layout shows its own spinner for a pull, so only
        // the page is reset here.
        refreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                pageNo = 1
                loadCompanies()
            }
        })
        val topAreaLayout = findViewById<TopWhiteAreaLayout>(R.id.top_area)
        topAreaLayout.setActivityBack(this)
        topAreaLayout.setTitle(DreamApp.getFormattedString(R.string.customs_bill_of_lading, country))
        val inputKeyView = topAreaLayout.inputKeyView
        // The first callback reads the trimmed input into keyword and then reloads. The second
        // reloads with the keyword that is already stored and does not change it.
        topAreaLayout.bindInput(R.string.input_company_hint, {
            keyword = inputKeyView.text.toString().trim()
            pageNo = 1
            refreshLayout.isRefreshing = true
            loadCompanies()
        }, {
            pageNo = 1
            refreshLayout.isRefreshing = true
            loadCompanies()
        })
        topAreaLayout.rightImageView.setImageResource(R.drawable.icon_search_big)
        // The search icon does two jobs. While the input is visible it reloads with the stored
        // keyword and does not reread the text box. Otherwise it shows the input in place of the
        // title, focuses it and opens the keyboard.
        topAreaLayout.rightImageView.setOnClickListener {
            val inputLayout = topAreaLayout.inputLayout
            if (inputLayout.visibility == View.VISIBLE) {
                pageNo = 1
                refreshLayout.isRefreshing = true
                loadCompanies()
            } else {
                inputLayout.visibility = View.VISIBLE
                topAreaLayout.titleView.visibility = View.GONE
                inputKeyView.requestFocus()
                CommonUtils.showSoftInput(inputKeyView)
            }
        }
        applyTopPadding(refreshLayout, topAreaLayout, topAreaLayout)

        AppBarRefreshBinder(
            refreshLayout,
            findViewById<CoordinatorView>(R.id.coordinator_view),
            findViewById<AppBarLayout>(R.id.appbar_layout)
        )

        val dataDirection = findViewById<TextView>(R.id.data_direction)
        val tradeDirection = findViewById<TextView>(R.id.trade_direction)
        val tradeSort = findViewById<TextView>(R.id.trade_sort)
        val filterLine = findViewById<View>(R.id.filter_line)

        // The popup receives at creation whether dataType is "2". Index 0 selects "1" and any
        // other index selects "2". The country and port layouts get the same value so their lists
        // follow the chosen bill direction.
        val dataDirectionPopup = TradeDirectionLabelPopup(this, "2" == dataType) { index ->
            when (index) {
                0 -> {
                    this.dataType = "1"
                    selectCountryLayout.dataType = "1"
                    selectPortLayout.dataType = "1"
                    dataDirection.setText(R.string.import_bill_of_lading)
                }
                else -> {
                    this.dataType = "2"
                    selectCountryLayout.dataType = "2"
                    selectPortLayout.dataType = "2"
                    dataDirection.setText(R.string.export_bill_of_lading)
                }
            }
            pageNo = 1
            refreshLayout.isRefreshing = true
            loadCompanies()
        }
        findViewById<View>(R.id.data_direction_layout).setOnClickListener {
            dataDirectionPopup.showAsDropDown(filterLine)
        }

        val tradeDirectionPopup = TradeDirectionPopup(this, "2" == tradeType) { index ->
            when (index) {
                0 -> {
                    this.tradeType = "1"
                    selectCountryLayout.tradeType = "1"
                    selectPortLayout.tradeType = "1"
                    tradeDirection.setText(R.string.importer)
                }
                else -> {
                    this.tradeType = "2"
                    selectCountryLayout.tradeType = "2"
                    selectPortLayout.tradeType = "2"
                    tradeDirection.setText(R.string.exporter)
                }
            }
            // Runs only when the trader layout still holds the old trade type. The company country
            // filter is reset, and the condition is copied into filterState before the chips are
            // redrawn, so the reload below sends the reset condition. When the type is unchanged,
            // the filters stay as they are.
            if (traderFilterLayout.tradeType != this.tradeType) {
                traderFilterLayout.tradeType = this.tradeType
                traderFilterLayout.resetCompanyCountry()
                filterState.copyFrom(traderFilterLayout.filterCondition)
                filterConditionLayout.tradeType = this.tradeType
                filterConditionLayout.updateView()
            }
            pageNo = 1
            refreshLayout.isRefreshing = true
            loadCompanies()
        }
        findViewById<View>(R.id.trade_direction_layout).setOnClickListener {
            tradeDirectionPopup.showAsDropDown(filterLine)
        }

        // An index outside 0 to 3 leaves sortType and the label unchanged, yet the list still
        // reloads from page 1.
        val tradeSortPopup = TradeSortPopup(this) { index ->
            when (index) {
                0 -> {
                    sortType = "1"
                    tradeSort.setText(R.string.recent_transactions)
                }
                1 -> {
                    sortType = "2"
                    tradeSort.setText(R.string.trade_frequency)
                }
                2 -> {
                    sortType = "3"
                    tradeSort.setText(R.string.order_count)
                }
                3 -> {
                    sortType = "4"
                    tradeSort.setText(R.string.trade_amount)
                }
            }
            pageNo = 1
            refreshLayout.isRefreshing = true
            loadCompanies()
        }
        findViewById<View>(R.id.trade_sort_layout).setOnClickListener {
            tradeSortPopup.showAsDropDown(filterLine)
        }


        // 已选筛选条件
        filterConditionLayout = findViewById(R.id.show_filter_result)
        // Shares the filterState object instead of a copy, so each updateView call after a change
        // shows the current values.
        filterConditionLayout.filterCondition = filterState
        filterConditionLayout.showFilterCountryValueView.setText(R.string.all)

        // 更多的筛选条件
        moreFilterView = findViewById(R.id.more_filter_layout)

        // 筛选条件
        traderFilterLayout = findViewById(R.id.trader_filter_layout)
        traderFilterLayout.companyCountryView.setText(R.string.all)
        traderFilterLayout.companyCountryView.isSelected = false
        traderFilterLayout.dataSourceCode = dataSource
        traderFilterLayout.goodsCode = goodsCode
        // The goods code is set on the layout's filterCondition as well, because filterState is
        // filled from that condition and loadCompanies sends filterState.goodsCode.
        traderFilterLayout.filterCondition.goodsCode = goodsCode
        traderFilterLayout.tradeType = tradeType
        // The title is chosen from tradeType only here. The trade direction handler above changes
        // the layout's trade type but not this title.
        traderFilterLayout.companyCountryTitleView.setText(
            if ("1" == tradeType) {
                R.string.country_of_company1
            } else {
                R.string.country_of_company2
            }
        )
        // The goods detail request waits 500 ms. Its result goes to GoodsDetailCallback together
        // with the trader layout, using the data source and goods code that were set on the layout
        // just above.
        MainHandlerHolder.mainHandler.postDelayed({
            ApiConfig.goodsApi.getDetailHsCode(
                GetDetailGoodsParam(traderFilterLayout.dataSourceCode, traderFilterLayout.goodsCode)
            ).enqueue(GoodsDetailCallback(traderFilterLayout))
        }, 500)

        selectCountryLayout = findViewById(R.id.refresh_country_layout)
        selectCountryLayout.dataSourceCode = dataSource
        selectCountryLayout.goodsCode = goodsCode
        selectCountryLayout.tradeType = tradeType

        selectPortLayout = findViewById(R.id.refresh_port_layout)
        selectPortLayout.dataSourceCode = dataSource
        selectPortLayout.goodsCode = goodsCode
        selectPortLayout.tradeType = tradeType

        // Links the country and port lists into the trader layout, which keeps both references.
        traderFilterLayout.countryListView = selectCountryLayout
        traderFilterLayout.portListView = selectPortLayout
        // Copied only after traderFilterLayout has its goods code and trade type, so the first request
        // carries them.
        filterState.copyFrom(traderFilterLayout.filterCondition)
        filterConditionLayout.updateView()
        findViewById<View>(R.id.filter_layout).setOnClickListener {
            moreFilterView.showPages()
        }

        // 各选择器与处理器共享同一个标记
        val startDateFlag = Ref.BooleanRef().apply { element = true }
        val datePickerHelper = DatePickerHelper(
            this,
            TraderAreaSelectHandler(0, this, startDateFlag)
        )
        val billCountFlag = Ref.BooleanRef().apply { element = false }
        val billCountHandler = TraderAreaSelectHandler(1, this, billCountFlag)
        val shipNameFlag = Ref.BooleanRef().apply { element = false }
        val shipNameHandler = TraderAreaSelectHandler(2, this, shipNameFlag)
        filterConditionLayout.setJumpListener(TradeFilterSelector(
            this,
            startDateFlag,
            datePickerHelper,
            billCountFlag,
            billCountHandler,
            shipNameFlag,
            shipNameHandler
        ))


        // Confirming the side filter copies its condition into filterState, redraws the chips and
        // restarts from page 1.
        traderFilterLayout.clickSureNext = {
            filterState.copyFrom(traderFilterLayout.filterCondition)
            filterConditionLayout.updateView()
            pageNo = 1
            refreshLayout.isRefreshing = true
            loadCompanies()
        }

        findViewById<View>(R.id.stat_table).setOnClickListener {
            // The JSON is URL-encoded, the UTF-8 bytes of that text are Base64-encoded, and the
            // result is URL-encoded again because Base64 can contain '+', '/' and '='. For
            // example, "{}" becomes "%7B%7D", then "JTdCJTdE", which the second encoding leaves
            // unchanged.
            if (!requestJson.isBlank()) {
                val param = URLEncoder.encode(requestJson, "utf-8")
                val url = "https://trade.example/trade-report/?qstr=" + URLEncoder.encode(Base64.encodeToString(param.toByteArray(), Base64.NO_WRAP), "utf-8")
                WebActivity.start(this, url, "", true)
            }
        }

        // 初始化 RecyclerView
        recyclerView = findViewById(R.id.company_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.addItemDecoration(SpacingItemDecoration(10))
        companyAdapter = CompanyAdapter(this)
        recyclerView.adapter = companyAdapter
        // pageNo is raised before the request. If that page fails, onFinish lowers it again so the
        // next load-more asks for the same page.
        recyclerView.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                ++pageNo
                loadCompanies()
            }
        })
        emptyDataPage = findViewById(R.id.company_empty_page2)
        emptyDataPage.setBottomSize(1)
        emptyDataPage.infoView.setText(R.string.empty_data)
        checkNetworkLayout = findViewById(R.id.company_check_network)
        checkNetworkLayout.setBottomWeight(1)
        // The retry button restarts from page 1 in the same way as a pull.
        checkNetworkLayout.btn.setOnClickListener {
            pageNo = 1
            refreshLayout.isRefreshing = true
            loadCompanies()
        }

        // First load. The spinner is set here because nothing in the layout starts it for a load
        // started from code.
        refreshLayout.isRefreshing = true
        loadCompanies()

        // 提示使用统计表
        MainHandlerHolder.mainHandler.postDelayed({
            val statTableView = findViewById<View>(R.id.stat_table)
            val showGuide = PushHelper.getBoolean2("use_order_analysis_guide", true)
            if (showGuide) {
                val location = IntArray(2)
                statTableView.getLocationOnScreen(location)
                val guideView = View.inflate(this, R.layout.guide_order_analysis, null) as UseOrderAnalysisGuide
                val horizontalPadding = DimenUtils.size20Dp
                val cornerRadius = DimenUtils.size6Dp.toFloat()
                // The highlight is the statistics button's screen rectangle widened by the 20 dp
                // size on both sides. For a button at x = 300 that is 100 px wide, with 60 px
                // padding, it spans 240 to 460.
                guideView.highlightLeft = location[0] - horizontalPadding
                guideView.highlightTop = location[1]
                guideView.highlightRight = location[0] + statTableView.width + horizontalPadding
                guideView.highlightBottom = location[1] + statTableView.height
                guideView.maskPath.addRoundRect(
                    guideView.highlightLeft.toFloat(),
                    guideView.highlightTop.toFloat(),
                    guideView.highlightRight.toFloat(),
                    guideView.highlightBottom.toFloat(),
                    cornerRadius,
                    cornerRadius,
                    Path.Direction.CCW
                )
                // INVERSE_EVEN_ODD fills everything outside the rounded rectangle, so the button
                // area is left as a hole in the mask.
                guideView.maskPath.fillType = Path.FillType.INVERSE_EVEN_ODD
                val rootView = this.window.decorView.findViewById<View>(android.R.id.content)
                if (rootView is ContentFrameLayout) {
                    // -1 is MATCH_PARENT for both sides, so the guide covers the whole content
                    // area.
                    val params = FrameLayout.LayoutParams(-1, -1)
                    rootView.addView(guideView, params)
                    val iKnow = guideView.findViewById<View>(R.id.i_know)
                    iKnow.setOnClickListener(UseOrderAnalysisGuideCloser(
                        rootView, guideView
                    ))
                    PushHelper.saveBoolean("use_order_analysis_guide", false)
                }
            }
        }, 500)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * EventBus delivers a KeyValuePair whose key is stored as companyCountryCode and whose value as
     * companyCountryName. Both filterState and the side filter layout are updated so the two stay in step. A
     * blank key shows the country view as not selected.
     */
    @Subscribe
    fun onFilterCountryChanged(pair: KeyValue) {
        filterState.companyCountryCode = pair.key
        filterState.companyCountryName = pair.value
        filterConditionLayout.updateView()
        // filterState and the chips are updated before the reload so the request carries the new
        // country. The side layout is brought in line after the request has been queued.
        pageNo = 1
        refreshLayout.isRefreshing = true
        loadCompanies()
        // 公司会一起修改
        traderFilterLayout.filterCondition.companyCountryCode = pair.key
        traderFilterLayout.filterCondition.companyCountryName = pair.value
        traderFilterLayout.companyCountryView.setText(pair.value)
        traderFilterLayout.companyCountryView.isSelected = !pair.key.isBlank()
    }

    fun loadCompanies() {
        // Port ids go through toIntOrNull, so a blank or non-numeric id is sent as null. The page
        // size of 20 must match the full-page check in onSuccess.
        val param = CompanyByOrderParam(
            dataSource,
            filterState.goodsCode,
            keyword,
            dataType,
            tradeType,
            sortType,
            filterState.star,
            filterState.traderRoles,
            CompanyByOrder2(
                CompanyByOrder1(filterState.startDateText, filterState.endDateText),
                CompanyByOrder1(filterState.companyCountryCode, filterState.partnerCountryCode),
                CompanyByOrder3(filterState.startPortId.toIntOrNull(), filterState.endPortId.toIntOrNull()),
                CompanyByOrder1(filterState.fromAreaCode, filterState.targetAreaCode)
            ),
            pageNo,
            20
        )
        // The page number is captured now because pageNo can change before the reply arrives. The
        // callbacks use this copy to decide between replacing and appending rows and whether to
        // step back after a failure.
        val currentPageNo = pageNo
        requestJson = DreamApp.gson.toJson(param)
        enqueueCall(ApiConfig.goodsApi.getCompanyByOrder(param), object : ResultCallback<CompanyByOrderBean>() {
            override fun onFinish(success: Boolean, t: Throwable?, networkVisible: Boolean) {
                refreshLayout.isRefreshing = false
                // On success, onSuccess sets the load-finish state instead. Here the failure
                // state is set, so load-more does not stay pending, and a failed later page is
                // stepped back so a retry asks for it again.
                if (!success) {
                    // For example, a load-more from page 2 to page 3 fails while pageNo is still
                    // 3, so pageNo returns to 2 and the next load-more asks for 3 again. A failure
                    // of page 1 is never stepped back, and neither is a page that a newer query
                    // has since reset.
                    if (currentPageNo > 1 && pageNo == currentPageNo) {
                        pageNo = currentPageNo - 1
                    }
                    recyclerView.setLoadFinish(LoadingViewHolder.LOAD_ERROR)
                }
                // The network hint follows networkVisible after every reply, whether it succeeded
                // or failed.
                checkNetworkLayout.visibility = if (networkVisible) View.VISIBLE else View.INVISIBLE
            }

            override fun onSuccess(call: Call<CompanyByOrderBean>?, response: Response<CompanyByOrderBean>?, result: CompanyByOrderBean?) {
                // A null result or a null datas list counts as zero rows, so page 1 then clears
                // the list and shows the empty page.
                val datas = result?.datas ?: listOf()
                if (currentPageNo == 1) {
                    companies.clear()
                }
                companies.addAll(datas)
                emptyDataPage.visibility = View.INVISIBLE
                // An empty list shows the empty page. Exactly 20 rows means more may follow, and
                // fewer ends loading. For 45 companies the pages return 20, 20 and 5, and the
                // third page gives LOAD_SUCCESS. For exactly 40, a third page of 0 rows also gives
                // LOAD_SUCCESS, because the list is not empty.
                if (companies.isEmpty()) {
                    emptyDataPage.visibility = View.VISIBLE
                    recyclerView.setLoadFinish(LoadingViewHolder.LOAD_EMPTY)
                } else if (datas.size == 20) {
                    recyclerView.setLoadFinish(LoadingViewHolder.LOADING)
                } else {
                    recyclerView.setLoadFinish(LoadingViewHolder.LOAD_SUCCESS)
                }
                companyAdapter.notifyDataSetChanged()
                // The total comes from totalcnt and is 0 when the result is null. It is looked up
                // by id on each success.
                findViewById<TextView>(R.id.trader_count).text = DreamApp.getFormattedString(R.string.count2, result?.totalcnt ?: 0)
            }
        })
    }

    /**
     * The click handler opens the analysis screen only when the clicked row has a company code. It
     * passes whether tradeType is "2" at the moment of the click.
     */
    private inner class CompanyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val logoView: SimpleDraweeView = itemView.findViewById(R.id.company_icon)
        val nameView: TextView = itemView.findViewById(R.id.company_name)
        val nameEnView: TextView = itemView.findViewById(R.id.company_name_en)
        val attributesLayout: CompanyAttributesLayout = itemView.findViewById(R.id.flow_layout)

        init {
            CommonUtils.setClick(this, view, companies) { _, data ->
                data.companycode?.let { companyCode ->
                    CompanyGoods6AnalyzeActivity.start(this@CountryTraderActivity, companyCode, goodsCode, tradeType == "2")
                }
            }
        }
    }

    private inner class CompanyAdapter(context: Context) : LoadMoreAdapter(context) {
        /**
         * Counts only data rows; the load-more adapter adds anything else around them.
         */
        override fun getDataCount(): Int = companies.size

        override fun bindDataViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Holders of other types are left untouched here.
            if (holder is CompanyViewHolder) {
                val data = companies[position]
                CommonUtils.setImage(ApiConfig.resolveApiUrl(data.companyico), holder.logoView)
                val starMark = "1" == data.starmark
                // A company counts as verified if it is star-marked or recommended. The recommend
                // icon is used only when recomandstate is "1", so a company that is star-marked
                // but not recommended gets the verify icon.
                val verified = starMark || ("1" == data.recomandstate)
                val verifiedIconId = if ("1" == data.recomandstate) {
                    R.drawable.icon_recommend_company
                } else {
                    R.drawable.icon_company_verify
                }
                AppUtils.setTextPairWithFallback(
                    holder.nameView,
                    holder.nameEnView,
                    data.companyname,
                    data.company_en,
                    verified,
                    verifiedIconId
                )
                holder.attributesLayout.apply {
                    CommonUtils.setImage(ApiConfig.resolveApiUrl(data.countryico), countryIconView)
                    countryNameView.text = data.countryname
                    // Star 0 hides both size labels. Otherwise only the label for the current
                    // trade direction is shown, importer for "1" and exporter for anything else,
                    // read when the row is bound.
                    if (data.star == 0) {
                        importSizeLayout.visibility = View.GONE
                        exportSizeLayout.visibility = View.GONE
                    } else if ("1" == tradeType) {
                        importSizeLayout.visibility = View.VISIBLE
                        importSizeView.text = AppUtils.getImportExportLabel(data.star, true)
                        exportSizeLayout.visibility = View.GONE
                    } else {
                        importSizeLayout.visibility = View.GONE
                        exportSizeLayout.visibility = View.VISIBLE
                        exportSizeView.text = AppUtils.getImportExportLabel(data.star, false)
                    }
                    setAttributes(data.trade_roles)
                    partnerView.visibility = if ("1" == data.becliamed) View.VISIBLE else View.GONE
                    // A blank or missing last date or trade rate hides its row instead of showing
                    // an empty value. The rate is formatted through DecimalFormatHolder.
                    if (data.lastdate.isNullOrBlank()) {
                        tradeTimeLayout.visibility = View.GONE
                    } else {
                        tradeTimeLayout.visibility = View.VISIBLE
                        tradeTimeView.text = data.lastdate
                    }
                    if (data.traderate.isNullOrBlank()) {
                        tradeRateLayout.visibility = View.GONE
                    } else {
                        tradeRateLayout.visibility = View.VISIBLE
                        tradeRateView.text = DecimalFormatHolder.format(data.traderate)
                    }
                    orderStatusView.visibility = if ("1" == data.orderstatus) View.VISIBLE else View.GONE
                }
            }
        }

        override fun createDataViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Inflated against the parent for its layout params but not attached, because
            // RecyclerView attaches the row itself.
            val view = inflater.inflate(R.layout.item_company_by_order, parent, false)
            return CompanyViewHolder(view)
        }
    }
}
