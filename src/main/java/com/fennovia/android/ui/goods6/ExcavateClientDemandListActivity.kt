/*
 * Shows a paged list of demands for the code passed in the launching Intent, and lets the user
 * either open a demand in a web screen or pick it and hand it back to the caller. loadDemands
 * fetches pages of 20 into the shared demands list, and the adapter and both click listeners read
 * that list directly. pageNo is shared state: pull-to-refresh, the network retry button and
 * onResume reset it to 1, load-more raises it, and a failed later page lowers it again. The footer
 * state set on the load-more view after each reply tells it whether another page may follow.
 */
package com.fennovia.android.ui.goods6

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.chat.text.CommonUtils
import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.base.BaseActivity
import app.chat.text.DimenUtils
import app.chat.text.ItemClickListener
import app.ui.recycler.LoadMoreAdapter
import app.ui.recycler.LoadingViewHolder
import com.fennovia.android.R
import com.fennovia.android.bean.ExcavateClientDemandListBean
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage2
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout
import com.facebook.drawee.view.SimpleDraweeView
import dream.base.http.base2.HttpResult
import dream.base.ui.web.WebActivity
import dream.base.widget.recycler_view.LoadMoreRecyclerView
import retrofit2.Call
import retrofit2.Response

class ExcavateClientDemandListActivity : BaseActivity() {
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var loadMoreRecyclerView: LoadMoreRecyclerView
    private lateinit var adapter: DemandAdapter
    private lateinit var emptyDataPage: EmptyDataPage2
    private lateinit var checkNetworkLayout: CheckNetworkLayout
    private lateinit var goods6Code: String
    /**
     * Number of the page most recently asked for; it is 1-based, so page 1 is the first page.
     */
    private var pageNo = 1
    /**
     * Rows of every page loaded so far, in server order; the adapter counts and binds from this
     * list.
     */
    private val demands = ArrayList<ExcavateClientDemandListBean.Data>()

    private fun loadDemands() {
        // The page is captured so both callbacks act on the page this call asked for, even if
        // pageNo has changed before the reply arrives.
        val page = pageNo
        enqueueCall(ApiConfig.tradeApi.getExcavateClientDemandList(goods6Code, page, 20), object : ResultCallback<ExcavateClientDemandListBean>() {
            override fun onFinish(success: Boolean, error: Throwable?, networkError: Boolean) {
                // Runs for success and failure alike, so the refresh spinner always stops.
                refreshLayout.isRefreshing = false
                if (!success) {
                    loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_ERROR)
                    // A failed later page is requested again on the next load-more.
                    if (page > 1 && pageNo == page) pageNo = page - 1
                }
                // The network check layout is shown only after a network error and is hidden after
                // every other outcome.
                checkNetworkLayout.visibility = if (networkError) View.VISIBLE else View.INVISIBLE
            }

            override fun onSuccess(call: Call<ExcavateClientDemandListBean>?, response: Response<ExcavateClientDemandListBean>?, result: ExcavateClientDemandListBean?) {
                // A missing result counts as an empty page.
                val datas = result?.datas ?: emptyList()
                // Page 1 replaces all rows, and any later page is appended.
                if (page == 1) demands.clear()
                demands.addAll(datas)
                emptyDataPage.visibility = View.INVISIBLE
                // Only an empty list overall shows the empty page; an empty later page after
                // earlier rows ends the list instead.
                if (demands.isEmpty()) {
                    loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_EMPTY)
                    emptyDataPage.visibility = View.VISIBLE
                } else if (datas.size == 20) {
                    loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOADING)
                } else {
                    loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_SUCCESS)
                }
                adapter.notifyDataSetChanged()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The "code" extra is sent with every page request to choose which demands the server
        // returns.
        goods6Code = intent.getStringExtra("code") ?: ""
        setContentView(R.layout.activity_excavate_client_demand_list)
        refreshLayout = findViewById(R.id.refresh_layout)
        refreshLayout.setOnRefreshListener {
            pageNo = 1
            loadDemands()
        }
        val topArea = findViewById<TopWhiteAreaLayout>(R.id.top_area)
        topArea.setCloseActivity(this)
        topArea.setTitle(R.string.company_info_table)
        setupRefreshLayout(refreshLayout, topArea, topArea)

        loadMoreRecyclerView = findViewById(R.id.recycler_view)
        loadMoreRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        adapter = DemandAdapter(this)
        loadMoreRecyclerView.adapter = adapter
        loadMoreRecyclerView.setOnLoadMoreListener {
            // pageNo is raised before the request, so the next page is fetched; the failure path
            // in loadDemands lowers it again.
            pageNo++
            loadDemands()
        }

        emptyDataPage = findViewById(R.id.empty_page2)
        emptyDataPage.setBottomSize(1)
        emptyDataPage.infoView.setText(R.string.company_info_table_empty)
        checkNetworkLayout = findViewById(R.id.check_network)
        checkNetworkLayout.setBottomWeight(1)
        checkNetworkLayout.btn.setOnClickListener {
            pageNo = 1
            loadDemands()
            // The button starts a fresh load from page 1 and shows the spinner until onFinish
            // clears it.
            refreshLayout.isRefreshing = true
        }
        // No load is started here; onResume runs after onCreate and starts the first load, and
        // this spinner covers that wait.
        refreshLayout.isRefreshing = true
    }

    override fun onResume() {
        super.onResume()
        // Every resume loads the list again from page 1, which replaces the rows.
        pageNo = 1
        loadDemands()
    }

    override fun isLightStatusBar() = true

    inner class DemandViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: SimpleDraweeView = view.findViewById(R.id.goods_img)
        val descView: TextView = view.findViewById(R.id.desc)
        val typeView: TextView = view.findViewById(R.id.type)

        init {
            view.findViewById<View>(R.id.sub_item).apply {
                setBackgroundResource(R.drawable.shape_corner2_fff)
                val padding = DimenUtils.size10Dp
                setPadding(padding, padding, 0, padding)
            }
            // Opens the demand's web page in WebActivity, with its title as the share title, or an
            // empty one when the title is null.
            view.findViewById<View>(R.id.watch).setOnClickListener(ItemClickListener(this, demands, { _: Int, it ->
                val url = "http://mp.example/quotation/?id=" + it.id
                WebActivity.start(this@ExcavateClientDemandListActivity, url, shareTitle = it.title ?: "")
            }))

            // Returns the picked demand to the calling screen
            view.setOnClickListener(ItemClickListener(this, demands, { _: Int, it ->
                setResult(RESULT_OK, Intent().also { result ->
                    result.putExtra("id", it.id)
                    result.putExtra("img_url", it.imgurl)
                    result.putExtra("title", it.title)
                    result.putExtra("type", it.tradetype)
                })
                // The activity closes right after setting the result, so the caller gets the
                // extras id, img_url, title and type of the tapped row.
                finish()
            }))
        }
    }

    inner class DemandAdapter(context: Context) : LoadMoreAdapter(context) {
        /**
         * Counts the same demands list that the click listeners read, so positions match between
         * binding and clicks.
         */
        override fun getDataCount(): Int = demands.size

        override fun bindDataViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = demands[position]
            // Holders of any other type get nothing bound here.
            if (holder is DemandViewHolder) {
                CommonUtils.setImage(ApiConfig.resolveImageUrl(item.imgurl), holder.imageView)
                holder.descView.text = item.title ?: ""
                // A tradetype of exactly "1" is styled as buy; any other value, null included, is
                // styled as sell.
                if (item.tradetype == "1") {
                    holder.typeView.setBackgroundResource(R.drawable.shape_stroke1px_fc5555_corner1)
                    holder.typeView.setTextColor(0xfffc5555.toInt())
                    holder.typeView.setText(R.string.buy)
                } else {
                    holder.typeView.setBackgroundResource(R.drawable.shape_stroke1px_29ab97_corner1)
                    holder.typeView.setTextColor(0xff29ab97.toInt())
                    holder.typeView.setText(R.string.sell)
                }
            }
        }

        override fun createDataViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                DemandViewHolder(inflater.inflate(R.layout.item_excavate_client_demand2, parent, false))
    }
}
