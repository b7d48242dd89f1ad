/*
 * Lists custom mails for one company, partner and goods6 code from the trade API, filtered by
 * status and fetched 20 per page. Pull-to-refresh, the three-way status switch, the retry button
 * and a MailStatusChangedEvent from the event bus all set page to 1 and call loadMailList.
 * Scrolling to the end increments page instead. loadMailList bumps listGeneration for each page-1
 * request so that replies to superseded requests are dropped. It then clears or extends the shared
 * mails list, which the adapter and row click handler read directly. Tapping a row that has an id
 * opens CompanyVipGoods6CustomTableActivity.
 */
package com.fennovia.android.ui.company_vip

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.recycler.LoadingViewHolder
import com.fennovia.android.R
import com.fennovia.android.bean.CompanyVipGoods6CustomMailBean
import com.fennovia.android.event.MailStatusChangedEvent
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout
import app.api.ApiConfig
import app.chat.text.CommonUtils
import app.api.callback.ResultCallback
import app.base.BaseActivity
import dream.base.utils.ThemeColors
import dream.base.widget.CustomSwitch2
import app.ui.recycler.LoadMoreAdapter
import dream.base.widget.recycler_view.LoadMoreRecyclerView
import app.ui.recycler.OnLoadMoreListener
import app.ui.recycler.SpacingItemDecoration
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import retrofit2.Call
import retrofit2.Response

class CompanyVipGoods6CustomEmailListActivity: BaseActivity() {
    
    override fun isTopAreaEnabled() = true
    
    companion object {
        /**
         * These extra keys must match the ones read in onCreate, where any missing extra becomes
         * an empty string.
         */
        fun start(context: Context, companyCode: String , partnerCode: String, goods6Code: String) {
            val starter = Intent(context, CompanyVipGoods6CustomEmailListActivity::class.java)
            starter.putExtra("company_code", companyCode)
            starter.putExtra("partner_code", partnerCode)
            starter.putExtra("goods6_code", goods6Code)
            context.startActivity(starter)
        }
    }
    
    private lateinit var inflater: LayoutInflater
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var loadMoreRecyclerView: LoadMoreRecyclerView
    
    private lateinit var adapter: EmailAdapter
    private lateinit var emptyDataPage: EmptyDataPage
    private lateinit var checkNetworkLayout: CheckNetworkLayout
    
    private lateinit var companyCode: String
    private lateinit var partnerCode: String
    private lateinit var goods6Code: String
    
    /* * *
     * 0, ALL
     * */
    private var filterStatus: Int = 0
    /**
     * One-based page number of the next request. Every reload path resets it to 1, and only
     * load-more increases it.
     */
    private var page = 1
    /**
     * Incremented when a page-1 load starts, and captured by that request's callback. If the
     * captured value no longer matches, the reply is ignored, so a slow answer for an old filter
     * cannot overwrite a newer list.
     */
    private var listGeneration = 0
    /**
     * Backing store for the adapter and the click handler, so recycler positions index straight
     * into it.
     */
    private val mails = mutableListOf<CompanyVipGoods6CustomMailBean.Data>()
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister call in onDestroy, so the event subscription lasts exactly as
        // long as the activity.
        EventBus.getDefault().register(this)
        
        setContentView(R.layout.activity_company_vip_goods6_custom_email_list)
        inflater = LayoutInflater.from(this)
        // A missing extra is sent to the API as an empty string rather than failing here.
        companyCode = (intent.getStringExtra("company_code")) ?: ""
        partnerCode = (intent.getStringExtra("partner_code")) ?: ""
        goods6Code = (intent.getStringExtra("goods6_code")) ?: ""
    
        refreshLayout = findViewById(R.id.refresh_layout)
        refreshLayout.setOnRefreshListener(object: SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                page = 1
                loadMailList()
            }
        })
        
        val topArea: TopWhiteAreaLayout = findViewById(R.id.top_area)
        topArea.setCloseActivity(this)
        topArea.setTitle("确认事项")
        setupTopArea(refreshLayout, topArea, topArea)
        
        val segSwitch: CustomSwitch2 = findViewById(R.id._switch)
        segSwitch.leftInfoView.text = "全部"
        segSwitch.centerInfoView.text = "待确认"
        segSwitch.rightInfoView.text = "已确认"
        // Maps the switch position to an API status. The all segment (0) sends 0, the pending
        // segment (1) sends 2, and the confirmed segment (2) sends 1. For example, tapping the
        // center segment sends filterStatus 2.
        segSwitch.setSwitchListener { position ->
            filterStatus = when(position) {
                1 -> 2
                2 -> 1
                else -> 0
            }
            page = 1
            loadMailList()
        }
        
        loadMoreRecyclerView = findViewById(R.id.recycler_view)
        loadMoreRecyclerView.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))
        loadMoreRecyclerView.addItemDecoration(SpacingItemDecoration(10))
        adapter = EmailAdapter(this)
        loadMoreRecyclerView.setAdapter(adapter)
        loadMoreRecyclerView.setOnLoadMoreListener(object: OnLoadMoreListener {
            override fun onLoadMore() {
                // Page is advanced before the request, so it is at least 2 here, and the reply
                // will append instead of clearing.
                page++
                loadMailList()
            }
        })
        
        emptyDataPage = findViewById(R.id.empty_page)
        emptyDataPage.setTitle("暂无数据")
        
        checkNetworkLayout = findViewById(R.id.check_network)
        checkNetworkLayout.btn.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                page = 1
                loadMailList()
            }
        })
    
        // Shows the spinner for the first load. The callback's onFinish hides it again.
        refreshLayout.setRefreshing(true)
        loadMailList()
    }
    
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
    
    @Subscribe
    fun onMailStatusChanged(event: MailStatusChangedEvent) {
        page = 1
        loadMailList()
    }
    
    private fun loadMailList() {
        // Captures the page this request asks for, so the callback chooses between clear and
        // append by that value even if page changes before the reply.
        val p = page
        // Only page-1 loads start a new generation. Load-more requests share the current one, so
        // their replies still apply.
        if (p == 1) listGeneration++
        val gen = listGeneration
        val call = ApiConfig.tradeApi.getCustomMailList(companyCode, goods6Code, partnerCode, filterStatus, page, 20)
        enqueueCall(call, object: ResultCallback<CompanyVipGoods6CustomMailBean>() {
            override fun onSuccess(
                call: Call<CompanyVipGoods6CustomMailBean>?,
                response: Response<CompanyVipGoods6CustomMailBean>?,
                bean: CompanyVipGoods6CustomMailBean?
            ) {
                // A reply from an older generation is discarded before it can touch mails or the
                // empty page.
                if (gen != listGeneration) return
                // A null bean or null datas counts as zero results.
                val datas = bean?.datas ?: listOf()
                
                // A page-1 reply replaces the whole list, while later pages are appended after the
                // existing rows.
                if (p == 1) mails.clear()
                mails.addAll(datas)
                
                // Hidden first, then shown again only when the combined list, not just this page,
                // is empty.
                emptyDataPage.setVisibility(View.INVISIBLE)
                if (mails.isEmpty()) {
                    emptyDataPage.setVisibility(View.VISIBLE)
                    loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_EMPTY)
                }
                else {
                    // A full page of 20 means more rows may exist, so the footer stays in the
                    // loading state. A shorter page, such as 7 rows, marks the end of the list.
                    if (datas.size == 20) loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOADING)
                    else loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.EMPTY)
                }
    
                // Needed after every change to mails, because the adapter reads the list directly
                // and keeps no copy.
                adapter.notifyDataSetChanged()
            }
        
            override fun onFinish(
                success: Boolean,
                throwable: Throwable?,
                networkError: Boolean
            ) {
                super.onFinish(success, throwable, networkError)
                // This runs for every request, including stale ones rejected in onSuccess. Any
                // finished call therefore clears the spinner and sets the retry page.
                refreshLayout.setRefreshing(false)
                // The retry layout is visible only after a network error. Its button restarts from
                // page 1.
                checkNetworkLayout.setVisibility(if (!networkError) View.INVISIBLE else View.VISIBLE)
            }
        })
    }
    
    inner class EmailAdapter(context: Context): LoadMoreAdapter(context) {
    
        /**
         * The count comes straight from mails, so the recycler only sees changes after
         * notifyDataSetChanged.
         */
        override fun getDataCount() = mails.size
    
        override fun createDataViewHolder(parent: ViewGroup, viewType: Int) = EmailViewHolder(inflater.inflate(R.layout.item_company_vip_mail_info, parent, false))
    
        override fun bindDataViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The index is read before the type check, so position must be below mails.size even
            // for other holder types.
            val data = mails[position]
            if (holder !is EmailViewHolder) return
            
            holder.titleView.text = data.title
            
            // 0-待确认，否则已确认
            if (data.done == "0") {
                holder.statusView.setTextColor(ThemeColors.pendingColor)
                holder.statusView.text = "待确认"
            }
            else {
                holder.statusView.setTextColor(ThemeColors.doneColor)
                holder.statusView.text = "已确认"
            }
            holder.companyNameView.text = data.partnername
            holder.countryNameView.text = data.country
            holder.dateView.text = data.datetime
        }
    }
    
    inner class EmailViewHolder(v: View): RecyclerView.ViewHolder(v) {
        val titleView: TextView = v.findViewById(R.id.title)
        val statusView: TextView = v.findViewById(R.id.status)
        val companyNameView: TextView = v.findViewById(R.id.company_name)
        val countryNameView: TextView = v.findViewById(R.id.country_name)
        val dateView: TextView = v.findViewById(R.id.date)
    
        init {
            // The handler receives the tapped mails entry. Rows with a null id do nothing, and a
            // null title is passed on as an empty string.
            CommonUtils.setClick(this, v, mails) { _, data ->
                if (data.id == null) return@setClick
                CompanyVipGoods6CustomTableActivity.start(this@CompanyVipGoods6CustomEmailListActivity, data.id!!, data.title ?: "")
            }
        }
    }
}
