/*
 * Shows a paged, filterable list of traders for one goods code and country, fetched from the trade
 * API twenty rows at a time. onCreate reads the launch extras written by start, then wires
 * pull-to-refresh, the keyword box, two filter dialogs and the network retry button so that each
 * resets page to 1 and calls loadData. loadData sends the current filters and page, and its
 * callback replaces or extends dataList, which TraderAdapter reads directly. A generation counter,
 * raised by every first-page request, makes replies to superseded requests return early without
 * touching the list.
 */
package com.fennovia.android.ui.goods6.company

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.recycler.LoadingViewHolder
import com.fennovia.android.R
import com.fennovia.android.bean.Goods6Param4
import com.fennovia.android.bean.TargetAreaTraderListBean
import com.fennovia.android.common.TradeSizeFormatter
import com.fennovia.android.ui.goods6.CompanyGoods6AnalyzeActivity
import com.fennovia.android.ui.widget.company_goods.TraderSizeView
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout
import com.facebook.drawee.view.SimpleDraweeView
import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.base.BaseActivity
import dream.base.ui.DreamApp
import app.chat.text.CommonUtils
import dream.base.widget.recycler_view.LoadMoreRecyclerView
import retrofit2.Call
import retrofit2.Response
import app.dialog2.ListDialog
import app.ui.recycler.LoadMoreAdapter
import app.ui.recycler.SpacingItemDecoration
import c.m.d.y7.PushHelper

class TargetAreaTraderListActivity : BaseActivity() {

    /**
     * Set in onCreate from the intent extras that start writes; lateinit, so reading them before
     * onCreate throws.
     */
    private lateinit var goodsCode: String
    private lateinit var countryCode: String
    private lateinit var countryName: String
    private lateinit var type: String

    /**
     * True only when type is "1"; it picks the title wording and is passed to each row's star
     * display.
     */
    private var isImport = true

    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: LoadMoreRecyclerView
    private lateinit var adapter: TraderAdapter
    private lateinit var emptyDataPage: EmptyDataPage
    private lateinit var checkNetworkLayout: CheckNetworkLayout

    /**
     * page is the page most recently requested; loadGeneration counts first-page requests so that
     * older replies can be told apart.
     */
    private var page = 1
    private var loadGeneration = 0

    /**
     * sizeType 0 means the first list entry was picked; tradingType holds the chosen dialog
     * position plus one, as a string.
     */
    private var sizeType = 0
    private var tradingType = "1"
    private var keyword = ""
    private val dataList = ArrayList<TargetAreaTraderListBean.Data>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_target_area_trader_list)

        goodsCode = intent.getStringExtra("goods_code")
        countryCode = intent.getStringExtra("country_code")
        countryName = intent.getStringExtra("country_name")
        type = intent.getStringExtra("type")
        isImport = "1" == type

        refreshLayout = findViewById(R.id.refresh_layout)
        // A pull gesture restarts from page 1.
        refreshLayout.setOnRefreshListener {
            page = 1
            loadData()
        }

        val topAreaLayout: TopWhiteAreaLayout = findViewById(R.id.top_area)
        topAreaLayout.setCloseActivity(this)
        topAreaLayout.setTitle("$countryName${if (isImport) "进口采购商列表" else "出口供应商列表"}")
        setupRefreshLayout(refreshLayout, topAreaLayout, topAreaLayout)

        val inputCountry: EditText = findViewById(R.id.input_country)
        PushHelper.bindClearButton(inputCountry, findViewById(R.id.clear))
        // Every text change restarts from page 1, so several requests can be in flight; the
        // generation check in loadData keeps only the newest one's result.
        PushHelper.listenText(inputCountry) { text ->
            keyword = text
            page = 1
            loadData()
        }

        findViewById<View>(R.id.trade_size_layout).setOnClickListener {
            val bottomChooseDialog = ListDialog(this)
            val items = resources.getStringArray(R.array.company_trade_size_type)
            bottomChooseDialog.setItems(items)
            bottomChooseDialog.listView.setOnItemClickListener { _, _, position, _ ->
                val tradeSize: TextView = findViewById(R.id.trade_size)
                tradeSize.text = items[position]

                // List positions are shown in the reverse order of the size filter values
                sizeType = when (position) {
                    1 -> 5
                    2 -> 4
                    3 -> 3
                    4 -> 2
                    5 -> 1
                    else -> 0
                }
                // Setting isRefreshing in code does not fire the refresh listener, so loadData is
                // called here explicitly.
                page = 1
                refreshLayout.isRefreshing = true
                loadData()

                bottomChooseDialog.dismiss()
            }
            bottomChooseDialog.show()
        }

        findViewById<View>(R.id.trading_type_layout).setOnClickListener {
            val bottomChooseDialog = ListDialog(this)
            val items = resources.getStringArray(R.array.trading_sort)
            bottomChooseDialog.setItems(items)
            bottomChooseDialog.listView.setOnItemClickListener { _, _, position, _ ->
                val selectTradingType: TextView = findViewById(R.id.select_trading_type)
                selectTradingType.text = items[position]
                // For example, position 0 becomes "1" and position 2 becomes "3".
                tradingType = (position + 1).toString()
                page = 1
                refreshLayout.isRefreshing = true
                loadData()

                bottomChooseDialog.dismiss()
            }
            bottomChooseDialog.show()
        }

        adapter = TraderAdapter()
        recyclerView = findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.addItemDecoration(SpacingItemDecoration(6))
        recyclerView.adapter = adapter
        // page is raised before the request; onFinish lowers it again if this request fails.
        recyclerView.setOnLoadMoreListener {
            page++
            loadData()
        }

        emptyDataPage = findViewById(R.id.empty_page)
        emptyDataPage.setTitle(R.string.empty_data)

        checkNetworkLayout = findViewById(R.id.check_network)
        // Retry always starts over from the first page, whatever page failed.
        checkNetworkLayout.btn.setOnClickListener {
            page = 1
            loadData()
        }

        refreshLayout.isRefreshing = true
        loadData()
    }

    private fun loadData() {
        // p is captured so the callbacks know which page this reply belongs to, even if page
        // changes meanwhile.
        val p = page
        // Only first-page loads advance the generation, so load-more requests stay valid while a
        // refresh or filter change invalidates them. Example: at generation 3 page 2 is in flight,
        // the user types, generation becomes 4, and the page 2 reply sees 3 != 4 and returns.
        if (p == 1) loadGeneration++
        val generation = loadGeneration
        enqueueCall(
            ApiConfig.tradeApi.getTargetAreaTraderList(Goods6Param4(goodsCode, type, countryCode, sizeType, tradingType, p, 20, keyword)),
            object : ResultCallback<TargetAreaTraderListBean>() {
                override fun onSuccess(
                    call: Call<TargetAreaTraderListBean>,
                    response: Response<TargetAreaTraderListBean>,
                    bean: TargetAreaTraderListBean?
                ) {
                    // A null body or a stale generation leaves the list and count unchanged.
                    if (bean == null || generation != loadGeneration) return

                    val companyCount: TextView = findViewById(R.id.company_count)
                    companyCount.text = DreamApp.formatString(R.string.search_company_count, bean.totalcnt)

                    // A first-page reply replaces the list; later pages append.
                    if (p == 1) dataList.clear()
                    val datas = bean.datas ?: listOf()
                    dataList.addAll(datas)

                    // The empty page is hidden first and shown again only when no rows remain
                    // after the merge.
                    emptyDataPage.visibility = View.INVISIBLE
                    if (dataList.isEmpty()) {
                        emptyDataPage.visibility = View.VISIBLE
                        recyclerView.setLoadFinish(LoadingViewHolder.LOAD_EMPTY)
                    } else {
                        // A full page means more rows may follow, so the loading footer stays on.
                        // Example: 45 matches arrive as 20, 20 and 5, and the third reply sets
                        // LOAD_SUCCESS.
                        if (datas.size == 20) {
                            recyclerView.setLoadFinish(LoadingViewHolder.LOADING)
                        } else {
                            recyclerView.setLoadFinish(LoadingViewHolder.LOAD_SUCCESS)
                        }
                    }
                    adapter.notifyDataSetChanged()
                }

                override fun onFinish(isSuc: Boolean, e: Throwable?, isNetworkError: Boolean) {
                    super.onFinish(isSuc, e, isNetworkError)
                    // This handler has no generation check, so a stale reply still stops the
                    // spinner and updates the error footer and network layout.
                    refreshLayout.isRefreshing = false
                    if (!isSuc) recyclerView.setLoadFinish(LoadingViewHolder.LOAD_ERROR)
                    // The rollback applies only when page was not moved on by a newer request.
                    // Example: page 3 fails while page is still 3, so page returns to 2 and the
                    // next load-more asks for 3 again.
                    if (!isSuc && p > 1 && page == p) page = p - 1
                    // The network-check layout is shown only for network errors and hidden after
                    // any other result.
                    checkNetworkLayout.visibility = if (isNetworkError) View.VISIBLE else View.INVISIBLE
                }
            })
    }

    override fun useLightStatusBar(): Boolean {
        return true
    }

    /**
     * Reads the activity's dataList directly, so every change to that list has to be followed by
     * notifyDataSetChanged, as onSuccess does.
     */
    inner class TraderAdapter : LoadMoreAdapter(this@TargetAreaTraderListActivity) {

        override fun createDataViewHolder(parent: ViewGroup, viewType: Int): TraderViewHolder {
            val itemView = inflater.inflate(R.layout.item_target_area_trader, parent, false)
            return TraderViewHolder(itemView)
        }

        override fun getDataCount(): Int {
            return dataList.size
        }

        override fun bindDataViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as? TraderViewHolder)?.apply {
                // position indexes dataList directly; the data count comes from getDataCount
                // below.
                val data = dataList[position]

                // The company icon is set to null on every bind rather than loaded from the row
                // data.
                CommonUtils.setImage(null, icon)
                companyName.text = data.companyname

                // country may be null; the safe calls then pass null to TraderSizeView.
                traderSizeView.setCountryIcon(ApiConfig.resolveImageUrl(data.country?.ico))
                traderSizeView.setCountryName(data.country?.name_chn, data.country?.name_en)
                traderSizeView.setStar(isImport, data.star)

                billCount.text = TradeSizeFormatter.formatCount(data.count)
                money.text = TradeSizeFormatter.formatMoney(data.money)
                amount.text = TradeSizeFormatter.formatAmount(data.amount)
            }
        }

    }

    inner class TraderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val icon: SimpleDraweeView = itemView.findViewById(R.id.company_icon)
        val companyName: TextView = itemView.findViewById(R.id.company_name)
        val traderSizeView: TraderSizeView = itemView.findViewById(R.id.trader_size_layout)
        val billCount: TextView = itemView.findViewById(R.id.bill_count)
        val money: TextView = itemView.findViewById(R.id.trader_money)
        val amount: TextView = itemView.findViewById(R.id.trader_amount)

        init {
            // The handler is given dataList; navigation happens only when the clicked row has a
            // non-null companycode, and passes this screen's goodsCode along.
            CommonUtils.setClick(this, itemView, dataList) { _, data ->
                data.companycode?.let {
                    CompanyGoods6AnalyzeActivity.start(this@TargetAreaTraderListActivity, it, goodsCode)
                }
            }
        }

    }

    companion object {

        /**
         * The extra keys must match those read in onCreate; type "1" gives the import wording and
         * isImport = true.
         */
        fun start(context: Context, goodsCode: String, countryCode: String, countryName: String, type: String) {
            context.startActivity(Intent(context, TargetAreaTraderListActivity::class.java).apply {
                putExtra("goods_code", goodsCode)
                putExtra("country_code", countryCode)
                putExtra("country_name", countryName)
                putExtra("type", type)
            })
        }

    }

}
