/*
 * Shows which source countries a product's bill-of-lading trade data covers and lets the user
 * open, buy or check orders per country. The flow starts in onCreate, which reads the product code
 * and name from the activity params, wires the search bar, pull-to-refresh and retry button, and
 * starts the first load. loadCountryData fetches the list into sourceCountries. filterCountries
 * copies the matching entries into filteredCountries, which the adapter and each row's click
 * handlers read. Reloads are triggered by refresh, retry and two EventBus events, so the activity
 * must stay registered between onCreate and onDestroy.
 */
package com.fennovia.android.ui.goods6

import android.content.Intent
import android.graphics.Color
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
import app.ui.pager.AppBarRefreshBinder
import app.chat.text.CommonUtils
import app.chat.text.ItemClickListener
import com.fennovia.android.R
import com.fennovia.android.bean.Goods6Param
import com.fennovia.android.bean.SourceCountryBean
import com.fennovia.android.ui.gold.trade_data_exchange.CountryBillOfLadingTradeDataExchangeActivity
import com.fennovia.android.ui.goods6.country_trader.CountryTraderActivity
import com.fennovia.android.ui.goods_order.GoodsOrderDetailActivity
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage2
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.appbar.AppBarLayout
import app.common.model.OrderCancelledEvent
import app.common.model.OrderTypeRequest
import app.industry.select.AppUtils
import c.m.d.y7.PushHelper
import dream.base.widget.view_pager.CoordinatorView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import retrofit2.Call
import retrofit2.Response

class CountryBillOfLadingTradeAnalysisDataActivity : BaseActivity() {

    /**
     * Created at construction, but it only inflates rows after onCreate has set inflater, because
     * no RecyclerView is attached before then.
     */
    private val adapter = CountryBillOfLadingAdapter()

    private lateinit var refreshLayout: SwipeRefreshLayout

    private lateinit var inflater: LayoutInflater

    private lateinit var emptyDataPage: EmptyDataPage2

    private lateinit var checkNetworkLayout: CheckNetworkLayout

    /**
     * Filled from params in onCreate. goodsCode is the request key for the country list, and both
     * values are forwarded to the exchange screen.
     */
    private var goodsCode = ""
    private var goodsName = ""

    /**
     * Holds the full list from the last successful load. It is only replaced in onSuccess and
     * never changed by searching.
     */
    private val sourceCountries = ArrayList<SourceCountryBean.Data>()
    /**
     * Holds the subset currently shown. The adapter's count, its binding and every click handler
     * index into this list, so it must be rebuilt by filterCountries before any notify.
     */
    private val filteredCountries = ArrayList<SourceCountryBean.Data>()
    /**
     * The trimmed search text. Blank means no filtering.
     */
    private var searchKeyword = ""

    override fun useLightStatusBar(): Boolean {
        return true
    }

    override fun needsLogin(): Boolean {
        return true
    }

    @Subscribe
    fun onCompanyTradeDataOrderExchange(orderTypeRequest: OrderTypeRequest) {
        // Only orderType "2" triggers a reload. Any other OrderTypeRequest value posted on the bus
        // is ignored here.
        if (orderTypeRequest.orderType == "2") {
            loadCountryData()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)

        // params is read before setContentView, so goodsCode is already set when the first
        // loadCountryData call builds its request.
        val param = params
        this.goodsCode = param.stringParam1
        this.goodsName = param.stringParam2

        inflater = layoutInflater
        setContentView(R.layout.activity_country_bill_of_lading_trade_analysis_data)

        refreshLayout = findViewById(R.id.refresh_layout)
        refreshLayout.setOnRefreshListener {
            loadCountryData()
        }

        val topAreaLayout: TopWhiteAreaLayout = findViewById(R.id.top_area)
        topAreaLayout.setActivityBack(this)
        topAreaLayout.setTitle(R.string.analysis_of_trade_data)

        val etSearch = topAreaLayout.getInputKeyView()
        // Both callbacks re-run the filter. Only the first reads the current text of etSearch into
        // searchKeyword first, so the second filters with whatever keyword was last stored.
        topAreaLayout.bindInput(R.string.input_country_hint, Runnable {
            searchKeyword = etSearch.getText().toString().trim()
            filterCountries()
        }, Runnable { filterCountries() })

        topAreaLayout.getRightImageView().setImageResource(R.drawable.icon_search_big)
        // The first tap reveals the input in place of the title and opens the keyboard. Later taps
        // re-filter with the stored keyword without re-reading the field.
        topAreaLayout.getRightImageView().setOnClickListener {
            if (topAreaLayout.getInputLayout().getVisibility() != View.VISIBLE) {
                topAreaLayout.getInputLayout().setVisibility(View.VISIBLE)
                topAreaLayout.getTitleView().setVisibility(View.GONE)
                etSearch.requestFocus()
                CommonUtils.showSoftInput(etSearch)
            } else {
                filterCountries()
            }
        }

        applyTopPadding(refreshLayout, topAreaLayout, topAreaLayout)

        val coordinatorView: CoordinatorView = findViewById(R.id.coordinator_view)
        val appBarLayout = findViewById<AppBarLayout>(R.id.appbar_layout)
        AppBarRefreshBinder(refreshLayout, coordinatorView, appBarLayout)

        val descLayout1: View = findViewById(R.id.company_trade_data_desc1)
        descLayout1.setOnClickListener {
            AppUtils.openIntroPage(this, "country-bl")
        }

        val recyclerView: RecyclerView = findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter

        emptyDataPage = findViewById(R.id.empty_page2)
        emptyDataPage.infoView.setText(R.string.empty_data2)
        emptyDataPage.setBackgroundColor(Color.WHITE)

        checkNetworkLayout = findViewById(R.id.check_network)
        // The retry button starts the same load as pull-to-refresh and shows the spinner. onFinish
        // later hides the spinner and hides this layout again unless the failure was a network
        // issue.
        checkNetworkLayout.btn.setOnClickListener {
            loadCountryData()
            refreshLayout.isRefreshing = true
        }

        // The initial load, with the spinner shown until onFinish clears it.
        loadCountryData()
        refreshLayout.isRefreshing = true
    }

    override fun onDestroy() {
        super.onDestroy()

        // Pairs with the register call in onCreate. Without it the bus would keep delivering
        // reload events to a destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Any cancelled order reloads the whole list, because a row's buttons depend on its ordertype
     * and orderno.
     */
    @Subscribe
    fun onOrderCancel(event: OrderCancelledEvent) {
        loadCountryData()
    }

    /**
     * The request is keyed only by goodsCode. Failures leave both lists untouched, so the previous
     * rows stay on screen.
     */
    private fun loadCountryData() {
        enqueueCall(
            ApiConfig.goodsApi.getSourceCountry(
                Goods6Param(goodsCode)
            ),
            object : ResultCallback<SourceCountryBean>() {
                override fun onFinish(
                    success: Boolean,
                    error: Throwable?,
                    networkIssue: Boolean
                ) {
                    // The spinner is cleared on every outcome. The network layout is shown only
                    // when the callback reports a network issue and is hidden otherwise.
                    refreshLayout.isRefreshing = false
                    checkNetworkLayout.visibility = if (networkIssue) View.VISIBLE else View.INVISIBLE
                }

                override fun onSuccess(
                    call: Call<SourceCountryBean>?,
                    response: Response<SourceCountryBean>?,
                    result: SourceCountryBean?
                ) {
                    // The list is cleared before adding, so a null result or null datas leaves the
                    // list empty rather than keeping stale rows.
                    sourceCountries.clear()
                    result?.datas?.let { countries ->
                        sourceCountries.addAll(countries)
                    }
                    // The list is re-filtered with the current keyword, so an active search
                    // survives a refresh.
                    filterCountries()
                }
            })
    }

    private fun filterCountries() {
        filteredCountries.clear()
        // isBlank is true for "" or only spaces. In that case every loaded country is shown.
        if (searchKeyword.isBlank()) {
            filteredCountries.addAll(sourceCountries)
        } else {
            // The match is a case-sensitive substring test, and countries with a null name never
            // match. For example, keyword "ina" keeps "China" but not "INDIA".
            sourceCountries.forEach { country ->
                if (country.name?.contains(searchKeyword) == true) {
                    filteredCountries.add(country)
                }
            }
        }
        // The full-list notify is needed because the filtered list is rebuilt wholesale rather
        // than edited item by item.
        adapter.notifyDataSetChanged()
        // The empty page appears whenever nothing is shown, whether the load returned no rows or
        // the keyword matched none.
        emptyDataPage.visibility = if (filteredCountries.isNotEmpty()) View.GONE else View.VISIBLE
    }

    private inner class CountryViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        val iconView: SimpleDraweeView = itemView.findViewById(R.id.icon_country)
        val nameView: TextView = itemView.findViewById(R.id.country_name)
        val buyView: TextView = itemView.findViewById(R.id.buy)
        val payView: TextView = itemView.findViewById(R.id.pay)
        val buyOkView: TextView = itemView.findViewById(R.id.buy_ok)
        val arrowView: View = itemView.findViewById(R.id.arrow)

        /**
         * Listeners are attached once per holder, not per bind. Each ItemClickListener is handed
         * the live filteredCountries list rather than a copy, and its callback receives a position
         * and the matching country at click time.
         */
        init {
            itemView.setOnClickListener(
                ItemClickListener(
                    this,
                    filteredCountries,
                    { pos, country ->
                        if (country.ordertype == "1") {
                            // The trader screen opens only for ordertype "1" and only when both
                            // code and name are non-null. Otherwise the tap does nothing.
                            country.code?.let { countryCode ->
                                country.name?.let { countryName ->
                                    // jump to CountryTraderActivity
                                    CountryTraderActivity.start(
                                        this@CountryBillOfLadingTradeAnalysisDataActivity,
                                        goodsCode,
                                        countryCode,
                                        countryName
                                    )
                                }
                            }
                        }
                    })
            )

            payView.setOnClickListener(
                ItemClickListener(
                    this,
                    filteredCountries,
                    { pos, country ->
                        if (country.ordertype == "0") {
                            // Acts only for ordertype "0" with a non-blank orderno. This is the
                            // same condition under which the binder shows payView.
                            val orderNo = country.orderno
                            if (orderNo == null || orderNo.isBlank()) return@ItemClickListener

                            // jump to GoodsOrderDetailActivity
                            PushHelper.startActivityWithString(
                                this@CountryBillOfLadingTradeAnalysisDataActivity,
                                GoodsOrderDetailActivity::class.java,
                                orderNo
                            )
                        }
                    })
            )

            buyOkView.setOnClickListener(
                ItemClickListener(
                    this,
                    filteredCountries,
                    { pos, country ->
                        if (country.ordertype != "2") return@ItemClickListener

                        // Only for ordertype "2", and only when an order number exists to open.
                        val orderNo = country.orderno
                        if (orderNo == null || orderNo.isBlank()) return@ItemClickListener

                        // jump to GoodsOrderDetailActivity
                        PushHelper.startActivityWithString(
                            this@CountryBillOfLadingTradeAnalysisDataActivity,
                            GoodsOrderDetailActivity::class.java,
                            orderNo
                        )
                    })
            )

            buyView.setOnClickListener(
                ItemClickListener(
                    this,
                    filteredCountries,
                    { pos, country ->
                        if (country.ordertype != "0") return@ItemClickListener

                        // A non-blank orderno means the row shows payView instead, so buying is
                        // allowed only for ordertype "0" with no order yet.
                        if (!country.orderno.isNullOrBlank()) return@ItemClickListener

                        // Null fields are passed as empty strings so the target screen always
                        // receives all five extras.
                        val countryCode = country.code ?: ""
                        val countryName = country.name ?: ""
                        val countryIcon = country.ico ?: ""

                        // jump to CountryBillOfLadingTradeDataExchangeActivity
                        val intent = Intent(this@CountryBillOfLadingTradeAnalysisDataActivity, CountryBillOfLadingTradeDataExchangeActivity::class.java)
                        // These keys must match the ones the exchange activity reads.
                        intent.putExtra("goods_code", goodsCode)
                        intent.putExtra("goods_name", goodsName)
                        intent.putExtra("country_code", countryCode)
                        intent.putExtra("country_name", countryName)
                        intent.putExtra("country_icon", countryIcon)
                        this@CountryBillOfLadingTradeAnalysisDataActivity.startActivity(intent)
                    })
            )
        }
    }

    private inner class CountryBillOfLadingAdapter : RecyclerView.Adapter<CountryViewHolder>() {

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): CountryViewHolder {
            // The parent is passed with attachToRoot false so the row's layout params come from
            // the RecyclerView while the RecyclerView does the attaching.
            return CountryViewHolder(
                inflater.inflate(
                    R.layout.item_company_trade_analysis_data,
                    parent,
                    false
                )
            )
        }

        /**
         * The count follows the filtered list, so it must only change together with a notify from
         * filterCountries.
         */
        override fun getItemCount(): Int {
            return filteredCountries.size
        }

        override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
            val country = filteredCountries.get(position)

            // The icon path is resolved against the API base before loading. A null ico is passed
            // through as is.
            CommonUtils.setImage(ApiConfig.resolveApiUrl(country.ico), holder.iconView)
            holder.nameView.text = country.name

            // All four indicators are reset first because holders are recycled. Otherwise a row
            // could keep another country's button.
            holder.buyView.visibility = View.GONE
            holder.payView.visibility = View.GONE
            holder.buyOkView.visibility = View.GONE
            holder.arrowView.visibility = View.GONE

            // Exactly one indicator ends up visible. For example, ordertype "1" shows the arrow,
            // "2" shows the bought label, and any other value shows buy or pay depending on
            // whether orderno is blank.
            if (country.ordertype == "1") {
                holder.arrowView.visibility = View.VISIBLE
            } else if (country.ordertype == "2") {
                // 已购买
                holder.buyOkView.visibility = View.VISIBLE
            } else if (country.orderno.isNullOrBlank()) {
                // There is no order number yet, so the buy button is offered.
                holder.buyView.visibility = View.VISIBLE
            } else {
                // An order number exists but the type is neither "1" nor "2", so the pay button is
                // shown.
                holder.payView.visibility = View.VISIBLE
            }
        }
    }
}
