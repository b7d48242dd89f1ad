/*
 * Lists the user's exchange records, fetched page by page from getConsumeRecord, in a list with
 * pull-to-refresh and load-more. onCreate wires up the refresh layout, the recycler with its
 * load-more listener, a hidden empty page and a retry button, and then requests page 1. Refresh,
 * retry and load-more each set pageIndex first and then call loadData. loadData enqueues the
 * request with PAGE_SIZE and an ExchangeRecordCallback that holds the activity and that page
 * number. The adapter and each row's click handler both read the shared dataList, and a tapped row
 * opens a screen chosen by its datatype.
 */
package com.fennovia.android.ui.gold

import app.chat.text.CommonUtils
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.ApiConfig
import app.base.BaseActivity
import app.ui.recycler.LoadMoreAdapter
import app.ui.recycler.OnLoadMoreListener
import com.fennovia.android.R
import com.fennovia.android.bean.ExchangeRecordBean.Data
import com.fennovia.android.ui.goods6.ChineseTradeAnalysisWebActivity
import com.fennovia.android.ui.goods6.CompanyGoods6AnalyzeActivity
import com.fennovia.android.ui.goods6.ExhibitorsListActivity
import com.fennovia.android.ui.goods6.GlobalTradeAnalysisWebActivity
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage
import dream.base.ui.DreamApp
import dream.base.widget.recycler_view.LoadMoreRecyclerView
import app.gold.pay.ExchangeRecordCallback
import app.industry.select.AppUtils
import c.m.d.y7.PushHelper

class ExchangeRecordActivity : BaseActivity() {

    /**
     * Assigned from initTopAreaById, which also sets the title. Its spinner is switched on by hand
     * for the first load and for retry.
     */
    var refreshLayout: SwipeRefreshLayout? = null
    var recyclerView: LoadMoreRecyclerView? = null
    var adapter: ExchangeRecordAdapter? = null

    var emptyPage: EmptyDataPage? = null
    var checkNetworkLayout: CheckNetworkLayout? = null

    /**
     * One-based page number for the next request; refresh and retry reset it to 1, and load-more
     * advances it; a failed load-more steps it back.
     */
    var pageIndex = 1

    /**
     * The one list that both the adapter (count and binding) and the row click handler index into.
     * Its contents must therefore match what the adapter was last notified of.
     */
    val dataList = ArrayList<Data>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exchange_record)

        refreshLayout = this.initTopAreaById(R.string.exchange_record)
        refreshLayout?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Pull-to-refresh starts again from the first page. loadData reads pageIndex when
                // it is called, so the reset has to happen before the call.
                pageIndex = 1
                loadData(this@ExchangeRecordActivity)
            }
        })

        recyclerView = findViewById(R.id.recycler_view)
        recyclerView?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        adapter = ExchangeRecordAdapter(this)

        recyclerView?.adapter = adapter
        recyclerView?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                // Advances before the request. For example, with pages 1 and 2 loaded, pageIndex
                // becomes 3 and loadData asks for the third page of up to 10 records.
                pageIndex++
                loadData(this@ExchangeRecordActivity)
            }
        })

        emptyPage = findViewById(R.id.empty_page)
        emptyPage?.setTitle(R.string.empty_data)
        emptyPage?.hideTopDivider()
        // INVISIBLE rather than GONE, so the empty page keeps its layout space while it is hidden.
        emptyPage?.visibility = View.INVISIBLE

        checkNetworkLayout = findViewById(R.id.check_network)
        checkNetworkLayout?.btn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                pageIndex = 1
                // A button tap does not start the SwipeRefreshLayout spinner the way a swipe does,
                // so retry turns it on explicitly.
                refreshLayout?.isRefreshing = true
                loadData(this@ExchangeRecordActivity)
            }

        })

        // The first request for page 1, built the same way as in loadData. The callback gets the
        // Int value of pageIndex at this moment, so later changes to the field do not alter which
        // page this response is for.
        enqueueCall(ApiConfig.companyApi.getConsumeRecord(pageIndex, PAGE_SIZE), ExchangeRecordCallback(this, pageIndex))
        refreshLayout?.isRefreshing = true
    }

    override fun needsLogin(): Boolean {
        return true
    }

    override fun useLightStatusBar(): Boolean {
        return true
    }

    /**
     * An inner class so that it reads the activity's dataList directly. The count it reports
     * covers only the data rows.
     */
    inner class ExchangeRecordAdapter(context: Context) : LoadMoreAdapter(context) {

        override fun getDataCount(): Int {
            return dataList.size
        }

        override fun createDataViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return GoodsViewHolder(inflater.inflate(R.layout.item_exchange_record, parent, false))
        }

        override fun bindDataViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The position indexes dataList directly, so it must be within that list's current
            // size.
            val data = dataList[position]

            (holder as? GoodsViewHolder)?.run {
                // Records with datatype "2" hide the code line. Every other value, null included,
                // shows it.
                goodsCodeView.visibility = if (data.datatype == "2") View.GONE else View.VISIBLE
                // The text is set even when the view is hidden, so a recycled holder never keeps
                // the previous row's code.
                goodsCodeView.text = "HS ${AppUtils.formatCode4(data.hscode)}"

                goodsNameView.text = data.code_desc
                monthCountView.text = DreamApp.getFormattedString(R.string.month_count, data.months)
                feeView.text = DreamApp.getFormattedString(R.string.gold_count, data.amount)
                buyDateView.text = DreamApp.getFormattedString(R.string.exchange_time, data.time)
            }
        }
    }

    private inner class GoodsViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val goodsCodeView = view.findViewById<TextView>(R.id.goods_code)
        val goodsNameView = view.findViewById<TextView>(R.id.goods_name)
        val monthCountView = view.findViewById<TextView>(R.id.month_count)
        val feeView = view.findViewById<TextView>(R.id.fee)
        val buyDateView = view.findViewById<TextView>(R.id.buy_date)

        /**
         * Registers this holder's row click against dataList, and the handler receives the clicked
         * record. Records with no hscode or no datatype are ignored before any dispatch.
         */
        init {
            CommonUtils.setClick(this, view, dataList) { _, data ->
                val datatype = data.datatype
                val hscode = data.hscode
                if (hscode == null || datatype == null) {
                    return@setClick
                }

                // Dispatch by datatype: "3" and "5" open web analysis screens with a report
                // address built from hscode. "7" opens company analysis only when companycode is
                // present. "8" opens the exhibitors list with the raw hscode. Any other value
                // opens nothing.
                when (datatype) {
                    "3" -> {
                        if (datatype == "3") {
                            val url = "https://mp.company.example/" +
                                    "data-report/?tradetype=1&hscode=" + hscode
                            PushHelper.startActivityWithString(this@ExchangeRecordActivity, GlobalTradeAnalysisWebActivity::class.java, url)
                        }
                    }
                    "4" -> {
                        if (datatype == "4") {
                            // nothing is opened for this type
                        }
                    }
                    "5" -> {
                        if (datatype == "5") {
                            val url = "https://mp.company.example/" +
                                    "cp-report/?hscode=" + hscode
                            PushHelper.startActivityWithString(this@ExchangeRecordActivity, ChineseTradeAnalysisWebActivity::class.java, url)
                        }
                    }
                    "6" -> {
                        if (datatype == "6") {
                            val country = data.country
                        }
                    }
                    "7" -> {
                        if (datatype == "7") {
                            val companycode = data.companycode
                            if (companycode != null) {
                                CompanyGoods6AnalyzeActivity.start(this@ExchangeRecordActivity, companycode, hscode, false)
                            }
                        }
                    }
                    "8" -> {
                        if (datatype == "8") {
                            PushHelper.startActivityWithString(this@ExchangeRecordActivity, ExhibitorsListActivity::class.java, hscode)
                        }
                    }
                }
            }
        }
    }

    companion object {

        /**
         * The number of records asked for in each page request.
         */
        private const val PAGE_SIZE = 10
        /**
         * Lives in the companion and takes the activity explicitly. It snapshots pageIndex so the
         * callback knows which page it answers; for example, after one load-more from page 1 it
         * sends 2 both to the API and to the callback.
         */
        private fun loadData(activity: ExchangeRecordActivity) {
            val pageIndex = activity.pageIndex
            activity.enqueueCall(ApiConfig.companyApi.getConsumeRecord(pageIndex, PAGE_SIZE), ExchangeRecordCallback(activity, pageIndex))
        }
    }
}
