/*
 * Shows a paged list of marketing logs fetched ten at a time. Pull-to-refresh restarts at page
 * one, and the recycler's load-more listener asks for the next page. loadData builds a request
 * from the public search fields and the page counter. Its callback merges each result into the
 * shared logs list, which the inner adapter reads by position. The adapter lays out each entry as
 * telephone or email rows depending on marketingType, and each view holder opens a detail screen
 * for its item. Set the search fields before onCreateView runs, since it starts the first load and
 * picks the empty-page text from marketingType.
 */
package app.client.ui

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
import app.chat.text.CommonUtils
import app.ui.recycler.LoadMoreAdapter
import app.ui.recycler.LoadingViewHolder
import app.ui.recycler.OnLoadMoreListener
import app.util.MarketingUtils
import c.m.d.y7.PushHelper
import com.fennovia.android.R
import com.fennovia.android.bean.CompanyGoodsSearchPageRequestParam
import com.fennovia.android.bean.MarketingLogsBean
import com.fennovia.android.ui.company_vip.MarketingLogDetailActivity
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage2
import dream.base.http.base2.HttpResult
import dream.base.ui.DreamApp
import dream.base.widget.recycler_view.LoadMoreRecyclerView
import retrofit2.Call
import retrofit2.Response

class MarketingLogsFragment : BaseFragment() {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    private lateinit var swipeRefresh: SwipeRefreshLayout

    private lateinit var loadMoreRecyclerView: LoadMoreRecyclerView
    private lateinit var adapter: MarketingLogAdapter
    private lateinit var emptyDataPage: EmptyDataPage2

    /**
     * These three are sent as companycode, hscode and searchtype. A marketingType of "0" selects
     * the telephone layout and any other value selects the email layout.
     */
    var searchKeyword = ""
    var searchSource = ""
    var marketingType = "0"
    /**
     * One-based page for the next request. onRefresh resets it to 1, and onLoadMore increments it
     * before loading.
     */
    private var page = 1
    /**
     * Backing list for the adapter. A page-1 success replaces its contents and any later page
     * appends to them.
     */
    private val logs: MutableList<MarketingLogsBean.Data> = ArrayList()

    private fun loadData() {
        // Captures the page sent with this request so the callback can compare against it even if
        // the field changes while the call is in flight.
        val page = this@MarketingLogsFragment.page
        val requestParam = CompanyGoodsSearchPageRequestParam(
            companycode = searchKeyword,
            hscode = searchSource,
            searchtype = marketingType,
            page = page,
            pagelen = 10
        )
        val marketingLogsCall = ApiConfig.tradeApi.getCompanyFeedback(requestParam)
        enqueueCall(marketingLogsCall, object : ResultCallback<MarketingLogsBean>() {
            override fun onFinish(success: Boolean, error: Throwable?, networkIssue: Boolean) {
                swipeRefresh.isRefreshing = false
                // A failed load-more steps the page back and shows the footer's error state, from
                // which it loads again. The first parameter is true only when onSuccess ran.
                if (!success && page > 1) {
                    // Steps back only if no newer load has moved the counter. For example, a
                    // failed page 3 returns the counter to 2, so the next load-more asks for page
                    // 3 again.
                    if (this@MarketingLogsFragment.page == page) this@MarketingLogsFragment.page = page - 1
                    loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_ERROR)
                }
            }

            override fun onSuccess(call: Call<MarketingLogsBean>, response: Response<MarketingLogsBean>, result: MarketingLogsBean?) {
                // A null body or null datas is treated as an empty page.
                val data = result?.datas ?: listOf()
                // Uses the captured page, so a refresh result replaces the list while a later page
                // adds to it.
                if (page == 1) logs.clear()
                logs.addAll(data)

                // Hidden first and shown again only when the merged list is empty, so an empty
                // later page still leaves earlier rows on screen.
                emptyDataPage.visibility = View.INVISIBLE
                when {
                    logs.isEmpty() -> {
                        loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.GONE)
                        emptyDataPage.visibility = View.VISIBLE
                    }
                    // A page shorter than pagelen 10 is taken as the last one. For example, 4
                    // items gives LOAD_SUCCESS, while a full page of 10 leaves the footer in
                    // LOADING.
                    data.size < 10 -> loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_SUCCESS)
                    else -> loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOADING)
                }
                // Rebinds everything, because clearing or appending shifts positions.
                adapter.notifyDataSetChanged()
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_marketing_logs, container, false)
        val refreshLayout = view.findViewById(R.id.refresh_layout) as SwipeRefreshLayout
        swipeRefresh = refreshLayout
        refreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                page = 1
                loadData()
            }
        })
        loadMoreRecyclerView = view.findViewById(R.id.recycler_view) as LoadMoreRecyclerView
        loadMoreRecyclerView.layoutManager = LinearLayoutManager(context)
        adapter = MarketingLogAdapter(context)
        loadMoreRecyclerView.adapter = adapter
        loadMoreRecyclerView.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                page++
                loadData()
            }

        })
        emptyDataPage = view.findViewById(R.id.empty_page2) as EmptyDataPage2
        // The empty text is chosen only once, here, so changing marketingType after creation does
        // not update it.
        emptyDataPage.infoView.setText(if (marketingType == "0") R.string.telemarketing_empty else R.string.email_marketing_empty)
        refreshLayout.isRefreshing = false
        loadData()
        return view
    }

    inner class MarketingLogAdapter(context: Context) : LoadMoreAdapter(context) {

        override fun bindDataViewHolder(holder: RecyclerView.ViewHolder, dataPosition: Int) {
            // dataPosition indexes logs directly, so it must be below logs.size.
            val logInfo = logs[dataPosition]
            if (holder is MarketingLogViewHolder) {
                var request_time = logInfo.createAt ?: ""
                // A 19-character stamp is read by fixed offsets: 0-3 year, 5-6 month, 8-9 day, and
                // from 11 the time. "YYYY-MM-DD hh:mm:ss" becomes "hh:mm:ss" over "YYYY/MM/DD".
                // Stamps of any other length are shown unchanged.
                if (request_time.length == 19) {
                    val year = request_time.subSequence(0, 4)
                    val month = request_time.subSequence(5, 7)
                    val day = request_time.subSequence(8, 10)
                    val time = request_time.substring(11)
                    request_time = "$time\n$year/$month/$day"
                }
                holder.timeView.text = request_time

                if (marketingType == "0") {//TelMarket
                    bindRow(holder.salesView, DreamApp.getLocalizedString(R.string.salesman), logInfo.op_person)
                    bindRow(holder.telOrEmailView, DreamApp.getLocalizedString(R.string.telephone), logInfo.actitive_tel)
                    bindRow(holder.remarkView, DreamApp.getLocalizedString(R.string.remark), logInfo.called_remark)
                } else {//EmailMarket
                    bindRow(holder.salesView, DreamApp.getLocalizedString(R.string.email_addr), logInfo.email)
                    bindRow(holder.telOrEmailView, DreamApp.getLocalizedString(R.string.contact_person), logInfo.person_name)
                    // A missing or blank send_state falls back to the description MarketingUtils
                    // derives from feed_state.
                    val sendState = logInfo.send_state.let { if (it == null || it.isBlank()) MarketingUtils.getFeedStateDesc(logInfo.feed_state) else it }
                    bindRow(holder.remarkView, DreamApp.getLocalizedString(R.string.email_status), sendState)
                }
                // Hides the top divider on the first item and the bottom divider on the last.
                holder.topLine.visibility = if (dataPosition == 0) View.GONE else View.VISIBLE
                holder.bottomLine.visibility = if (dataPosition == logs.size - 1) View.GONE else View.VISIBLE
            }
        }

        override fun createDataViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = inflater.inflate(R.layout.item_marketing_log, parent, false)
            return MarketingLogViewHolder(view)
        }

        override fun getDataCount(): Int {
            // Counts only the entries in logs.
            return logs.size
        }

        /**
         * Hides the row when content is null or blank. Otherwise it puts the label in square
         * brackets followed by a space for non-Chinese locales, or in corner brackets with no
         * space. For example, label "Remark" with content "ok" gives "[Remark] ok".
         */
        private fun bindRow(view: TextView, field: String, content: String?) {
            if (content != null && content.isNotBlank()) {
                view.visibility = View.VISIBLE
                val text = StringBuilder()
                if (DreamApp.isNonChinese()) text.append("[").append(field).append("] ")
                else text.append("【").append(field).append("】")
                text.append(content)
                view.text = text.toString()
            } else view.visibility = View.GONE
        }
    }

    /**
     * Declared inner so its click handler reads the fragment's current logs and marketingType when
     * the click happens.
     */
    inner class MarketingLogViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val timeView = view.findViewById(R.id.time_view) as TextView
        val salesView = view.findViewById(R.id.sales_view) as TextView
        val telOrEmailView = view.findViewById(R.id.tel_or_email_view) as TextView
        val remarkView = view.findViewById(R.id.remark_view) as TextView
        val topLine = view.findViewById(R.id.top_line) as View
        val bottomLine = view.findViewById(R.id.bottom_line) as View

        init {
            // Opens the detail page with the clicked log serialized as JSON
            CommonUtils.setClick(this, view, logs, { _, logInfo: MarketingLogsBean.Data ->
                val params = DreamApp.gson.toJson(logInfo)
                // The boolean passed here is true only for telephone logs, derived from
                // marketingType at click time.
                PushHelper.startActivityWithStrings(context, MarketingLogDetailActivity::class.java,
                        params,
                        null, null, null, null, marketingType == "0", 0, 0x178)
            }
            )
        }
    }
}
