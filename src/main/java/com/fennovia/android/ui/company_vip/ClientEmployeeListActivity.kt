/*
 * Lists the employees matching a keyword in pages of 20, with pull-to-refresh, endless scrolling
 * and a retry button on the network panel. All three triggers set pageNo and then call loadPage.
 * loadPage's callback merges the returned page into the shared items list, which the adapter
 * reads. Tapping a row starts ClientEmployeeInfoActivity with the keyword and that row's position.
 * pageNo is the only paging state, so rolling it back after a failure keeps the next load-more
 * aimed at the page that failed.
 */
package com.fennovia.android.ui.company_vip

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.recycler.LoadingViewHolder
import c.m.d.y7.PushHelper
import com.fennovia.android.R
import com.fennovia.android.bean.ClientEmployeeListBean
import com.fennovia.android.bean.ClientEmployeeListParam
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage2
import com.facebook.drawee.view.SimpleDraweeView
import dream.base.widget.recycler_view.LoadMoreRecyclerView
import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.base.BaseActivity
import app.chat.text.CommonUtils
import app.ui.recycler.LoadMoreAdapter
import retrofit2.Call
import retrofit2.Response

/**
 * 客户详情 - 员工列表
 */
class ClientEmployeeListActivity : BaseActivity() {
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var loadMoreRecyclerView: LoadMoreRecyclerView
    private lateinit var adapter: EmployeeAdapter
    private lateinit var emptyDataPage: EmptyDataPage2
    private lateinit var checkNetworkLayout: CheckNetworkLayout

    private var keyword = ""
    /**
     * Last page requested, counted from 1. A refresh or retry resets it to 1, and load-more
     * increments it before calling loadPage.
     */
    private var pageNo = 1
    /**
     * Backing list for EmployeeAdapter. It is cleared only when a page-1 request succeeds, so a
     * failed refresh keeps the old rows on screen.
     */
    private val items = ArrayList<ClientEmployeeListBean.Data>()

    override fun useLightStatusBar() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        keyword = stringParam

        setContentView(R.layout.activity_client_employee_list)
        refreshLayout = setTopWhiteArea(R.string.employee)
        refreshLayout.setOnRefreshListener {
            pageNo = 1
            loadPage()
        }

        loadMoreRecyclerView = findViewById(R.id.recycler_view)
        loadMoreRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        adapter = EmployeeAdapter(this)
        loadMoreRecyclerView.adapter = adapter

        // pageNo is incremented before the request is sent, so a failure has to undo it, and
        // loadPage does that.
        loadMoreRecyclerView.setOnLoadMoreListener { pageNo++; loadPage() }

        emptyDataPage = findViewById(R.id.empty_page2)
        emptyDataPage.setBottomSize(1)
        emptyDataPage.infoView.setText(R.string.empty_data2)

        checkNetworkLayout = findViewById(R.id.check_network)
        checkNetworkLayout.setBottomWeight(1)
        checkNetworkLayout.btn.setOnClickListener {
            pageNo = 1
            loadPage()
        }

        loadPage()
        // Shows the spinner for the first load, which no swipe triggered.
        refreshLayout.isRefreshing = true
    }

    private fun loadPage() {
        // The page is captured so the callback knows which request it belongs to, even if pageNo
        // has moved on since.
        val requestPage = pageNo
        val pageSize = 20
        val param = ClientEmployeeListParam(keyword, requestPage, pageSize)
        val call = ApiConfig.tradeApi.getCompanyPerson(param)

        enqueueCall(call, object : ResultCallback<ClientEmployeeListBean>() {
            override fun onFinish(success: Boolean, error: Throwable?, networkIssue: Boolean) {
                refreshLayout.isRefreshing = false

                if (!success) {
                    // pageNo is stepped back only for load-more pages and only if no newer request
                    // has changed it. If page 3 fails while pageNo is still 3, it returns to 2 and
                    // the next scroll retries page 3.
                    if (requestPage > 1 && pageNo == requestPage) {
                        pageNo = requestPage - 1
                    }
                    loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_ERROR)
                }

                // The panel shows only for network problems. Other failures show just the error
                // footer.
                checkNetworkLayout.visibility = if (networkIssue) View.VISIBLE else View.GONE
            }

            override fun onSuccess(call: Call<ClientEmployeeListBean>?, response: Response<ClientEmployeeListBean>?, bean: ClientEmployeeListBean?) {
                // A null bean or a null list counts as an empty page.
                val list = bean?.datas ?: emptyList()

                if (requestPage == 1) {
                    items.clear()
                }

                items.addAll(list)
                emptyDataPage.visibility = View.GONE

                // If items is empty after merging, page 1 returned nothing, so the footer is
                // hidden and the empty page is shown.
                if (items.isEmpty()) {
                    loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.GONE)
                    emptyDataPage.visibility = View.VISIBLE
                } else {
                    // A full page of 20 means more may follow, so the footer keeps loading. A
                    // shorter page, say 7 rows, marks the end.
                    if (list.size == pageSize) {
                        loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOADING)
                    } else {
                        loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_SUCCESS)
                    }
                }

                // A whole-list notify covers both the page-1 clear and the appended rows.
                adapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * Holds the avatar and the two text views of item_client_employee. It is an inner class so the
     * click handler can read items and keyword.
     */
    private inner class EmployeeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatarView: SimpleDraweeView = itemView.findViewById(R.id.avatar)
        val titleView: TextView = itemView.findViewById(R.id.title1)
        val subtitleView: TextView = itemView.findViewById(R.id.title2)

        init {
            // The callback gets the tapped position and passes it, along with keyword, when
            // starting the detail screen.
            CommonUtils.setClick(this, itemView, items) { position, _ ->
                PushHelper.startActivityWithStrings(this@ClientEmployeeListActivity, ClientEmployeeInfoActivity::class.java,
                        keyword, null, null, null, null, false, position, 0xf8)
            }
        }
    }

    /**
     * Draws its data rows from items. Binding checks the holder type, so holders that are not
     * EmployeeViewHolder are left untouched.
     */
    private inner class EmployeeAdapter(context: Context) : LoadMoreAdapter(context) {
        override fun getDataCount() = items.size

        override fun bindDataViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]

            if (holder is EmployeeViewHolder) {
                // ApiConfig turns the picture path into a full URL, and a default avatar drawable
                // is passed alongside it.
                CommonUtils.setImageOrResource(holder.avatarView, ApiConfig.resolveApiUrl(item.picture), R.drawable.icon_avatar_def_40)
                holder.titleView.text = item.name
                holder.subtitleView.text = item.job_title
            }
        }

        override fun createDataViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val itemView = inflater.inflate(R.layout.item_client_employee, group, false)
            return EmployeeViewHolder(itemView)
        }
    }

}
