/*
 * Shows a paged list of goods data notifications and lets the user open each one and mark it read.
 * onCreate wires the views and starts the first load. loadData fetches pages of 20 from
 * getHsNotify into the shared goodsMsgs list, which GoodsMsgAdapter renders and whose items
 * MsgViewHolder's click handler reads and updates. Pull-to-refresh and the retry button reload
 * from the first page, while reaching the end of the list asks for the next page.
 */
package com.fennovia.android.ui.notify

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.base.BaseActivity
import app.chat.text.CommonUtils
import app.industry.select.AppUtils
import app.notify.GoodsDataMsgCallback
import app.ui.recycler.LoadMoreAdapter
import app.ui.recycler.LoadingViewHolder
import app.ui.recycler.OnLoadMoreListener
import c.m.d.y7.PushHelper
import com.fennovia.android.R
import com.fennovia.android.bean.GoodsInfoNotifyBean
import com.fennovia.android.ui.goods6.ChineseTradeAnalysisWebActivity
import com.fennovia.android.ui.goods6.GlobalTradeAnalysisWebActivity
import com.fennovia.android.ui.goods6.Goods6HomeActivity
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage2
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout
import dream.base.http.base2.HttpResult
import dream.base.ui.DreamApp
import dream.base.widget.recycler_view.LoadMoreRecyclerView
import retrofit2.Call
import retrofit2.Response

//商品 数据系统通知
//点到这里: itype=3 商品交易分析; itype=4、itype=5 商品首页; itype=6 贸易分析
class GoodsDataMsgActivity : BaseActivity() {
    /**
     * Number of the first page requested from getHsNotify; a refresh always resets pageIndex to
     * this value.
     */
    companion object {
        const private val initialIndex = 1
    }

    /**
     * These views are assigned in onCreate, so reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var refreshLayout: SwipeRefreshLayout
    lateinit var loadMoreRecyclerView: LoadMoreRecyclerView
    lateinit var adapter: GoodsMsgAdapter
    lateinit var emptyDataPage: EmptyDataPage2
    lateinit var checkNetworkLayout: CheckNetworkLayout

    /**
     * Holds the last page asked for, not the last page received; a failed load-more rolls it back
     * in onFinish.
     */
    private var pageIndex = initialIndex
    /**
     * Backing list shared by loadData, which fills it, the adapter, which counts and binds from
     * it, and the click handler, which marks entries read.
     */
    private val goodsMsgs: MutableList<GoodsInfoNotifyBean.Data> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods_data_msg)
        refreshLayout = findViewById(R.id.refresh_layout)
        refreshLayout.setOnRefreshListener { loadData(true) }

        val topWhiteAreaLayout: TopWhiteAreaLayout = findViewById(R.id.top_area)
        topWhiteAreaLayout.setActivityBack(this)
        topWhiteAreaLayout.setTitle(R.string.goods_info_notify)
        topWhiteAreaLayout.findViewById<View>(R.id.clear_unread).setOnClickListener {
            // After the user confirms, sends clearHsNotify with an empty id, unlike the per-item
            // call, which passes the message's msgid.
            PushHelper.showConfirmDialog(this, DreamApp.getStr(R.string.clear_all_unread_notify), null, null) {
                enqueueCall(ApiConfig.userApi2.clearHsNotify(""), GoodsDataMsgCallback(this@GoodsDataMsgActivity, ""))
            }
        }
        applyTopPadding(refreshLayout, topWhiteAreaLayout, topWhiteAreaLayout)

        loadMoreRecyclerView = findViewById(R.id.recycler_view)
        loadMoreRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        adapter = GoodsMsgAdapter(this)
        loadMoreRecyclerView.adapter = adapter
        loadMoreRecyclerView.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                loadData(false)
            }
        })

        emptyDataPage = findViewById(R.id.empty_page2)
        emptyDataPage.setBottomSize(1)
        emptyDataPage.infoView.setText(R.string.goods_info_empty)

        checkNetworkLayout = findViewById(R.id.check_network)
        checkNetworkLayout.setBottomWeight(1)
        checkNetworkLayout.btn.setOnClickListener {
            // The retry button shows the spinner first, then reloads from the first page, just as
            // pull-to-refresh does.
            refreshLayout.isRefreshing = true
            loadData(true)
        }

        // The first load is a refresh, so it starts at initialIndex on an empty list.
        refreshLayout.isRefreshing = true
        loadData(true)
    }

    fun loadData(isRefresh: Boolean) {
        if (isRefresh) {
            pageIndex = initialIndex
        } else {
            // Load-more advances the page before the request, e.g. from 2 to 3, so the call below
            // asks for page 3.
            pageIndex++
        }
        // Captured so onFinish can tell whether a later load has already moved pageIndex since
        // this request started.
        val requestPage = pageIndex
        enqueueCall(ApiConfig.userApi2.getHsNotify(pageIndex, 20), object : ResultCallback<HttpResult>() {
            override fun onFinish(isSuccess: Boolean, error: Throwable?, networkError: Boolean) {
                refreshLayout.isRefreshing = false
                if (!isSuccess) {
                    // Only a failed load-more whose page is still current steps back: if page 3
                    // fails, pageIndex returns to 2 and the next load-more asks for 3 again. A
                    // refresh needs no rollback because it always restarts at 1.
                    if (!isRefresh && pageIndex == requestPage) pageIndex--
                    loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_ERROR)
                }
                // The network panel is shown only for network errors and hidden after any other
                // outcome.
                checkNetworkLayout.visibility = if (networkError) VISIBLE else INVISIBLE
            }

            override fun onSuccess(call: Call<HttpResult>, response: Response<HttpResult>, httpResult: HttpResult?) {
                // A null result becomes an empty list, so a refresh with no body clears the list
                // and shows the empty page.
                val result = httpResult as GoodsInfoNotifyBean?
                val data = result?.datas ?: emptyList<GoodsInfoNotifyBean.Data>()
                if (isRefresh) {
                    goodsMsgs.clear()
                }
                goodsMsgs.addAll(data)

                emptyDataPage.visibility = INVISIBLE
                if (goodsMsgs.isEmpty()) {
                    loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_EMPTY)
                    emptyDataPage.visibility = VISIBLE
                } else if (data.size == 20) {
                    loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOADING)
                } else {
                    loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_SUCCESS)
                }
                adapter.notifyDataSetChanged()
            }
        })
    }

    override fun useLightStatusBar(): Boolean {
        return true
    }

    /**
     * Row count comes straight from goodsMsgs, so it follows the list only after
     * notifyDataSetChanged.
     */
    inner class GoodsMsgAdapter(context: Context?) : LoadMoreAdapter(context) {
        override fun getDataCount(): Int {
            return goodsMsgs.size
        }

        override fun createDataViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return MsgViewHolder(inflater.inflate(R.layout.item_goods_info_msg, parent, false))
        }

        override fun bindDataViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            // Only MsgViewHolder rows are bound from goodsMsgs; any other holder passed in is left
            // untouched.
            if (viewHolder is MsgViewHolder) {
                val data = goodsMsgs[position]
                viewHolder.msgTimeView.setText(data.date + " " + data.time)
                viewHolder.titleView.setText(data.title ?: "")
                // Only the exact value "1" counts as read; null or any other value shows the red
                // dot.
                viewHolder.redDotView.visibility = if (data.isread == "1") INVISIBLE else VISIBLE
                viewHolder.descView.setText(data.body ?: "")
                // Picks the English code description when the app runs in a non-Chinese locale,
                // and the Chinese one otherwise.
                val codeDesc = if (DreamApp.isNonChinese()) data.hsinfo?.code_desc_en else data.hsinfo?.code_desc
                viewHolder.goodsInfoView.setText("HS ${AppUtils.formatCode4(data.hscode)} ${codeDesc ?: ""}")
                // A null itype is treated like an unknown one, so it and itype 6 both get the
                // generic detail label.
                viewHolder.watchDetailView.setText(when (data.itype ?: "") {
                    "3" -> {
                        DreamApp.getStr(R.string.view_goods_depth_analysis)
                    }
                    "4" -> {
                        DreamApp.getStr(R.string.view_goods_home)
                    }
                    "5" -> {
                        DreamApp.getStr(R.string.view_goods_home)
                    }
                    else -> DreamApp.getStr(R.string.watch_detail)
                })
            }
        }
    }

    inner class MsgViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // The click lambda runs only when a row is tapped, after every property below has been
            // initialized, so it can use redDotView even though that is declared later.
            CommonUtils.setClick(this, itemView, goodsMsgs) { _, data ->
                run {
                    val hscode = data.hscode
                    // Navigation needs a non-blank hscode; itype values other than 3 to 6 open
                    // nothing.
                    if (hscode != null && !hscode.isBlank()) {
                        when (data.itype ?: "") {
                            "3" -> {
                                val url = "https://mp.example/" + "data-report/?hscode=" + hscode
                                PushHelper.startActivityWithString(this@GoodsDataMsgActivity, GlobalTradeAnalysisWebActivity::class.java, url)
                            }
                            "4" -> {
                                PushHelper.startActivityWithString(this@GoodsDataMsgActivity, Goods6HomeActivity::class.java, hscode)
                            }
                            "5" -> {
                                PushHelper.startActivityWithString(this@GoodsDataMsgActivity, Goods6HomeActivity::class.java, hscode)
                            }
                            "6" -> {
                                if (!hscode.isBlank()) {
                                    val url = "https://mp.example/" + "cp-report/?hscode=" + hscode
                                    PushHelper.startActivityWithString(this@GoodsDataMsgActivity, ChineseTradeAnalysisWebActivity::class.java, url)
                                }
                            }
                        }
                    }
                    // Marking read happens whether or not any screen was opened, as long as the
                    // message has a non-blank id.
                    val msgId = data.msgid
                    if (msgId != null && !msgId.isBlank()) {
                        enqueueCall(ApiConfig.userApi2.clearHsNotify(msgId), GoodsDataMsgCallback(this@GoodsDataMsgActivity, msgId))
                        // Updating the item in goodsMsgs keeps the dot hidden when this row is
                        // rebound later, since bindDataViewHolder reads isread.
                        data.isread = "1"
                        // Hides the dot at once without calling notifyDataSetChanged on the
                        // adapter.
                        redDotView.visibility = INVISIBLE
                    }
                }
            }
        }

        val msgTimeView: TextView = itemView.findViewById(R.id.msg_time)
        val titleView: TextView = itemView.findViewById(R.id.title)
        val redDotView: View = itemView.findViewById(R.id.red_dot)
        val descView: TextView = itemView.findViewById(R.id.desc)
        val goodsInfoView: TextView = itemView.findViewById(R.id.goods_info)
        val watchDetailView: TextView = itemView.findViewById(R.id.watch_detail)
    }
}
