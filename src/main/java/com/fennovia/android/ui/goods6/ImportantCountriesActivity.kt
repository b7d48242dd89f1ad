/*
 * Shows a paged list of countries for one HS code, and opens a web report when a row is tapped.
 * Pull-to-refresh, load-more and the retry button each set pageNumber and then call loadData.
 * loadData asks for 20 rows of that page, and its callback either replaces countryList or appends
 * to it. CountryAdapter reads countryList directly for its count and its rows, and so does the
 * holder's click handler, so the list must change before notifyDataSetChanged.
 */
package com.fennovia.android.ui.goods6

import android.content.Context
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
import app.ui.recycler.LoadMoreAdapter
import app.chat.text.CommonUtils
import app.ui.recycler.LoadingViewHolder
import com.fennovia.android.R
import com.fennovia.android.bean.SmartViewCountryBean
import com.fennovia.android.bean.SmartViewCountryParam
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.facebook.drawee.view.SimpleDraweeView
import dream.base.http.base2.HttpResult
import dream.base.ui.web.WebActivity
import dream.base.widget.recycler_view.LoadMoreRecyclerView
import retrofit2.Call
import retrofit2.Response

/**
 * 重点国家列表
 */
class ImportantCountriesActivity : BaseActivity() {


    /**
     * Comes from stringParam in onCreate. It is sent as the request filter and also as the hscode
     * part of every report URL.
     */
    private var hsCode: String = ""

    /**
     * Holds the page to request next. Refresh and retry reset it to 1, and load-more increments
     * it. A value of 1 makes the callback replace the rows instead of appending.
     */
    private var pageNumber: Int = 1

    private lateinit var refreshLayout: SwipeRefreshLayout

    private lateinit var loadMoreRecyclerView: LoadMoreRecyclerView

    /**
     * Holds the rows behind the adapter. It is cleared only when a page-1 response arrives; any
     * other response appends its rows.
     */
    private val countryList = ArrayList<SmartViewCountryBean.Data>()

    private lateinit var adapter: CountryAdapter

    private lateinit var checkNetworkLayout: CheckNetworkLayout

    override fun useLightStatusBar(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_important_countries)

        hsCode = stringParam

        refreshLayout = setTopWhiteArea(R.string.analysis_of_key_countries)
        refreshLayout.setOnRefreshListener {
            pageNumber = 1
            loadData()
        }


        loadMoreRecyclerView = findViewById(R.id.recycler_view)
        loadMoreRecyclerView.layoutManager = LinearLayoutManager(this)
        adapter = CountryAdapter(this)
        loadMoreRecyclerView.adapter = adapter
        // Load-more advances the page before loading. For example, after page 1 the next scroll
        // requests page 2, and its rows are appended.
        loadMoreRecyclerView.setOnLoadMoreListener {
            ++pageNumber
            loadData()
        }

        checkNetworkLayout = findViewById(R.id.check_network)
        // Retry shows the spinner and restarts from page 1, so a successful response replaces
        // every listed row.
        checkNetworkLayout.btn.setOnClickListener {
            refreshLayout.isRefreshing = true
            pageNumber = 1
            loadData()
        }

        refreshLayout.isRefreshing = true
        loadData()

    }

    private fun loadData() {
        // Captured so the callback decides replace or append by the page this request asked for,
        // even if pageNumber changes while the request is in flight.
        val currentPageNumber = pageNumber
        enqueueCall(ApiConfig.tradeApi.getSmartViewCountry(
            SmartViewCountryParam(hsCode, currentPageNumber, 20)
        ), object : ResultCallback<HttpResult>() {
            override fun onSuccess(call: Call<HttpResult>?, response: Response<HttpResult>?, result: HttpResult?) {
                // A null result, or a result with null datas, counts as an empty page.
                val data = result as SmartViewCountryBean?
                val list = data?.datas ?: emptyList()
                if (currentPageNumber == 1) {
                    countryList.clear()
                }
                countryList.addAll(list)

                // The empty state appears only when the whole list is empty. An empty later page
                // that follows earlier rows still reports LOAD_SUCCESS.
                if (countryList.isEmpty()) {
                    loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_EMPTY)
                } else {
                    loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_SUCCESS)
                }
                adapter.notifyDataSetChanged()
            }

            // Runs after both success and failure. It stops the spinner and shows the
            // network-error layout only when showNetError is set; otherwise the layout is hidden
            // but keeps its space.
            override fun onFinish(success: Boolean, error: Throwable?, showNetError: Boolean) {
                refreshLayout.isRefreshing = false
                checkNetworkLayout.visibility =
                    if (showNetError) View.VISIBLE else View.INVISIBLE
            }
        })
    }


    private inner class CountryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val countryIcon: SimpleDraweeView = itemView.findViewById(R.id.country_icon)
        val countryName: TextView = itemView.findViewById(R.id.country_name)
        val importIcon: View = itemView.findViewById(R.id.import_)
        val exportIcon: View = itemView.findViewById(R.id.export_)

        init {
            // Builds the report URL from the tapped row's tradetype and code plus hsCode. For
            // example, tradetype 1, hsCode 0101 and code US end in
            // ?tradetype=1&hscode=0101&country=US. WebActivity then opens it with an empty string
            // and true.
            CommonUtils.setClick(this, view, countryList) { _, data ->
                val url = StringBuilder().append(
                    "https://mp.example/"
                ).append(
                    "targetcou-report/?tradetype="
                ).append(data.tradetype).append("&hscode=")
                    .append(hsCode)
                    .append("&country=")
                    .append(data.code).toString()
                WebActivity.start(
                    this@ImportantCountriesActivity,
                    url,
                    "",
                    true
                )
            }

        }
    }

    private inner class CountryAdapter(context: Context) : LoadMoreAdapter(context) {

        override fun getDataCount(): Int {
            return countryList.size
        }

        override fun createDataViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = inflater.inflate(R.layout.item_important_country, parent, false)
            return CountryViewHolder(view)
        }


        override fun bindDataViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            val data = countryList[position]
            val view = viewHolder as? CountryViewHolder ?: return

            val iconUrl = ApiConfig.resolveApiUrl(data.ico)
            CommonUtils.setImage(iconUrl, view.countryIcon)

            view.countryName.text = data.name

            // Only the exact string "1" shows the import marker. Any other tradetype, null
            // included, shows the export marker.
            if ("1" == data.tradetype) {
                view.importIcon.visibility = View.VISIBLE
                view.exportIcon.visibility = View.GONE
            } else {
                view.importIcon.visibility = View.GONE
                view.exportIcon.visibility = View.VISIBLE
            }
        }


    }


}
