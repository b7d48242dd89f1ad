/*
 * Shows a paged list of company records fetched for the keyword the screen was opened with, along
 * with refresh, load-more, empty and network-error states. loadData requests the current page in
 * pages of 20. Its success handler replaces the list on page 1 and appends on later pages, and its
 * finish handler stops the spinner and shows or hides the network-error layout. The activity, the
 * adapter and the row click handler all share pageNumber, keyword and dataList. An
 * OrderTypeRequest event with order type "3" reloads from page 1, and tapping a row opens the
 * analysis screen for that company's code.
 */
package com.fennovia.android.ui.goods6

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.base.BaseActivity
import app.chat.text.CommonUtils
import app.common.model.OrderTypeRequest
import app.industry.select.AppUtils
import app.ui.pager.AppBarRefreshBinder
import app.ui.recycler.LoadMoreAdapter
import app.ui.recycler.LoadingViewHolder
import com.fennovia.android.R
import com.fennovia.android.bean.BuyCompanyBillOfLadingRecord1Bean
import com.fennovia.android.bean.CompanyDataServiceParam
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage2
import com.facebook.drawee.view.SimpleDraweeView
import dream.base.http.base2.HttpResult
import dream.base.widget.recycler_view.LoadMoreRecyclerView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import retrofit2.Call
import retrofit2.Response

class CompanyBillOfLadingTradeAnalysisDataActivity : BaseActivity() {
    override fun needsLogin(): Boolean {
        return true
    }

    override fun useLightStatusBar(): Boolean {
        return true
    }

    lateinit var refreshLayout: SwipeRefreshLayout

    private lateinit var loadMoreRecyclerView: LoadMoreRecyclerView

    lateinit var adapter: Adapter

    lateinit var emptyDataPage2: EmptyDataPage2

    lateinit var checkNetworkLayout: CheckNetworkLayout

    /**
     * Filled from stringParam in onCreate, then sent with every request and passed to every screen
     * opened from here.
     */
    var keyword = ""
    /**
     * Refresh, the retry button and order-type events reset this to 1, and load-more increments it
     * before calling loadData.
     */
    var pageNumber = 1
    /**
     * The adapter's count and binding read this list directly, and so does the row click handler.
     */
    val dataList = mutableListOf<BuyCompanyBillOfLadingRecord1Bean.Data>()

    @Subscribe
    fun onCompanyTradeDataOrderExchange(event: OrderTypeRequest) {
        // Only order type "3" reloads. It starts over from the first page, so the result replaces
        // the list.
        if (event.orderType == "3") {
            pageNumber = 1
            loadData()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy, so events arrive only while the activity
        // exists.
        EventBus.getDefault().register(this)
        keyword = stringParam
        setContentView(R.layout.activity_company_bill_of_lading_trade_analysis_data)
        refreshLayout = setTopWhiteArea(R.string.enterprise_trade_analysis_data2)
        refreshLayout.setOnRefreshListener {
            pageNumber = 1
            loadData()
        }
        AppBarRefreshBinder(
            refreshLayout,
            findViewById(R.id.coordinator_view),
            findViewById(R.id.appbar_layout)
        )
        findViewById<View>(R.id.enterprise_trade_analysis_data).setOnClickListener {
            AppUtils.openBusinessLicenseIntro(this)
        }
        findViewById<View>(R.id.find_buyer).setOnClickListener {
            // Both buttons open the same screen with the keyword; find_buyer passes 1 and
            // find_seller passes 2.
            com.fennovia.android.ui.goods6.company.Goods6CompanyActivity.start(this, keyword, 1)
        }
        findViewById<View>(R.id.find_seller).setOnClickListener {
            com.fennovia.android.ui.goods6.company.Goods6CompanyActivity.start(this, keyword, 2)
        }
        loadMoreRecyclerView =
            findViewById(R.id.recycler_view)
        loadMoreRecyclerView.setLayoutManager(LinearLayoutManager(this))
        adapter = Adapter(this)
        loadMoreRecyclerView.setAdapter(adapter)
        // After page 1 has loaded, for example, the next scroll to the end requests page 2, and
        // its rows are appended.
        loadMoreRecyclerView.setOnLoadMoreListener {
            pageNumber++
            loadData()
        }
        emptyDataPage2 =
            findViewById(R.id.empty_page2)
        emptyDataPage2.infoView.setText(R.string.not_buy_enterprise_trade_analysis_data)
        emptyDataPage2.setBackgroundColor(Color.WHITE)
        checkNetworkLayout =
            findViewById(R.id.check_network)
        checkNetworkLayout.btn.setOnClickListener {
            pageNumber = 1
            loadData()
            // The spinner is shown by hand here because onFinish turns it off when the request
            // ends.
            refreshLayout.isRefreshing = true
        }
        loadData()
        refreshLayout.isRefreshing = true
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    fun loadData() {
        // The page is captured when the request is sent, so onSuccess decides whether to clear the
        // list by the page this request used and not by whatever pageNumber holds later.
        val page = pageNumber
        enqueueCall(
            ApiConfig.companyApi.getCompanyRecord(
                CompanyDataServiceParam(page, 20, keyword)
            ),
            object : ResultCallback<HttpResult>() {
                override fun onSuccess(call: Call<HttpResult>?, response: Response<HttpResult>?, result: HttpResult?) {
                    // A null result falls through to an empty list, so a missing body is handled
                    // like a page with no rows.
                    val bean = result as BuyCompanyBillOfLadingRecord1Bean?
                    val datas = bean?.datas ?: emptyList()
                    if (page == 1) {
                        dataList.clear()
                    }
                    dataList.addAll(datas)
                    emptyDataPage2.visibility = View.INVISIBLE
                    // An empty combined list shows the empty page. A full page of 20 keeps
                    // load-more active because more may follow. A shorter page, say 7 rows, ends
                    // loading. If page 2 returns 0 rows while 20 are already shown, the list is
                    // not empty, so the else branch marks loading finished instead of showing the
                    // empty page.
                    when {
                        dataList.isEmpty() -> {
                            emptyDataPage2.visibility = View.VISIBLE
                            loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_EMPTY)
                        }
                        datas.size == 20 -> {
                            loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOADING)
                        }
                        else -> {
                            loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_SUCCESS)
                        }
                    }
                    adapter.notifyDataSetChanged()
                }

                // This runs for failed requests too, so the spinner always stops; the footer shows
                // the error state only when success is false.
                override fun onFinish(success: Boolean, error: Throwable?, showNetworkError: Boolean) {
                    refreshLayout.isRefreshing = false
                    if (!success) {
                        loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_ERROR)
                    }
                    // The error layout is hidden again after any request that does not report a
                    // network error.
                    checkNetworkLayout.visibility = if (showNetworkError) View.VISIBLE else View.INVISIBLE
                }
            }
        )
    }

    /**
     * LoadMoreAdapter adds the footer; this subclass supplies only the data rows from dataList.
     */
    inner class Adapter(context: Context) : LoadMoreAdapter(context) {
        override fun getDataCount(): Int {
            return dataList.size
        }

        override fun bindDataViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
            val data = dataList[pos]
            // Binding happens only for this class's ViewHolder, the type that createDataViewHolder
            // returns.
            if (holder is ViewHolder) {
                CommonUtils.setImage(ApiConfig.resolveApiUrl(data.photo), holder.companyIcon)
                AppUtils.setTextPairSmart(
                    holder.companyName,
                    holder.companyNameEn,
                    data.companyname,
                    data.company_name_en
                )
                val countryinfo = data.countryinfo

                CommonUtils.setImage(ApiConfig.resolveApiUrl(countryinfo?.ico), holder.countryIcon)
                // A missing country object or name becomes an empty string before the two names
                // are combined.
                val nameChn = countryinfo?.name_chn ?: ""
                val nameEn = countryinfo?.name_en ?: ""
                holder.countryName.text = AppUtils.combineNames(nameChn, nameEn)
            }
        }

        override fun createDataViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder? {
            return ViewHolder(
                inflater.inflate(
                    R.layout.item_buy_company_bill_of_lading_record2,
                    parent, false
                )
            )
        }
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val companyIcon: SimpleDraweeView = view.findViewById(R.id.company_icon)
        val companyName: TextView = view.findViewById(R.id.company_name)
        val companyNameEn: TextView = view.findViewById(R.id.company_name_en)
        val countryIcon: SimpleDraweeView = view.findViewById(R.id.icon_country2)
        val countryName: TextView = view.findViewById(R.id.country_name2)

        init {
            // The click helper is given dataList so the handler receives the tapped row's item;
            // rows without a companycode return early and open nothing.
            CommonUtils.setClick<BuyCompanyBillOfLadingRecord1Bean.Data>(
                this,
                view,
                dataList
            ) { _, data ->
                val companycode = data.companycode ?: return@setClick
                CompanyGoods6AnalyzeActivity.start(
                    this@CompanyBillOfLadingTradeAnalysisDataActivity, companycode, keyword, false
                )
            }
        }
    }
}
