/*
 * Shows a paged list of update messages for the goods6 code passed in the intent, fetched from the
 * trade API 20 items at a time. Pull-to-refresh, load-more and the retry button all change the
 * shared page counter and then call loadData. Each successful response either replaces the datas
 * list (page 1) or appends to it, and MessageAdapter binds rows straight from that list. A
 * first-page response also saves the newest item's datetime in shared preferences and posts
 * GoodsMessageReadEvent when that time is newer. Every response also sets the list footer state
 * and the empty and network views.
 */
package com.fennovia.android.ui.goods6

import app.ui.recycler.LoadingViewHolder
import com.fennovia.android.event.GoodsMessageReadEvent

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.fennovia.android.R
import com.fennovia.android.bean.Goods6UpdateInfoBean
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout

import dream.base.ui.DreamApp
import dream.base.widget.recycler_view.LoadMoreRecyclerView

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Response

import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.base.BaseActivity
import app.ui.recycler.LoadMoreAdapter

class Goods6MessageActivity : BaseActivity() {

    private var goods6Code = ""
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var loadMoreRecyclerView: LoadMoreRecyclerView
    private lateinit var adapter: MessageAdapter
    private lateinit var emptyDataPage: EmptyDataPage
    private lateinit var checkNetworkLayout: CheckNetworkLayout
    /**
     * The 1-based page number of the latest request. Refresh and retry reset it to 1, load-more
     * increments it before loading, and a failed load-more rolls it back.
     */
    private var page = 1
    /**
     * The backing list that MessageAdapter reads for counts and binding. It is cleared only when a
     * page-1 request succeeds.
     */
    private val datas = arrayListOf<Goods6UpdateInfoBean.Data>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods6_message)
        // A missing extra becomes an empty string, which is still sent to the API and used in the
        // preference key.
        goods6Code = intent.getStringExtra("goods6_code") ?: ""

        refreshLayout = findViewById<SwipeRefreshLayout>(R.id.refresh_layout).apply {
            setOnRefreshListener {
                page = 1
                loadData()
            }
        }

        findViewById<TopWhiteAreaLayout>(R.id.top_area).apply {
            setCloseActivity(this@Goods6MessageActivity)
            setTitle(R.string.update_notify)
            applyTopPadding(refreshLayout, this, this)
        }

        loadMoreRecyclerView = findViewById<LoadMoreRecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(this@Goods6MessageActivity, RecyclerView.VERTICAL, false)
            // The adapter is stored in the activity field as well, so onSuccess can call
            // notifyDataSetChanged on it.
            adapter = this@Goods6MessageActivity.MessageAdapter(this@Goods6MessageActivity).also {
                this@Goods6MessageActivity.adapter = it
            }
            setOnLoadMoreListener {
                // The page advances before the request, so a failure must undo it in onFinish.
                page++
                loadData()
            }
        }

        emptyDataPage = findViewById<EmptyDataPage>(R.id.empty_page).apply {
            hideTopDivider()
            setTitle(R.string.update_info_empty)
        }
        checkNetworkLayout = findViewById<CheckNetworkLayout>(R.id.check_network).apply {
            btn.setOnClickListener {
                refreshLayout.isRefreshing = true
                page = 1
                loadData()
            }
        }

        // The first load shows the refresh spinner, and onFinish clears it.
        refreshLayout.isRefreshing = true
        loadData()
    }

    private fun loadData() {
        // Captures the page this request asks for, so the callbacks can tell whether page has
        // changed since the request went out.
        val pageNo = this.page
        enqueueCall(ApiConfig.tradeApi.getGoods6UpdateInfo(
            goods6Code, pageNo, 20
        ), object : ResultCallback<Goods6UpdateInfoBean>() {
            override fun onFinish(success: Boolean, e: Throwable?, isNetworkError: Boolean) {
                refreshLayout.isRefreshing = false
                if (!success) {
                    // Rolls back a failed load-more. If page 3 fails while page is still 3, page
                    // becomes 2 and the next load-more asks for page 3 again. If a refresh has set
                    // page to 1 in the meantime, the counts differ and page is left alone.
                    if (pageNo > 1 && page == pageNo) page = pageNo - 1
                    loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_ERROR)
                }
                // The retry layout appears only for network errors. INVISIBLE rather than GONE
                // keeps its space in the layout.
                checkNetworkLayout.visibility = if (isNetworkError) View.VISIBLE else View.INVISIBLE
            }

            override fun onSuccess(call: Call<Goods6UpdateInfoBean>?, response: Response<Goods6UpdateInfoBean>?, result: Goods6UpdateInfoBean?) {
                // A null result or a null list is treated as an empty page.
                val datas = result?.datas ?: emptyList<Goods6UpdateInfoBean.Data>()
                if (pageNo == 1) {
                    this@Goods6MessageActivity.datas.clear()
                    if (datas.isNotEmpty()) {
                        // Remember the newest update time and notify others when it is newer than the saved one
                        val timeRecord = datas[0].datetime?.toFloat() ?: 0f
                        val timeSaved = DreamApp.APP.getSharedPreferences("app-store-info", Context.MODE_PRIVATE).getFloat("goods6_update_time_${goods6Code}", 0f)
                        if (timeRecord > timeSaved) {
                            val key = "goods6_update_time_${goods6Code}"
                            DreamApp.APP.getSharedPreferences("app-store-info", Context.MODE_PRIVATE)
                                .edit().putFloat(key, timeRecord).apply()
                            // The event is posted only when the saved time actually moves forward,
                            // so reopening with no newer data sends nothing.
                            EventBus.getDefault().post(GoodsMessageReadEvent(goods6Code))
                        }
                    }
                }
                // On page 1 the list was cleared above, so this replaces the contents. Later pages
                // append.
                this@Goods6MessageActivity.datas.addAll(datas)
                emptyDataPage.visibility = View.INVISIBLE
                if (this@Goods6MessageActivity.datas.isEmpty()) {
                    emptyDataPage.visibility = View.VISIBLE
                    loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_EMPTY)
                } else if (datas.size == 20) {
                    loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOADING)
                } else {
                    loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.GONE)
                }
                adapter.notifyDataSetChanged()
            }
        })
    }

    override fun isBackEnabled() = true

    /**
     * Looks up the row's views once per inflation so binding does no further searches.
     */
    class MessageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val timeView = view.findViewById<TextView>(R.id.time)
        val dateView = view.findViewById<TextView>(R.id.date)
        val iconView = view.findViewById<ImageView>(R.id.icon_type)
        val lineUpView = view.findViewById<View>(R.id.line_up)
        val lineBottomView = view.findViewById<View>(R.id.line_bottom)
        val titleView = view.findViewById<TextView>(R.id.title)
        val contentView = view.findViewById<TextView>(R.id.content)
    }

    inner class MessageAdapter(context: Context) : LoadMoreAdapter(context) {
        override fun createDataViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return MessageViewHolder(inflater.inflate(R.layout.item_goods6_message, parent, false))
        }

        override fun bindDataViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Holders that are not message rows are left untouched.
            if (holder !is MessageViewHolder) return
            val data = datas[position]
            holder.titleView.text = data.title ?: ""
            holder.contentView.text = data.body ?: ""

            // Only the first five characters of the time are shown
            var time = data.time ?: ""
            // For example, "12:30:45" is shown as "12:30".
            if (time.length > 5) time = time.substring(0, 5)
            holder.timeView.text = time
            holder.dateView.text = data.date ?: ""

            // An itype outside 1–5 sets no image, so a recycled row keeps its previous icon.
            when (data.itype) {
                "1" -> holder.iconView.setImageResource(R.drawable.icon_goods6_update_seller)
                "2" -> holder.iconView.setImageResource(R.drawable.icon_goods6_update_monthly_data)
                "3" -> holder.iconView.setImageResource(R.drawable.icon_goods6_update_global_data)
                "4" -> holder.iconView.setImageResource(R.drawable.icon_goods6_update_lading_bill)
                "5" -> holder.iconView.setImageResource(R.drawable.icon_goods6_update_tariff)
            }
            // The connector lines are hidden above the first row and below the last row, so the
            // timeline has no loose ends.
            holder.lineUpView.visibility = if (position == 0) View.INVISIBLE else View.VISIBLE
            holder.lineBottomView.visibility = if (position == datas.size - 1)
                View.INVISIBLE else View.VISIBLE
        }

        /**
         * The count comes from the activity's datas list, so it changes as responses clear or
         * extend that list.
         */
        override fun getDataCount(): Int = datas.size
    }
}
