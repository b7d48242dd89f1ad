/*
 * Shows a paged, filterable list of trading partners for one goods code and one country: export
 * suppliers when the "type" extra is "1", import buyers otherwise. onCreate reads the launch
 * extras, wires the keyword box, country picker, trade-size and trading-type dialogs,
 * pull-to-refresh and load-more, then requests page 1. Every filter change sets page back to 1 and
 * calls loadData, which sends the whole current filter state to the goods API and writes the reply
 * into dataList. The adapter and the row click handler both read dataList directly, and
 * loadGeneration lets a newer first-page request make older replies be ignored.
 */
package com.fennovia.android.ui.goods6.company

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.recycler.LoadingViewHolder
import com.fennovia.android.R
import com.fennovia.android.bean.Goods6Param5
import com.fennovia.android.bean.TargetAreaTraderListBean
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
import app.ui.recycler.OnLoadMoreListener
import retrofit2.Call
import retrofit2.Response
import app.dialog2.ListDialog
import app.ui.recycler.LoadMoreAdapter
import app.ui.recycler.SpacingItemDecoration
import c.m.d.y7.PushHelper
import com.fennovia.android.common.TradeSizeFormatter

class TargetAreaTraderPartnerListActivity : BaseActivity() {

    companion object {
        /**
         * The extra keys written here must match the keys read in onCreate; type "1" selects
         * export mode.
         */
        fun start(context: Context, goodsCode: String, countryCode: String, countryName: String, type: String) {
            val intent = Intent(context, TargetAreaTraderPartnerListActivity::class.java)
            intent.putExtra("goods_code", goodsCode)
            intent.putExtra("country_code", countryCode)
            intent.putExtra("country_name", countryName)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }

    private lateinit var goodsCode: String
    private lateinit var countryCode: String
    private lateinit var type: String
    private lateinit var countryName: String

    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: LoadMoreRecyclerView
    private lateinit var adapter: PartnerAdapter
    private lateinit var emptyDataPage: EmptyDataPage
    private lateinit var checkNetworkLayout: CheckNetworkLayout

    /**
     * Sent as the size filter; 0 is the value used when the first trade-size entry is picked.
     */
    private var tradeSize = 0
    private var exportMode = true
    private var keyword = ""
    private var page = 1
    /**
     * Holds the 1-based position of the chosen trading_sort entry as a string, so the first entry
     * gives "1".
     */
    private var tradingType = "1"
    /**
     * Empty until the country picker returns a code; a blank code returned later means all areas.
     */
    private var countryFilter = ""
    /**
     * Incremented only when page 1 is requested. Each callback captures the value at send time and
     * drops its reply if a newer page-1 load has started since. For example, two quick keyword
     * edits send generations 3 and 4, so a late reply for 3 is ignored.
     */
    private var loadGeneration = 0

    /**
     * Shared by loadData, which fills it, by the adapter's count and binding, and by the row click
     * handler in PartnerViewHolder.
     */
    private val dataList = ArrayList<TargetAreaTraderListBean.Data>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_target_area_trader_partner_list)

        goodsCode = intent.getStringExtra("goods_code")
        countryCode = intent.getStringExtra("country_code")
        countryName = intent.getStringExtra("country_name")
        type = intent.getStringExtra("type")      // 1 出口
        // Any type other than exactly "1" is treated as import mode, which changes the title and
        // the star display.
        exportMode = type == "1"

        refreshLayout = findViewById(R.id.refresh_layout)
        refreshLayout.setOnRefreshListener {
            page = 1
            loadData()
        }

        val topAreaLayout = findViewById<TopWhiteAreaLayout>(R.id.top_area)
        topAreaLayout.setCloseActivity(this)
        topAreaLayout.setTitle(if (exportMode) "出口至${countryName}的全球供应商统计" else "从${countryName}进口的全球采购商统计")
        setupRefreshLayout(refreshLayout, topAreaLayout, topAreaLayout)

        // 关键词
        val inputCountry = findViewById<EditText>(R.id.input_country)
        PushHelper.bindClearButton(inputCountry, findViewById(R.id.clear))
        // Each text change restarts from page 1; unlike the dialog handlers, this path does not
        // turn on the refresh spinner.
        PushHelper.listenText(inputCountry) {
            keyword = it
            page = 1
            loadData()
        }

        // 选择国家
        findViewById<View>(R.id.select_country_layout).setOnClickListener {
            SelectTargetAreaPartnerActivity.startForResult(this, goodsCode, countryCode, type, 1)
        }

        // 交易规模
        findViewById<View>(R.id.trade_size_layout).setOnClickListener {
            val dialog = ListDialog(this)
            val array = resources.getStringArray(R.array.company_trade_size_type)
            dialog.setItems(array)
            dialog.listView.setOnItemClickListener(AdapterView.OnItemClickListener { _, _, position, _ ->
                findViewById<TextView>(R.id.trade_size).text = array[position]
                // The dialog order is reversed against the API value: position 1 sends 5 and
                // position 5 sends 1; position 0, or any position past 5, sends 0.
                tradeSize = when (position) {
                    1 -> 5
                    2 -> 4
                    3 -> 3
                    4 -> 2
                    5 -> 1
                    else -> 0
                }
                page = 1
                refreshLayout.isRefreshing = true
                loadData()
                dialog.dismiss()
            })
            dialog.show()
        }

        // 交易类型
        findViewById<View>(R.id.trading_type_layout).setOnClickListener {
            val dialog = ListDialog(this)
            val array = resources.getStringArray(R.array.trading_sort)
            dialog.setItems(array)
            dialog.listView.setOnItemClickListener(AdapterView.OnItemClickListener { _, _, position, _ ->
                findViewById<TextView>(R.id.select_trading_type).text = array[position]
                tradingType = (position + 1).toString()
                page = 1
                refreshLayout.isRefreshing = true
                loadData()
                dialog.dismiss()
            })
            dialog.show()
        }

        adapter = PartnerAdapter()
        recyclerView = findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.addItemDecoration(SpacingItemDecoration(6))
        recyclerView.adapter = adapter
        // Load-more advances page before loading. Because page is not 1, the generation is
        // unchanged, so the appended reply is accepted unless a filter reset happened meanwhile.
        recyclerView.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                page++
                loadData()
            }
        })

        emptyDataPage = findViewById(R.id.empty_page)
        emptyDataPage.setTitle(R.string.empty_data)

        checkNetworkLayout = findViewById(R.id.check_network)
        // Retry from the network-check layout reloads from the first page.
        checkNetworkLayout.btn.setOnClickListener {
            page = 1
            loadData()
        }

        refreshLayout.isRefreshing = true
        loadData()
    }

    private fun loadData() {
        // The page is captured so the callback knows whether this was a first-page load, even if
        // page changes before the reply arrives.
        val tempPage = page
        if (tempPage == 1) {
            loadGeneration++
        }
        val tempGeneration = loadGeneration
        // The page size of 20 is fixed here and must agree with the full-page check in onSuccess.
        enqueueCall(ApiConfig.goodsApi.getTargetAreaTraderList(Goods6Param5(goodsCode, type, countryCode, countryFilter,
                tradeSize, tradingType, tempPage, 20, keyword)),
                object : ResultCallback<TargetAreaTraderListBean>() {
                    override fun onSuccess(call: Call<TargetAreaTraderListBean>, resp: Response<TargetAreaTraderListBean>, data: TargetAreaTraderListBean?) {
                        // Null bodies and replies from an older generation leave the list and the
                        // count untouched.
                        if (data != null && tempGeneration == loadGeneration) {
                            findViewById<TextView>(R.id.company_count).text = DreamApp.formatString(R.string.search_company_count, data.totalcnt)

                            // A first page replaces the list; later pages append to it.
                            if (tempPage == 1) {
                                dataList.clear()
                            }
                            // A missing datas field counts as an empty page, which can still end
                            // paging.
                            val list = data.datas ?: emptyList()
                            dataList.addAll(list)

                            emptyDataPage.visibility = View.INVISIBLE
                            if (dataList.isEmpty()) {
                                emptyDataPage.visibility = View.VISIBLE
                                recyclerView.setLoadFinish(LoadingViewHolder.LOAD_EMPTY)
                            } else {
                                // A full page of 20 suggests more rows may exist, so load-more
                                // stays active. A shorter page, for example 7 rows, marks the end.
                                if (list.size == 20) {
                                    recyclerView.setLoadFinish(LoadingViewHolder.LOADING)
                                } else {
                                    recyclerView.setLoadFinish(LoadingViewHolder.EMPTY)
                                }
                            }
                            adapter.notifyDataSetChanged()
                        }
                    }

                    // Runs for stale replies too, so the spinner is always cleared. A failure
                    // shows the error footer, and the network layout is visible only when
                    // checkNetFail is true.
                    override fun onFinish(success: Boolean, t: Throwable?, checkNetFail: Boolean) {
                        super.onFinish(success, t, checkNetFail)
                        refreshLayout.isRefreshing = false
                        if (!success) {
                            recyclerView.setLoadFinish(LoadingViewHolder.LOAD_ERROR)
                        }
                        checkNetworkLayout.visibility = if (!checkNetFail) View.INVISIBLE else View.VISIBLE
                    }
                })
    }

    inner class PartnerAdapter : LoadMoreAdapter(this@TargetAreaTraderPartnerListActivity) {
        public override fun getDataCount(): Int {
            return dataList.size
        }

        override fun createDataViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = inflater.inflate(R.layout.item_target_area_trader, parent, false)
            return PartnerViewHolder(view)
        }

        /**
         * Only PartnerViewHolder rows are bound here; other holders come from LoadMoreAdapter and
         * are skipped.
         */
        override fun bindDataViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is PartnerViewHolder) {
                val data = dataList[position]
                CommonUtils.setImage(null, holder.iconView)
                holder.nameView.text = data.companyname
                // country may be null, in which case the icon URL and both names are built from
                // null values.
                holder.sizeView.setCountryIcon(ApiConfig.resolveImageUrl(data.country?.ico))
                holder.sizeView.setCountryName(data.country?.name_chn, data.country?.name_en)
                // The same star value is shown differently depending on whether the list shows
                // exporters or importers.
                holder.sizeView.setStar(exportMode, data.star)
                holder.billCountView.text = TradeSizeFormatter.formatCount(data.count)
                holder.moneyView.text = TradeSizeFormatter.formatMoney(data.money)
                holder.amountView.text = TradeSizeFormatter.formatAmount(data.amount)
            }
        }
    }

    inner class PartnerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconView: SimpleDraweeView = itemView.findViewById(R.id.company_icon)
        val nameView: TextView = itemView.findViewById(R.id.company_name)
        val sizeView: TraderSizeView = itemView.findViewById(R.id.trader_size_layout)
        val billCountView: TextView = itemView.findViewById(R.id.bill_count)
        val moneyView: TextView = itemView.findViewById(R.id.trader_money)
        val amountView: TextView = itemView.findViewById(R.id.trader_amount)

        init {
            // A row opens the company analysis screen for the current goods code only when that
            // row's companycode is non-null.
            CommonUtils.setClick(this, itemView, dataList) { _, data ->
                data.companycode?.let { CompanyGoods6AnalyzeActivity.start(this@TargetAreaTraderPartnerListActivity, it, goodsCode) }
            }
        }
    }

    override fun isLightStatusBar(): Boolean {
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 matches the startForResult call in the country-picker click handler.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            countryFilter = data.getStringExtra("country_code")
            // A blank code restores the all-areas label; otherwise the returned country name is
            // shown.
            if (countryFilter.isBlank()) {
                findViewById<TextView>(R.id.select_country).setText(R.string.all_area)
            } else {
                findViewById<TextView>(R.id.select_country).text = data.getStringExtra("country_name")
            }
            // A new country filter restarts from page 1 with the spinner on, like the dialog
            // filters.
            page = 1
            refreshLayout.isRefreshing = true
            loadData()
        }
    }
}
