/*
 * Shows a paged list of recommended client companies for the goods6Code passed in the launching
 * intent. Pull-to-refresh, the network retry button and AddVipOrderEvent each reset page to 1 and
 * call loadData, while reaching the end of the LoadMoreRecyclerView raises page and calls it.
 * loadData asks for 20 rows per page, and onSuccess either replaces or extends the shared
 * dataList. ClientAdapter and CompanyViewHolder read that list directly, and every change to it is
 * followed by notifyDataSetChanged. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy.
 */
package com.fennovia.android.ui.company_vip

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.common.model.AddVipOrderEvent
import app.industry.select.AppUtils
import app.ui.recycler.LoadingViewHolder
import com.fennovia.android.R
import com.fennovia.android.bean.RecommendClientBean
import com.fennovia.android.ui.goods6.CompanyGoods6AnalyzeActivity
import com.fennovia.android.ui.widget.Star5Layout
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage2
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout
import com.facebook.drawee.view.SimpleDraweeView
import app.chat.text.CommonUtils
import c.m.d.y7.PushHelper
import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.base.BaseActivity
import app.chat.text.DecimalFormatHolder
import app.chat.text.ItemClickListener
import app.ui.recycler.LoadMoreAdapter
import app.ui.recycler.OnLoadMoreListener
import dream.base.http.base2.HttpResult
import dream.base.ui.DreamApp
import dream.base.widget.MoreTextView2
import dream.base.widget.flow_layout.FlowLayout
import dream.base.widget.recycler_view.LoadMoreRecyclerView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import retrofit2.Call
import retrofit2.Response

@SuppressLint("SetTextI18n")
class RecommendClientActivity : BaseActivity() {
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: LoadMoreRecyclerView
    private lateinit var adapter: ClientAdapter
    private lateinit var emptyDataPage2: EmptyDataPage2
    private lateinit var checkNetworkLayout: CheckNetworkLayout

    private var goods6Code: String = ""

    /**
     * 1-based page for the next request; it is raised before a load-more and rolled back in
     * onFinish if that page fails.
     */
    private var page = 1

    /**
     * Rows from all loaded pages, read by the adapter and by the view holders' click listeners; it
     * is cleared only when a page-1 response succeeds.
     */
    private val dataList = ArrayList<RecommendClientBean.Data>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers before any load so AddVipOrderEvent can reach this screen; this pairs with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_recommend_client)
        // A missing extra becomes "", which is still sent in the request and passed on to the VIP
        // and analyze screens.
        goods6Code = intent.getStringExtra("goods6_code") ?: ""
        refreshLayout = findViewById(R.id.refresh_layout)
        refreshLayout.setOnRefreshListener {
            page = 1
            loadData()
        }
        val topAreaLayout = findViewById<TopWhiteAreaLayout>(R.id.top_area)
        topAreaLayout.setCloseActivity(this)
        topAreaLayout.setTitle(R.string.recommend_client)
        // The right-hand VIP button appears only when start() was given true; otherwise the extra
        // defaults to false.
        if (intent.getBooleanExtra("show_open_vip_goods_btn", false)) {
            topAreaLayout.rightTxtView.setText(R.string.vip_goods)
            topAreaLayout.rightTxtView.setOnClickListener {
                PushHelper.startActivityWithString(this@RecommendClientActivity, VipGoods6InfoActivity::class.java, goods6Code)
            }
        }
        initRefreshLayout(refreshLayout, topAreaLayout, topAreaLayout)
        recyclerView = findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        adapter = ClientAdapter(this)
        recyclerView.adapter = adapter
        recyclerView.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                // Page advances before the request. For example, if the load for page 3 fails,
                // onFinish sets it back to 2, and the next load-more asks for 3 again.
                page++
                loadData()
            }

        })
        emptyDataPage2 = findViewById(R.id.empty_page2)
        emptyDataPage2.infoView.setText(R.string.recommend_client_empty)
        emptyDataPage2.setBottomSize(1)
        checkNetworkLayout = findViewById(R.id.check_network)
        checkNetworkLayout.setBottomWeight(1)
        // Retry restarts from page 1 and shows the spinner, which onFinish hides.
        checkNetworkLayout.btn.setOnClickListener {
            page = 1
            refreshLayout.isRefreshing = true
            loadData()
        }

        // The first load shows the refresh spinner; onFinish clears it whatever the outcome.
        refreshLayout.isRefreshing = true
        loadData()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun loadData() {
        // Snapshot of the page this request is for. The callbacks compare it with the live field
        // because a refresh can reset page to 1 before this response arrives.
        val page = this.page
        // The page size of 20 must match the 20 checked in onSuccess to decide whether more pages
        // may exist.
        enqueueCall(ApiConfig.tradeApi.getRecommendClientList(goods6Code, page, 20), object : ResultCallback<HttpResult>() {
            override fun onFinish(success: Boolean, e: Throwable?, networkIssue: Boolean) {
                refreshLayout.isRefreshing = false
                if (!success) {
                    recyclerView.setLoadFinish(LoadingViewHolder.LOAD_ERROR)
                    // Rolls back only a load-more page, and only if no newer request moved page.
                    // If page 3 fails while page is still 3, it becomes 2; if a refresh set it to
                    // 1 in the meantime, it is left alone.
                    if (page > 1 && this@RecommendClientActivity.page == page) {
                        this@RecommendClientActivity.page = page - 1
                    }
                }
                // The retry layout shows only for network failures; INVISIBLE hides it but keeps
                // its space in the layout.
                checkNetworkLayout.visibility = if (networkIssue) View.VISIBLE else View.INVISIBLE
            }

            override fun onSuccess(call: Call<HttpResult>, response: Response<HttpResult>, result: HttpResult?) {
                // The cast lets datas be read; a null result is treated as an empty page.
                result as RecommendClientBean?
                val dataList = result?.datas ?: emptyList()
                // A page-1 response replaces the list and later pages append to it; the check uses
                // the snapshot, not the live field.
                if (page == 1) {
                    this@RecommendClientActivity.dataList.clear()
                }
                this@RecommendClientActivity.dataList.addAll(dataList)
                emptyDataPage2.visibility = View.INVISIBLE
                // Order matters. An empty total list shows the empty page first. Otherwise, a full
                // page of 20 in this response (the local list, not the field) keeps the footer
                // LOADING for another load-more, and anything shorter ends paging. For example, 20
                // rows on page 1 keep loading; 7 rows on page 2 give LOAD_SUCCESS. A later page
                // with 0 rows also gives LOAD_SUCCESS, since earlier rows remain.
                when {
                    this@RecommendClientActivity.dataList.isEmpty() -> {
                        emptyDataPage2.visibility = View.VISIBLE
                        recyclerView.setLoadFinish(LoadingViewHolder.LOAD_EMPTY)
                    }
                    dataList.size == 20 -> {
                        recyclerView.setLoadFinish(LoadingViewHolder.LOADING)
                    }
                    else -> {
                        recyclerView.setLoadFinish(LoadingViewHolder.LOAD_SUCCESS)
                    }
                }
                // Rebinds everything, because a page-1 response may have replaced the rows rather
                // than appended.
                adapter.notifyDataSetChanged()
            }

        })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun isLightStatusBar(): Boolean {
        return true
    }

    /**
     * Counts and binds rows straight from the activity's dataList, so it only reflects changes
     * after notifyDataSetChanged.
     */
    private inner class ClientAdapter(context: Context) : LoadMoreAdapter(context) {
        override fun getDataCount(): Int {
            return dataList.size
        }

        override fun createDataViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return CompanyViewHolder(
                inflater.inflate(R.layout.item_recommend_client, parent, false)
            )
        }

        override fun bindDataViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Holders not made by createDataViewHolder are left untouched.
            if (holder !is CompanyViewHolder) {
                return
            }
            val data = dataList[position]
            val companyIcon = ApiConfig.resolveImageUrl(data.pic)
            CommonUtils.setImage(companyIcon, holder.companyIcon)

            // Only a starmark of exactly "1" turns on the verify icon next to the name.
            AppUtils.setTextPairWithFallback(
                holder.companyName,
                holder.companyNameEn,
                data.company,
                data.company_en,
                data.starmark == "1", R.drawable.icon_company_verify
            )
            CommonUtils.setImage(ApiConfig.resolveImageUrl(data.countryico), holder.countryIcon)
            holder.countryName.text = data.country
            // A star of 0 hides both size rows. Otherwise a tradetype of "1" shows the import row,
            // and any other value, null included, shows the export row, with its label derived
            // from star.
            if (data.star == 0) {
                holder.importSizeLayout.visibility = View.GONE
                holder.exportSizeLayout.visibility = View.GONE
            } else if (data.tradetype == "1") {
                // 进口商
                holder.importSizeLayout.visibility = View.VISIBLE
                holder.importSize.text = AppUtils.getImportExportLabel(data.star, true)
                holder.exportSizeLayout.visibility = View.GONE
            } else {
                // 出口商
                holder.importSizeLayout.visibility = View.GONE
                holder.exportSizeLayout.visibility = View.VISIBLE
                holder.exportSize.text = AppUtils.getImportExportLabel(data.star, false)
            }
            // Each optional field follows the same rule: null or blank hides its row, and
            // otherwise its value is shown. Every branch sets visibility explicitly because
            // recycled holders keep the previous row's state.
            if (data.industry.isNullOrBlank()) {
                holder.typeLayout.visibility = View.GONE
            } else {
                holder.typeLayout.visibility = View.VISIBLE
                holder.type.text = data.industry
            }
            if (data.lastdate.isNullOrBlank()) {
                holder.tradeTimeLayout.visibility = View.GONE
            } else {
                holder.tradeTimeLayout.visibility = View.VISIBLE
                holder.tradeTime.text = data.lastdate
            }
            if (data.traderate.isNullOrBlank()) {
                holder.tradeRateLayout.visibility = View.GONE
            } else {
                holder.tradeRateLayout.visibility = View.VISIBLE
                // The trade rate is shown through DecimalFormatHolder rather than as the raw
                // string.
                holder.tradeRate.text = DecimalFormatHolder.format(data.traderate)
            }
            // A positive leveltag is drawn as that many stars; 0 or a negative value hides the
            // row.
            if (data.leveltag > 0) {
                holder.tradeFocusLayout.visibility = View.VISIBLE
                holder.tradeFocus.setCount(data.leveltag)
            } else {
                holder.tradeFocusLayout.visibility = View.GONE
            }
            // Only an orderstatus of exactly "1" shows the order marker; null and any other value
            // hide it.
            holder.orderStatus.visibility = if ("1" == data.orderstatus) View.VISIBLE else View.GONE

            // The title and text of the recommendation reason are shown or hidden together.
            if (data.remark.isNullOrBlank()) {
                holder.recommendReasonTitle.visibility = View.GONE
                holder.recommendReason.visibility = View.GONE
            } else {
                holder.recommendReasonTitle.visibility = View.VISIBLE
                holder.recommendReason.visibility = View.VISIBLE
                holder.recommendReason.text = data.remark
            }
        }

    }

    /**
     * Looks up each row view once per inflated item, and attaches click handling that resolves the
     * tapped row against dataList.
     */
    private inner class CompanyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val companyIcon: SimpleDraweeView = view.findViewById(R.id.company_icon)
        val companyName: TextView = view.findViewById(R.id.company_name)
        val companyNameEn: TextView = view.findViewById(R.id.company_name_en)

        val countryIcon: SimpleDraweeView = view.findViewById(R.id.icon_country)
        val countryName: TextView = view.findViewById(R.id.country_name)

        val importSizeLayout: View = view.findViewById(R.id.import_size_layout)
        val importSize: TextView = view.findViewById(R.id.import_size)

        val exportSizeLayout: View = view.findViewById(R.id.export_size_layout)
        val exportSize: TextView = view.findViewById(R.id.export_size)

        val typeLayout: View = view.findViewById(R.id.type_layout)
        val type: TextView = view.findViewById(R.id.type)

        val tradeTimeLayout: View = view.findViewById(R.id.trade_time_layout)
        val tradeTime: TextView = view.findViewById(R.id.trade_time)

        val tradeRateLayout: View = view.findViewById(R.id.trade_rate_layout)
        val tradeRate: TextView = view.findViewById(R.id.trade_rate)

        val tradeFocusLayout: View = view.findViewById(R.id.trade_focus_layout)
        val tradeFocus: Star5Layout = view.findViewById(R.id.trade_focus)

        val orderStatus: View = view.findViewById(R.id.order_status)

        val recommendReasonTitle: View = view.findViewById(R.id.recommend_reason_title)
        val recommendReason: MoreTextView2 = view.findViewById(R.id.recommend_reason)


        init {
            val flowLayout: FlowLayout = view.findViewById(R.id.flow_layout)
            flowLayout.setVerticalInterval(2)
            flowLayout.setHorizontalInterval(4)

            // Caps the reason at 3 lines, with the "all" string as its tail text.
            recommendReason.maxLine = 3
            recommendReason.tailInfo = DreamApp.getResString(R.string.all)
            // Tapping the reason opens the full remark in a dialog only when recommendReason
            // reports textMuch; a null remark shows as "".
            recommendReason.setOnClickListener(
                ItemClickListener(
                    this,
                    dataList
                ) { _, data ->
                    if (recommendReason.textMuch) {
                        PushHelper.showTipDialog(
                            this@RecommendClientActivity,
                            data.remark ?: "",
                            260,
                            DreamApp.getResString(R.string.close), null, 0
                        )
                    }
                })
            // Tapping the row opens the analysis screen for that company with the same goods6Code;
            // rows without a companycode do nothing.
            view.setOnClickListener(ItemClickListener(this, dataList) { _, data ->
                data.companycode?.let {
                    CompanyGoods6AnalyzeActivity.start(this@RecommendClientActivity, it, goods6Code, false)
                }
            })
        }

    }

    companion object Navigator {
        /**
         * Sets both extras that onCreate reads; callers should launch through here so goods6Code
         * is present.
         */
        fun start(context: Context, goods6Code: String, showOpenVipGoodsBtn: Boolean) {
            val intent = Intent(context, RecommendClientActivity::class.java).putExtra("goods6_code", goods6Code)
            intent.putExtra("show_open_vip_goods_btn", showOpenVipGoodsBtn)
            context.startActivity(intent)
        }


    }

    /**
     * A VIP order added elsewhere reloads the list from page 1 with the spinner shown.
     */
    @Subscribe
    fun OnAddVipOrderEvent(event: AddVipOrderEvent) {
        page = 1
        refreshLayout.isRefreshing = true
        loadData()
    }


}
