/*
 * Shows a salesman's clients as a vertical list fetched twenty at a time, with pull-to-refresh, a
 * load-more footer, an empty page and a network-check panel. Each trigger (first open, pull, retry
 * button, scrolling to the end) sets pageIndex and then calls loadData, which fixes the page
 * number for that request. The success callback merges the page into clientList and picks the
 * footer state, and the finish callback stops the spinner and undoes a failed page step.
 * ClientAdapter reads clientList directly, so clientList must be updated before
 * notifyDataSetChanged is called.
 */
package com.fennovia.android.ui.salesman

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.BaseActivity
import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.ui.recycler.LoadMoreAdapter
import app.ui.recycler.LoadingViewHolder
import app.ui.recycler.OnLoadMoreListener
import com.fennovia.android.R
import com.fennovia.android.bean.SalesmanClientDataBean
import com.fennovia.android.bean.SalesmanInfoBean
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage2
import dream.base.http.base2.HttpResult
import dream.base.widget.recycler_view.LoadMoreRecyclerView
import retrofit2.Call
import retrofit2.Response

class SalesmanAllClientActivity : BaseActivity() {
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var loadMoreRecyclerView: LoadMoreRecyclerView
    private lateinit var adapter: ClientAdapter
    private lateinit var emptyDataPage2: EmptyDataPage2
    private lateinit var checkNetworkLayout: CheckNetworkLayout

    /**
     * Taken from stringParam in onCreate and sent unchanged as the first argument of every
     * request.
     */
    private var paramValue = ""
    /**
     * One-based number of the next page to request; reset to 1 by a pull or the retry button, and
     * raised by one for each load-more.
     */
    private var pageIndex = 1
    /**
     * Every loaded client, in page order; page 1 replaces it, later pages append to it, and the
     * adapter reads it by position.
     */
    private val clientList = ArrayList<SalesmanInfoBean.CompanyInfo>()

    override fun useLightStatusBar(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_salesman_all_client)

        paramValue = stringParam
        refreshLayout = setTopWhiteArea(R.string.client_resource)
        refreshLayout.setOnRefreshListener {
            pageIndex = 1
            loadData()
        }

        loadMoreRecyclerView = findViewById(R.id.recycler_view)
        loadMoreRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        adapter = ClientAdapter(this)
        loadMoreRecyclerView.adapter = adapter
        loadMoreRecyclerView.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                // Steps forward before loading; if this page fails, onFinish steps back so the
                // next scroll asks for the same page again.
                pageIndex++
                loadData()
            }
        })

        emptyDataPage2 = findViewById(R.id.empty_page2)
        emptyDataPage2.setBottomSize(1)
        emptyDataPage2.infoView.setText(R.string.client_resource_empty)

        checkNetworkLayout = findViewById(R.id.check_network)
        checkNetworkLayout.btn.setOnClickListener {
            refreshLayout.isRefreshing = true
            pageIndex = 1
            loadData()
        }

        // The spinner is set by hand because setRefreshing does not fire the refresh listener, so
        // the first page is requested directly.
        refreshLayout.isRefreshing = true
        loadData()
    }

    private fun loadData() {
        // Captured so both callbacks see the page this request was for, even if a pull or scroll
        // changes pageIndex before the reply arrives.
        val page = pageIndex
        // Asks for 20 rows per page; the same 20 is compared below to decide whether another page
        // may exist.
        val call = ApiConfig.userApi2.getSalesmansClient(paramValue, "0", page, 20)
        enqueueCall(call, object : ResultCallback<HttpResult>() {
            override fun onSuccess(call: Call<HttpResult>?, response: Response<HttpResult>?, result: HttpResult?) {
                // A null result becomes an empty list, so a page 1 reply with no data ends in the
                // empty state rather than the error footer.
                val resultBean = result as SalesmanClientDataBean?
                val items = resultBean?.datas ?: emptyList<SalesmanInfoBean.CompanyInfo>()

                if (page == 1)
                    clientList.clear()
                clientList.addAll(items)
                emptyDataPage2.visibility = View.INVISIBLE
                // load-finish states: 2 nothing at all, 0 a full page, 1 no more pages
                if (clientList.isEmpty()) {
                    loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_EMPTY)
                    emptyDataPage2.visibility = View.VISIBLE
                } else {
                    // A full page means more may follow, so the footer stays ready to load; e.g.
                    // 20 items on page 1 let a scroll fetch page 2, and 7 items there give 27 rows
                    // and the no-more-pages state.
                    if (items.size == 20)
                        loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOADING)
                    else
                        loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_SUCCESS)
                }
                adapter.notifyDataSetChanged()
            }

            override fun onFinish(success: Boolean, error: Throwable?, showNetworkLayout: Boolean) {
                if (!success) {
                    // Rolls back only for load-more pages whose number is still current: if page 3
                    // fails, pageIndex returns to 2; if a pull already reset it to 1, it is left
                    // alone.
                    if (page > 1 && pageIndex == page)
                        pageIndex = page - 1
                    loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_ERROR)
                }
                // Runs whatever the outcome, so the pull spinner stops on failure too.
                refreshLayout.isRefreshing = false
                checkNetworkLayout.visibility =
                        if (showNetworkLayout) View.VISIBLE else View.INVISIBLE
            }
        })
    }

    private inner class ClientAdapter(context: Context) : LoadMoreAdapter(context) {
        override fun getDataCount(): Int = clientList.size

        override fun createDataViewHolder(parent: ViewGroup, viewType: Int):RecyclerView.ViewHolder {
            val view = inflater.inflate(R.layout.item_salesman_client, parent, false)
            return ClientViewHolder(view)
        }

        /**
         * Rows are bound only when the inflated root is a ClientLayout; any other root is left as
         * inflated.
         */
        override fun bindDataViewHolder(contentViewHolder: RecyclerView.ViewHolder, position: Int) {
            val view = contentViewHolder.itemView
            if (view is ClientLayout) view.bindCompanyInfo(clientList[position])
        }
    }

    /**
     * Holds no view references; binding goes through itemView.
     */
    private inner class ClientViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
