/*
 * Shows a paged list of trade log entries for the code passed in as the activity's string
 * parameter, fetched 20 at a time through ApiConfig.tradeApi.getTradeLog. The first load,
 * pull-to-refresh and the network retry button all reset pageIndex to 1 and call loadLogs, while
 * the recycler's load-more listener advances it. loadLogs replaces the list on page 1 and appends
 * on later pages. The shared logs list is read by LogAdapter for counts and rows and by
 * LogViewHolder for clicks, and it is changed only in onSuccess, just before notifyDataSetChanged.
 */
package com.fennovia.android.ui.company_vip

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
import app.api.callback.ResultCallback
import app.base.BaseActivity
import app.ui.recycler.LoadMoreAdapter
import app.ui.recycler.LoadingViewHolder
import com.fennovia.android.R
import com.fennovia.android.bean.VipTradeLogBean
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage2
import dream.base.http.base2.HttpResult
import dream.base.ui.web.WebActivity
import dream.base.widget.recycler_view.LoadMoreRecyclerView
import retrofit2.Call
import retrofit2.Response

class VipLogActivity : BaseActivity() {

  private lateinit var goods6Code: String
  private lateinit var refreshLayout: SwipeRefreshLayout
  private lateinit var loadMoreRecyclerView: LoadMoreRecyclerView
  private lateinit var adapter: LogAdapter
  /**
   * The page to request next; 1 means a fresh load that replaces logs instead of appending to it.
   */
  private var pageIndex: Int = 1
  private val logs = ArrayList<VipTradeLogBean.Data>()
  private lateinit var emptyDataPage: EmptyDataPage2
  private lateinit var checkNetworkLayout: CheckNetworkLayout

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_vip_log)
    // Must be set before the first loadLogs call, because every request sends it.
    goods6Code = stringParam
    refreshLayout = setTopWhiteArea(R.string.overseas_trade_log)
    refreshLayout.setOnRefreshListener {
      pageIndex = 1
      loadLogs()
    }
    loadMoreRecyclerView = findViewById(R.id.recycler_view)
    loadMoreRecyclerView.layoutManager = LinearLayoutManager(
      this,
      RecyclerView.VERTICAL,
      false
    )
    adapter = LogAdapter(this)
    loadMoreRecyclerView.adapter = adapter
    loadMoreRecyclerView.setOnLoadMoreListener {
      // The page number advances before the request. A failed load steps it back.
      pageIndex++
      loadLogs()
    }
    emptyDataPage = findViewById(R.id.empty_page2)
    emptyDataPage.infoView.setText(R.string.no_logs)
    emptyDataPage.setBottomSize(1)
    checkNetworkLayout = findViewById(R.id.check_network)
    checkNetworkLayout.btn.setOnClickListener {
      refreshLayout.isRefreshing = true
      pageIndex = 1
      loadLogs()
    }
    refreshLayout.isRefreshing = true
    loadLogs()
  }

  override fun useLightStatusBar(): Boolean = true

  private fun loadLogs() {
    // Captures the page at request time, so the callbacks below judge page 1 and the rollback
    // against the page this request asked for, even if the field has moved on by the time they
    // run.
    val pageIndex = pageIndex
    enqueueCall(
      ApiConfig.tradeApi.getTradeLog(goods6Code, pageIndex, 20),
      object : ResultCallback<HttpResult>() {
        override fun onSuccess(call: Call<HttpResult>?, response: Response<HttpResult>?, result: HttpResult?) {
          result as VipTradeLogBean?
          val items = result?.datas ?: emptyList()
          // Only page 1 clears the list, so a refresh drops old rows while later pages are
          // appended after them.
          if (pageIndex == 1) logs.clear()
          logs.addAll(items)
          emptyDataPage.visibility = View.INVISIBLE
          // A full page of 20 means more may follow, so load-more stays armed; for example, 20
          // items keep LOADING while 7 items hide the footer with GONE. An empty list after
          // merging shows the empty page instead.
          when {
            logs.isEmpty() -> {
              emptyDataPage.visibility = View.VISIBLE
              loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_EMPTY)
            }
            items.size == 20 -> loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOADING)
            else -> loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.GONE)
          }
          adapter.notifyDataSetChanged()
        }

        override fun onFinish(
          isSuccess: Boolean,
          throwable: Throwable?,
          isNetworkError: Boolean,
        ) {
          refreshLayout.isRefreshing = false
          if (!isSuccess) {
            // The page is stepped back only if no other load has changed the field since. For
            // example, if page 3 fails with the field still at 3, it returns to 2 and the next
            // load-more asks for page 3 again; a refresh that already reset it to 1 is left alone.
            // Page 1 is never stepped back.
            if (pageIndex > 1 && this@VipLogActivity.pageIndex == pageIndex) {
              this@VipLogActivity.pageIndex = pageIndex - 1
            }
            loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_ERROR)
          }
          // The retry layout appears only for network errors and is hidden after any other
          // outcome, including success.
          checkNetworkLayout.visibility = if (isNetworkError) View.VISIBLE else View.INVISIBLE
        }
      }
    )
  }

  private inner class LogAdapter(
    context: Context,
  ) : LoadMoreAdapter(context) {
    override fun getDataCount(): Int {
      return logs.size
    }

    override fun createDataViewHolder(
      parent: ViewGroup,
      viewType: Int,
    ): RecyclerView.ViewHolder {
      val view = inflater.inflate(R.layout.item_vip_log, parent, false)
      return LogViewHolder(view)
    }

    override fun bindDataViewHolder(
      holder: RecyclerView.ViewHolder,
      position: Int,
    ) {
      (holder as? LogViewHolder)?.let {
        val log = logs[position]
        it.titleView.text = log.title ?: ""
        it.contentView.text = log.body ?: ""
        it.dateView.text = log.datetime ?: ""
        // The upper line is hidden on the first row and the lower line on the last, so lines
        // appear only between entries.
        it.lineUpView.visibility = if (position == 0) View.INVISIBLE else View.VISIBLE
        it.lineBottomView.visibility =
          if (position == logs.size - 1) View.INVISIBLE else View.VISIBLE
        // The arrow marks the same itype "1" entries that the click handler below opens.
        it.arrowView.visibility = if (log.itype == "1") View.VISIBLE else View.INVISIBLE
      }
    }
  }

  private inner class LogViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val timeView: TextView = view.findViewById(R.id.time)
    val dateView: TextView = view.findViewById(R.id.date)
    val lineUpView: View = view.findViewById(R.id.line_up)
    val lineBottomView: View = view.findViewById(R.id.line_bottom)
    val titleView: TextView = view.findViewById(R.id.title)
    val contentView: TextView = view.findViewById(R.id.content)
    val arrowView: View = view.findViewById(R.id.log_arrow)

    init {
      // Clicks are wired through CommonUtils.setClick with the logs list. The handler acts only
      // for entries whose itype is "1", opening WebActivity on an address built from the entry's
      // _id, with its title or an empty string as the title.
      CommonUtils.setClick(this, view, logs) { position, log ->
        if (log.itype == "1") {
          val url = buildString {
            append("https://mp.example/")
            append("doc-intro/?id=")
            append(log._id)
          }
          WebActivity.start(this@VipLogActivity, url, log.title ?: "", true)
        }
      }
    }
  }

}
