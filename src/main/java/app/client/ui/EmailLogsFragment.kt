/*
 * Shows a paged, filterable list of email send records with pull-to-refresh, load-more and a
 * network retry button. Each of these sets page and calls loadEmailLogs. That method requests 20
 * records, and on success it replaces or extends emailLogs and sets the list footer state. The
 * adapter and the row click handler read emailLogs directly, so each change to it is followed by
 * notifyDataSetChanged. Tapping a row opens the detail screen for that record.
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
import app.ui.recycler.LoadingViewHolder
import c.m.d.y7.PushHelper
import app.ui.recycler.LoadMoreAdapter
import com.fennovia.android.R
import com.fennovia.android.bean.CompanyGoodsStatusPageRequestParam
import com.fennovia.android.bean.EmailLogBean
import com.fennovia.android.ui.company_vip.EmailLogsDetailActivity
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage2
import dream.base.http.base2.HttpResult
import dream.base.ui.DreamApp
import dream.base.widget.recycler_view.LoadMoreRecyclerView
import retrofit2.Call
import retrofit2.Response

class EmailLogsFragment : BaseFragment() {

    /**
     * keyword, sendState and companyType are sent unchanged as filters on every request. A change
     * takes effect at the next loadEmailLogs call.
     */
    var keyword = ""

    var sendState = ""

    var companyType = "0"

    /**
     * This is the 1-based number of the page to request. Refresh and retry reset it to 1, and
     * load-more raises it before loading.
     */
    @JvmField
    var page = 1

    lateinit var countView: TextView
    lateinit var refreshLayout: SwipeRefreshLayout
    lateinit var loadMoreRecyclerView: LoadMoreRecyclerView
    lateinit var adapter: EmailLogAdapter
    lateinit var emptyDataPage2: EmptyDataPage2
    lateinit var checkNetworkLayout: CheckNetworkLayout

    /**
     * This list backs both the adapter and the row click handler. It is cleared only when page 1
     * loads successfully.
     */
    val emailLogs = ArrayList<EmailLogBean.Data>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_email_logs, container, false)
        refreshLayout = rootView.findViewById(R.id.refresh_layout)
        refreshLayout.setOnRefreshListener {
            page = 1
            loadEmailLogs()
        }

        countView = rootView.findViewById(R.id.count_view)
        loadMoreRecyclerView = rootView.findViewById(R.id.recycler_view)
        val context = context
        loadMoreRecyclerView.layoutManager = LinearLayoutManager(context)
        adapter = EmailLogAdapter(context!!)
        loadMoreRecyclerView.adapter = adapter
        loadMoreRecyclerView.setOnLoadMoreListener {
            // The page number goes up before the request. If the request fails, onFinish lowers it
            // again.
            page++
            loadEmailLogs()
        }

        emptyDataPage2 = rootView.findViewById(R.id.empty_page2)
        emptyDataPage2.setBottomSize(1)
        emptyDataPage2.infoView.setText(R.string.no_mail_log)

        checkNetworkLayout = rootView.findViewById(R.id.check_network)
        checkNetworkLayout.setBottomWeight(1)
        checkNetworkLayout.btn.setOnClickListener {
            page = 1
            loadEmailLogs()
        }

        // The first load runs without the pull indicator showing.
        refreshLayout.isRefreshing = false
        loadEmailLogs()

        return rootView
    }

    fun loadEmailLogs() {
        val param = CompanyGoodsStatusPageRequestParam(keyword, sendState, companyType, page, 20)
        // The page is captured here because page may change before the reply arrives. For example,
        // a refresh can reset it while a load-more is still pending.
        val currentPage = page
        enqueueCall(ApiConfig.tradeApi.getCompanyEmailRecord(param), object : ResultCallback<HttpResult>() {
            override fun onFinish(isSuccess: Boolean, error: Throwable?, isNetworkError: Boolean) {
                refreshLayout.isRefreshing = false
                if (!isSuccess) {
                    // This undoes a failed load-more. For example, if page 3 fails, page goes back
                    // to 2, so the next load-more asks for 3 again. It is skipped for page 1, or
                    // when another trigger has already changed page.
                    if (currentPage > 1 && page == currentPage) page--
                    loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_ERROR)
                }
                // The retry layout is shown only for network errors and is hidden after any other
                // outcome, success included.
                checkNetworkLayout.visibility = if(isNetworkError) View.VISIBLE else View.INVISIBLE
            }

            override fun onSuccess(call: Call<HttpResult>?, response: Response<HttpResult>?, result: HttpResult?) {
                val emailLogData = result as EmailLogBean?

                val count = emailLogData?.datas?.totalcnt ?: ""
                // The total count is shown as given, or as empty text when it is missing.
                countView.text = count

                // A missing data list counts as an empty page.
                val data = emailLogData?.datas?.datas ?: emptyList()
                if (currentPage == 1) emailLogs.clear()
                emailLogs.addAll(data)

                emptyDataPage2.visibility = View.INVISIBLE
                // The footer state is chosen from the merged list and the size of this page. No
                // records at all shows the empty page. A page of 7 gives LOAD_SUCCESS, and a full
                // page of 20 keeps LOADING so more can be requested.
                if (emailLogs.isEmpty()) {
                    loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.GONE)
                    emptyDataPage2.visibility = View.VISIBLE
                } else if (data.size < 20) {
                    // A short page means no further entries
                    loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_SUCCESS)
                } else {
                    loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOADING)
                }

                adapter.notifyDataSetChanged()
            }
        })
    }

    inner class EmailLogViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val emailView: TextView = itemView.findViewById(R.id.email_address)
        val timeView: TextView = itemView.findViewById(R.id.email_time)

        init {
            // Opens the detail page of the clicked log entry
            CommonUtils.setClick(this, itemView, emailLogs) { _, data ->
                val id = data.recordid
                // Rows without a recordid do nothing when tapped. Otherwise the id is passed to
                // the detail screen as its string extra.
                if (id != null) PushHelper.startActivityWithString(context!!, EmailLogsDetailActivity::class.java, id)
                Unit
            }
        }
    }

    inner class EmailLogAdapter(context: Context) : LoadMoreAdapter(context) {
        /**
         * The data count comes only from emailLogs.
         */
        override fun getDataCount(): Int = emailLogs.size

        override fun createDataViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return EmailLogViewHolder(inflater.inflate(R.layout.item_email_log, parent, false))
        }

        /**
         * Holders that are not EmailLogViewHolder are left unbound here.
         */
        override fun bindDataViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val emailLogData = emailLogs[position]
            if (holder is EmailLogViewHolder) {
                holder.emailView.text = emailLogData.email
                // The send state must match exactly. Any other value blanks the time text, so a
                // recycled row never keeps the time from the row it showed before.
                when (emailLogData.send_state) {
                    "Sent" -> holder.timeView.text = DreamApp.getLocalizedString(R.string.delivery_time) + emailLogData.time
                    "Opened" -> holder.timeView.text = DreamApp.getLocalizedString(R.string.browsing_time) + emailLogData.time
                    "Bounced" -> holder.timeView.text = DreamApp.getLocalizedString(R.string.return_time) + emailLogData.time
                    else -> holder.timeView.text = ""
                }
            }
        }

    }
}
