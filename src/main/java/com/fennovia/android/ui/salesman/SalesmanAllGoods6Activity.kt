/*
 * Lists the goods tied to a salesman, twenty per request, with pull-to-refresh, a load-more
 * footer, an empty page and a network-check panel. onCreate wires each trigger to set pageIndex
 * and call loadData; the reply is merged into goodsList, the footer state is chosen from the page
 * size, and onFinish stops the spinner and undoes a failed page step. GoodsAdapter renders each
 * entry's image, bilingual name and formatted HS code, and tapping a row opens Goods6HomeActivity
 * with that row's hscode.
 */
package com.fennovia.android.ui.salesman

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.BaseActivity
import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.chat.text.CommonUtils
import app.ui.recycler.LoadMoreAdapter
import app.ui.recycler.LoadingViewHolder
import app.ui.recycler.OnLoadMoreListener
import app.industry.select.AppUtils
import c.m.d.y7.PushHelper
import com.fennovia.android.R
import com.fennovia.android.bean.SalesmanGoods6DataBean
import com.fennovia.android.bean.SalesmanInfoBean
import com.fennovia.android.ui.goods6.Goods6HomeActivity
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage2
import com.facebook.drawee.view.SimpleDraweeView
import dream.base.http.base2.HttpResult
import dream.base.widget.recycler_view.LoadMoreRecyclerView
import retrofit2.Call
import retrofit2.Response

class SalesmanAllGoods6Activity : BaseActivity() {

    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var loadMoreRecyclerView: LoadMoreRecyclerView
    private lateinit var adapter: GoodsAdapter
    private lateinit var emptyDataPage2: EmptyDataPage2
    private lateinit var checkNetworkLayout: CheckNetworkLayout

    /**
     * Read from stringParam once in onCreate and passed as the first request argument for every
     * page.
     */
    private var paramValue = ""
    /**
     * Next one-based page to fetch; reset to 1 on pull or retry, increased by one on each
     * load-more.
     */
    private var pageIndex = 1
    /**
     * Filled by the request callback and read by position by the adapter and by the row click
     * handler.
     */
    private val goodsList = ArrayList<SalesmanInfoBean.GoodsInfo>()

    override fun useLightStatusBar(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_salesman_all_goods6)

        paramValue = stringParam
        refreshLayout = setTopWhiteArea(R.string.service_goods)
        refreshLayout.setOnRefreshListener {
            pageIndex = 1
            loadData()
        }

        loadMoreRecyclerView = findViewById(R.id.recycler_view)
        loadMoreRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        adapter = GoodsAdapter(this)
        loadMoreRecyclerView.adapter = adapter
        loadMoreRecyclerView.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                pageIndex++
                loadData()
            }
        })

        emptyDataPage2 = findViewById(R.id.empty_page2)
        emptyDataPage2.setBottomSize(1)
        emptyDataPage2.infoView.setText(R.string.manage_goods_empty)

        checkNetworkLayout = findViewById(R.id.check_network)
        checkNetworkLayout.btn.setOnClickListener {
            refreshLayout.isRefreshing = true
            pageIndex = 1
            loadData()
        }

        // setRefreshing(true) does not call the refresh listener, so the first page is requested
        // directly.
        refreshLayout.isRefreshing = true
        loadData()
    }

    private fun loadData() {
        // Fixed per request so onFinish can tell whether pageIndex has moved on since this call
        // was made.
        val page = pageIndex
        // The page size here must match the 20 used below to detect a full page.
        val call = ApiConfig.userApi2.getSalesmansGoods6(paramValue, "1", page, 20)
        enqueueCall(call, object : ResultCallback<HttpResult>() {
            override fun onSuccess(call: Call<HttpResult>?, response: Response<HttpResult>?, result: HttpResult?) {
                // A null reply counts as zero items, so an empty first page shows the empty page
                // instead of the error footer.
                val resultBean = result as SalesmanGoods6DataBean?
                val items = resultBean?.datas ?: emptyList<SalesmanInfoBean.GoodsInfo>()

                // Page 1 replaces the list, so a pull drops rows from earlier pages before the
                // fresh ones are added.
                if (page == 1)
                    goodsList.clear()
                goodsList.addAll(items)
                emptyDataPage2.visibility = View.INVISIBLE
                // load-finish states: 2 nothing at all, 0 a full page, 1 no more pages
                if (goodsList.isEmpty()) {
                    loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_EMPTY)
                    emptyDataPage2.visibility = View.VISIBLE
                } else {
                    // Exactly 20 means another page may exist; e.g. replies of 20, 20 and then 5
                    // give 45 rows, with the footer switched to its no-more-pages state after the
                    // third reply.
                    if (items.size == 20)
                        loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOADING)
                    else
                        loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_SUCCESS)
                }
                adapter.notifyDataSetChanged()
            }

            override fun onFinish(success: Boolean, error: Throwable?, showNetworkLayout: Boolean) {
                // Cleared first, whatever the outcome, so the spinner stops even when the request
                // fails.
                refreshLayout.isRefreshing = false
                if (!success) {
                    // On a failed page 3 with pageIndex still 3, it goes back to 2 so the next
                    // scroll retries page 3; a failed page 1 has nothing to undo.
                    if (page > 1 && pageIndex == page)
                        pageIndex = page - 1
                    loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_ERROR)
                }
                // Set on every finish from the callback's flag, so the panel is hidden again
                // whenever a later request reports no need for it.
                checkNetworkLayout.visibility =
                        if (showNetworkLayout) View.VISIBLE else View.INVISIBLE
            }
        })
    }

    private inner class GoodsAdapter(context: Context) : LoadMoreAdapter(context) {
        override fun getDataCount(): Int = goodsList.size

        override fun createDataViewHolder(parent: ViewGroup, viewType: Int):RecyclerView.ViewHolder {
            val view = inflater.inflate(R.layout.item_salesman_goods6, parent, false)
            return GoodsViewHolder(view)
        }

        override fun bindDataViewHolder(contentViewHolder: RecyclerView.ViewHolder, position: Int) {
            // Read before the type check, so position must be a valid index into goodsList.
            val goodsInfo = goodsList[position]
            if (contentViewHolder !is GoodsViewHolder) return
            // imgurl is passed through resolveApiUrl before being loaded into the image view.
            val imageUrl = ApiConfig.resolveApiUrl(goodsInfo.imgurl)
            CommonUtils.setImage(imageUrl, contentViewHolder.goodsImage)
            contentViewHolder.goodsName.text = AppUtils.formatBilingualName(goodsInfo.code_desc, goodsInfo.code_desc_en)
            contentViewHolder.goodsCode.text = "HS ${AppUtils.formatCode4(goodsInfo.hscode)}"
        }
    }

    /**
     * Looks up its three views once at creation, so binding only sets their content.
     */
    private inner class GoodsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val goodsImage: SimpleDraweeView = view.findViewById(R.id.goods6_image)
        val goodsName: TextView = view.findViewById(R.id.goods6_name)
        val goodsCode: TextView = view.findViewById(R.id.goods6_code)

        init {
            // The click is registered once per holder here, not on each bind; the handler receives
            // the tapped entry from goodsList and does nothing when its hscode is null.
            CommonUtils.setClick(this, view, goodsList) { _, data ->
                val hscode = data.hscode
                if (hscode != null) PushHelper.startActivityWithString(
                        this@SalesmanAllGoods6Activity, Goods6HomeActivity::class.java, hscode)
            }
        }
    }
}
