/*
 * Shows a paged ranking list for one goods code taken from the launching intent, with
 * pull-to-refresh, load-more at the list bottom and a no-network panel. Each refresh path sets
 * page to 1 and calls loadData, which asks for ten items per page. Its callback either replaces or
 * extends the shared dataList, then sets the list footer state. The adapter and view holder read
 * that same dataList, so a row click finds its item by adapter position and opens
 * Goods6HomeActivity when logged in, or the login screen otherwise.
 */
package com.fennovia.android.ui.first_page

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
import com.fennovia.android.bean.Goods6SortBean
import app.industry.select.AppUtils
import com.fennovia.android.ui.goods6.Goods6HomeActivity
import com.fennovia.android.ui.login.LoginActivity
import com.fennovia.android.ui.search.SearchGoodsActivity
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout
import app.session.AccountManager
import c.m.d.y7.PushHelper
import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.base.BaseActivity
import util.app.format.ValueFormatter
import app.ui.recycler.LoadMoreAdapter
import dream.base.widget.recycler_view.LoadMoreRecyclerView
import app.ui.recycler.OnLoadMoreListener
import app.ui.recycler.SpacingItemDecoration
import retrofit2.Call
import retrofit2.Response

class Goods6SortActivity : BaseActivity() {
    companion object {
        /**
         * Stores the code under the "goods_code" extra that onCreate reads.
         * FLAG_ACTIVITY_CLEAR_TOP means an instance already in the task has the activities above
         * it removed instead of a second copy being stacked.
         */
        fun start(context: Context, goodsCode: String) {
            val intent = Intent(context, Goods6SortActivity::class.java)
            intent.putExtra("goods_code", goodsCode)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(intent)
        }
    }

    private var swipeRefresh: SwipeRefreshLayout? = null          // 刷新控件
    private var recyclerView: LoadMoreRecyclerView? = null        // 列表控件
    private var adapter: LoadMoreAdapter? = null                  // RecyclerView的适配器
    private var checkNetwork: CheckNetworkLayout? = null          // 显示无网络的控件
    private var inflater: LayoutInflater? = null                  // 布局填充器

    private var goodsCode = ""
    /**
     * 1-based; load-more raises it before the request, refresh and retry reset it to 1, and a
     * failed load-more steps it back.
     */
    private var page = 1                                          // 当前页码数
    /**
     * Cleared only when a page-1 response arrives, so old rows stay on screen during a refresh
     * until new data lands.
     */
    private val dataList = ArrayList<Goods6SortBean.Data>()       // 列表数据源

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_goods6_sort)

        inflater = LayoutInflater.from(this)

        // 设置刷新控件
        swipeRefresh = findViewById(R.id.refresh_layout)
        swipeRefresh?.setOnRefreshListener {
            page = 1
            loadData()
        }

        // 设置搜索控件
        val topAreaLayout: TopWhiteAreaLayout = findViewById(R.id.top_area)
        topAreaLayout.setCloseActivity(this)
        topAreaLayout.setActionText(R.string.input_goods_info) {
            startActivity(Intent(this, SearchGoodsActivity::class.java))
        }

        // 设置标准刷新控件
        setupRefreshLayout(swipeRefresh, topAreaLayout, topAreaLayout)

        // 设置RecyclerView
        recyclerView = findViewById(R.id.recycler_view)
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.addItemDecoration(SpacingItemDecoration(6))
        // 设置RecyclerView的适配器
        adapter = SortAdapter(this)
        recyclerView?.adapter = adapter
        // RecyclerView底部加载更多的事件
        recyclerView?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                // Incremented before the request is sent; onFinish undoes this if the call fails.
                page ++
                loadData()
            }
        })

        // 设置无网络布局
        checkNetwork = findViewById(R.id.check_network)
        // 无网络布局上的刷新按钮
        checkNetwork?.btn?.setOnClickListener {
            page = 1
            swipeRefresh?.isRefreshing = true
            loadData()
        }

        // 获取搜索的商品码
        val goodsCode = intent.getStringExtra("goods_code")
        // A missing extra becomes an empty code, which is still sent with the request.
        this.goodsCode = goodsCode ?: ""

        // 开始自动刷新
        swipeRefresh?.isRefreshing = true
        loadData()
    }

    // 请求商品排名
    private fun loadData() {
        // Captured so the callbacks compare against the page actually requested. If page 3 is in
        // flight and the user pulls to refresh (field becomes 1), a failure of page 3 does not
        // roll the field back, since 1 is not 3.
        val page = this.page
        val call = ApiConfig.tradeApi.goodsSort(goodsCode, page, 10)
        enqueueCall(call, object : ResultCallback<Goods6SortBean>() {
            override fun onSuccess(
                call: Call<Goods6SortBean>,
                response: Response<Goods6SortBean>,
                data: Goods6SortBean?
            ) {
                // A null body or null datas leaves the list and footer as they were.
                if (data == null) return

                val datas = data.datas ?: return

                if (page == 1) {
                    dataList.clear()
                }
                dataList.addAll(datas)

                // 更新没有更多状态
                if (dataList.size == 0) {
                    recyclerView?.setLoadFinish(LoadingViewHolder.LOAD_EMPTY)
                } else if (datas.size == 10) {
                    recyclerView?.setLoadFinish(LoadingViewHolder.LOADING)
                } else {
                    recyclerView?.setLoadFinish(LoadingViewHolder.GONE)
                }

                adapter?.notifyDataSetChanged()
            }

            override fun onFinish(success: Boolean, e: Throwable?, isNetworkError: Boolean) {
                super.onFinish(success, e, isNetworkError)
                // Stops the spinner whether the call succeeded or failed.
                swipeRefresh?.isRefreshing = false

                // 更新无网络状态的布局
                checkNetwork?.visibility = if (isNetworkError) View.VISIBLE else View.GONE

                // 加载失败时，底部显示加载失败状态
                if (!success) {
                    // A failed load-more steps the counter back so the next attempt asks for the same page.
                    if (page > 1 && this@Goods6SortActivity.page == page) {
                        this@Goods6SortActivity.page = page - 1
                    }
                    recyclerView?.setLoadFinish(LoadingViewHolder.LOAD_ERROR)
                }
            }
        })
    }

    // 列表适配器
    internal inner class SortAdapter(context: Context) : LoadMoreAdapter(context) {
        override fun getDataCount(): Int {
            return dataList.size
        }

        override fun createDataViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // The inflater is assigned in onCreate before this adapter is created, so it is
            // non-null when rows are inflated.
            val view = inflater!!.inflate(R.layout.item_goods6_sort, parent, false)
            return SortViewHolder(view)
        }

        override fun bindDataViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val data = dataList[position]
            if (holder is SortViewHolder) {
                holder.noView.text = data.score
                // Builds a line of the form "HS <formatted code> <description>" from the item's
                // hscode and code_desc.
                holder.nameView.text = "HS ${AppUtils.formatCode4(data.hscode)} ${data.code_desc}"
                holder.moneyView.text = ValueFormatter.formatValue(data.importvalue)
                holder.countView.text = ValueFormatter.formatValue(data.impvol)
                holder.priceView.text = ValueFormatter.formatValue(data.impprice)
                holder.unitView.text = data.unit
            }
        }
    }

    // 列表条目的持有器
    internal inner class SortViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val noView: TextView = view.findViewById(R.id.no)
        val nameView: TextView = view.findViewById(R.id.name)
        val moneyView: TextView = view.findViewById(R.id.total_trade_money)
        val countView: TextView = view.findViewById(R.id.total_trade_count)
        val priceView: TextView = view.findViewById(R.id.price)
        val unitView : TextView = view.findViewById(R.id.unit)

        init {
            view.setOnClickListener {
                // The position can fall outside dataList, for example -1 while the holder is not
                // bound to a row. Such clicks are ignored.
                val position = adapterPosition
                if (position<0||position>=dataList.size) return@setOnClickListener

                val hscode = dataList[position].hscode
                // Rows without an hscode ignore taps, because the next screen is opened with that
                // code.
                if (hscode != null) {
                    if (AccountManager.instance.isLoggedIn()) {
                        PushHelper.startActivityWithString(this@Goods6SortActivity, Goods6HomeActivity::class.java, hscode)
                    } else {
                        LoginActivity.start(this@Goods6SortActivity)
                    }
                }
            }
        }
    }

    override fun isBackEnabled() = true
}
