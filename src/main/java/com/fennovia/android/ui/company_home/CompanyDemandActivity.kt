/*
 * Lists the demands of one company, whose id arrives as stringParam, 20 per page, with
 * pull-to-refresh and load-more. Both refresh and load-more go through loadDemands. On success it
 * replaces or extends dataList and picks the list footer state from the reply size. The same list
 * feeds DemandAdapter, and tapping a row opens DemandDetailActivity for that row's demandid. The
 * empty page and the network-error layout sit on top of the list and are shown or hidden by the
 * callback.
 */
package com.fennovia.android.ui.company_home

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.base.BaseActivity
import app.ui.recycler.LoadMoreAdapter
import app.ui.recycler.LoadingViewHolder
import com.fennovia.android.R
import com.fennovia.android.bean.DemandBean
import com.fennovia.android.bean.DemandData
import com.fennovia.android.ui.demand.CompanyDemandLayout
import com.fennovia.android.ui.demand.DemandDetailActivity
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage2
import dream.base.widget.recycler_view.LoadMoreRecyclerView
import retrofit2.Call
import retrofit2.Response

class CompanyDemandActivity : BaseActivity() {

    /**
     * Set once in onCreate and sent with every page request.
     */
    private var companyId = ""
    /**
     * 1-based number of the last page loaded: 1 after a refresh, raised by one when a load-more
     * succeeds.
     */
    private var pageIndex = 1

    /**
     * Shared by the callback, which writes it, and the adapter and click handler, which read it.
     * It is cleared only by a successful refresh.
     */
    private val dataList = ArrayList<DemandData>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_company_demand)

        companyId = stringParam

        refreshLayout = setTopWhiteArea(R.string.company_demand)
        // Pull-to-refresh always restarts from page 1.
        refreshLayout.setOnRefreshListener { loadDemands(true) }

        recyclerView = findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        adapter = DemandAdapter(this)
        recyclerView.adapter = adapter
        // Scrolling to the end asks for the page after pageIndex.
        recyclerView.setOnLoadMoreListener { loadDemands(false) }

        emptyDataPage = findViewById(R.id.empty_page2)
        emptyDataPage.imageView.setImageResource(R.drawable.img_data_empty2)
        emptyDataPage.infoView.setText(R.string.empty_data2)
        emptyDataPage.setBottomSize(1)

        checkNetworkLayout = findViewById(R.id.check_network)
        // The retry button on the network-error layout reloads from page 1.
        checkNetworkLayout.btn.setOnClickListener { loadDemands(true) }

        loadDemands(true)
        // Shows the spinner for the first load; onFinish turns it off whatever the outcome.
        refreshLayout.isRefreshing = true
    }

    private fun loadDemands(refresh: Boolean) {
        // For example, after pages 1 and 2 have loaded, pageIndex is 2, so load-more asks for page
        // 3, while a refresh asks for page 1 again.
        val page = if (refresh) 1 else pageIndex + 1

        enqueueCall(ApiConfig.tradeApi.getCompanyDemand(companyId, page, 20), object : ResultCallback<DemandBean>() {
            override fun onFinish(success: Boolean, error: Throwable?, showNetworkError: Boolean) {
                refreshLayout.isRefreshing = false
                // 3: loading failed
                if (!success) recyclerView.setLoadFinish(LoadingViewHolder.LOAD_ERROR)
                // The network-error layout is shown only when the callback reports
                // showNetworkError, and it is hidden on every other finish.
                checkNetworkLayout.visibility = if (showNetworkError) View.VISIBLE else View.INVISIBLE
            }

            override fun onSuccess(call: Call<DemandBean?>?, response: Response<DemandBean?>?, result: DemandBean?) {
                // pageIndex only moves on success, so a failed load-more asks for the same page
                // next time.
                pageIndex = page
                if (refresh) dataList.clear()
                // A null result or a null datas is treated as an empty page.
                val items = result?.datas ?: emptyList()
                dataList.addAll(items)
                emptyDataPage.visibility = View.INVISIBLE
                // Checks the whole list, not just this reply, so an empty later page leaves the
                // loaded items on screen.
                if (dataList.isEmpty()) {
                    // 2: no data at all
                    recyclerView.setLoadFinish(LoadingViewHolder.LOAD_EMPTY)
                    emptyDataPage.visibility = View.VISIBLE

                } else {
                    // 0: a full page came back, more may follow; 1: last page reached
                    if (items.size == 20) recyclerView.setLoadFinish(LoadingViewHolder.LOADING)
                    else recyclerView.setLoadFinish(LoadingViewHolder.LOAD_SUCCESS)
                }
                // Called after every successful reply because the list may have been cleared or
                // extended.
                adapter.notifyDataSetChanged()
            }
        })
    }


    override fun useLightStatusBar(): Boolean = true

    private lateinit var refreshLayout: SwipeRefreshLayout

    private lateinit var recyclerView: LoadMoreRecyclerView
    private lateinit var adapter: DemandAdapter
    private lateinit var emptyDataPage: EmptyDataPage2
    private lateinit var checkNetworkLayout: CheckNetworkLayout

    /**
     * Its data rows mirror dataList. The footer row comes from LoadMoreAdapter.
     */
    private inner class DemandAdapter(context: Context) : LoadMoreAdapter(context) {

        override fun getDataCount(): Int {
            return dataList.size
        }

        override fun createDataViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = inflater.inflate(R.layout.item_demand_company, parent, false)
            return DemandViewHolder(view)
        }

        override fun bindDataViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val view = holder.itemView
            // Only a CompanyDemandLayout row is bound, and any other view is left as inflated.
            if (view is CompanyDemandLayout) {
                val item = dataList[position]
                view.bind(item)
            }
        }

    }

    private inner class DemandViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        init {
            if (view is CompanyDemandLayout) {
                view.setOnClickListener {
                    // The position is read at click time and range-checked, because it can be
                    // RecyclerView.NO_POSITION (-1) or outside a list that has just been replaced.
                    val position = adapterPosition
                    if (position in dataList.indices) {
                        val demandId = dataList[position].demandid
                        // A demand with no id opens nothing.
                        if (demandId != null) {
                            DemandDetailActivity.start(this@CompanyDemandActivity, demandId, true)
                        }
                    }
                }
            }
        }
    }

}
