/*
 * Shows a paged, pull-to-refresh list of HS-coded goods records for the country in countryCode.
 * The refresh gesture, the retry button and the scroll-to-end listener each set pageNumber and
 * call loadData. Its callback merges the page into records, sets the footer state and toggles the
 * empty and network pages. The inner adapter and holder read records directly, and tapping a row
 * opens a detail screen for that record's HS code.
 */
package app.trade.records

import app.chat.text.CommonUtils
import android.content.Context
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
import app.base.BaseFragment
import app.industry.select.AppUtils
import app.ui.recycler.LoadMoreAdapter
import app.ui.recycler.LoadingViewHolder
import c.m.d.y7.PushHelper
import com.fennovia.android.R
import com.fennovia.android.bean.BuyDataServiceParam
import com.fennovia.android.bean.DataSourceExchangeRecordBean
import com.fennovia.android.ui.gold.buy_data_service.CountryBillOfLadingDataActivity
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage2
import com.facebook.drawee.view.SimpleDraweeView
import dream.base.http.base2.HttpResult
import dream.base.widget.recycler_view.LoadMoreRecyclerView
import retrofit2.Call
import retrofit2.Response

/**
 * 国别进出口明细数据
 */
class CountryBillOfLadingFragment : BaseFragment() {

    companion object {
        const val defaultType = 0
    }

    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var loadMoreRecyclerView: LoadMoreRecyclerView
    private lateinit var adapter: CountryBillOfLadingAdapter
    private lateinit var emptyDataPage: EmptyDataPage2
    private lateinit var checkNetworkLayout: CheckNetworkLayout
    /**
     * Sent as the request category on each load; the first load runs in onCreateView, so a later
     * change only applies from the next refresh or page.
     */
    var countryCode = "0"
    /**
     * One-based page to request next. Refresh and retry reset it to 1, load-more bumps it, and a
     * failed later page steps it back.
     */
    private var pageNumber = 1
    /**
     * Shared by the response callback, the adapter and the click handler; page 1 replaces it,
     * later pages append.
     */
    private val records = ArrayList<DataSourceExchangeRecordBean.Data>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val view = inflater.inflate(R.layout.fragment_buy_country_bill_of_lading_data, container, false)

        refreshLayout = view.findViewById(R.id.refresh_layout)
        refreshLayout.setOnRefreshListener {
            pageNumber = 1
            loadData()
        }

        loadMoreRecyclerView = view.findViewById(R.id.recycler_view)
        loadMoreRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        adapter = CountryBillOfLadingAdapter(context)
        loadMoreRecyclerView.adapter = adapter
        // The page is advanced before loading, and onFinish undoes this on failure so the same
        // page is retried.
        loadMoreRecyclerView.setOnLoadMoreListener {
            pageNumber++
            loadData()
        }

        emptyDataPage = view.findViewById(R.id.empty_page2)
        emptyDataPage.infoView.setText(R.string.buy_record_empty)
        emptyDataPage.setBottomSize(1)
        checkNetworkLayout = view.findViewById(R.id.check_network)
        checkNetworkLayout.setBottomWeight(1)
        checkNetworkLayout.btn.setOnClickListener {
            refreshLayout.isRefreshing = true
            pageNumber = 1
            loadData()
        }

        loadData()
        refreshLayout.isRefreshing = true

        return view
    }

    private fun loadData() {
        // Copied so the callbacks judge the response by the page it asked for, even if pageNumber
        // changes before it returns.
        val requestPage = pageNumber
        val category = countryCode
        val pageSize = 20

        val typeBean = BuyDataServiceParam(category, requestPage, pageSize)
        val call = ApiConfig.companyApi.getCountryRecord(typeBean)
        enqueueCall(call, object : ResultCallback<HttpResult>() {
            override fun onFinish(isSuccess: Boolean, error: Throwable?, networkIssue: Boolean) {
                refreshLayout.isRefreshing = false
                if (!isSuccess) {
                    loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_ERROR)
                    // Rolls back the bump only if nothing moved the page meanwhile; e.g. page 3
                    // fails with pageNumber still 3, so it becomes 2 and the next scroll asks for
                    // 3 again, while a refresh that set it to 1 is kept.
                    if (requestPage > 1 && pageNumber == requestPage) pageNumber = requestPage - 1
                }
                checkNetworkLayout.visibility = if (networkIssue) View.VISIBLE else View.INVISIBLE
            }

            override fun onSuccess(call: Call<HttpResult>?, response: Response<HttpResult>?, result: HttpResult?) {
                val bean = result as DataSourceExchangeRecordBean?
                val list = bean?.datas ?: emptyList<DataSourceExchangeRecordBean.Data>()

                // A first page replaces the list, so refresh and retry drop old rows; other pages
                // extend it.
                if (requestPage == 1) {
                    records.clear()
                }
                records.addAll(list)

                emptyDataPage.visibility = View.INVISIBLE

                // Empty only when nothing has been collected, e.g. page 1 came back with no items.
                if (records.isEmpty()) {
                    emptyDataPage.visibility = View.VISIBLE
                    loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_EMPTY)
                } else if (list.size == pageSize) {
                    loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOADING)
                } else {
                    loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_SUCCESS)
                }

                adapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * Row count and bound data come straight from records, so records must change before
     * notifyDataSetChanged, as the callback does.
     */
    private inner class CountryBillOfLadingAdapter(context: Context) : LoadMoreAdapter(context) {
        override fun getDataCount() = records.size

        override fun createDataViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = inflater.inflate(R.layout.item_exchange_report, group, false)
            return CountryBillOfLadingHolder(view)
        }

        override fun bindDataViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val data = records[position]
            if (holder is CountryBillOfLadingHolder) {
                CommonUtils.setImage(ApiConfig.resolveApiUrl(data.imgurl), holder.imageView)
                holder.nameView.text = data.code_desc
                holder.codeView.text = "HS ${AppUtils.formatCode4(data.hscode)}"
            }
        }
    }

    private inner class CountryBillOfLadingHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: SimpleDraweeView = view.findViewById(R.id.goods_img)
        val nameView: TextView = view.findViewById(R.id.goods6_name)
        val codeView: TextView = view.findViewById(R.id.goods6_code)

        init {
            CommonUtils.setClick(this, view, records) { _: Int, data: DataSourceExchangeRecordBean.Data ->
                val hscode = data.hscode
                if (null != hscode) {
                    // Only records with an HS code open the detail screen, which gets the code and
                    // the description, or an empty string when that is null.
                    PushHelper.startActivityWithParams(context, CountryBillOfLadingDataActivity::class.java, hscode, data.code_desc ?: "")
                }
            }
        }
    }

}
