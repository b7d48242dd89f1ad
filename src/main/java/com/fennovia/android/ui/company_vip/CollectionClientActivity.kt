/*
 * Shows a paged list of collected clients, fetched 20 per page, with pull-to-refresh, load-more,
 * an empty page and a network retry prompt. pageKey and pageType come from the launch params
 * before the first load and go with every request. Each load captures the page number it asked
 * for, so a page 1 reply replaces the list while later pages append, and a failed later page rolls
 * the counter back. Collection or client-info events only set a flag, and the list reloads from
 * page 1 at the next onResume. Tapping an item opens a single-choice dialog that cancels that
 * collection.
 */
package com.fennovia.android.ui.company_vip

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.common.model.ClientInfoChangedEvent
import app.common.model.CollectionChangedEvent
import app.client.ui.CancelCollectAction
import app.client.ui.ClientListAdapter
import app.ui.recycler.LoadingViewHolder
import c.m.d.y7.PushHelper
import com.fennovia.android.R
import com.fennovia.android.bean.CollectClientBean
import com.fennovia.android.bean.CompanyGoodsCodePageParam
import com.fennovia.android.bean.VipGoods6AllClientBean
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage2
import app.base.BaseActivity
import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.ui.dialog.ProgressDialogHelper
import dream.base.ui.DreamApp
import dream.base.widget.recycler_view.LoadMoreRecyclerView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import retrofit2.Call
import retrofit2.Response

/**
 * @description: 我的收藏-客户
 */
class CollectionClientActivity : BaseActivity() {

    lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var loadMoreRecyclerView: LoadMoreRecyclerView
    private lateinit var adapter: ClientListAdapter
    private lateinit var emptyDataPage2: EmptyDataPage2
    private lateinit var checkNetworkLayout: CheckNetworkLayout
    lateinit var waitDlgHelper: ProgressDialogHelper

    /**
     * Set by either EventBus handler and cleared in onResume, so any number of events while the
     * screen is away cause only one reload.
     */
    private var needsRefresh = false
    var pageKey = ""
    var pageType = ""
    /**
     * A 1-based page index sent with each request; refresh, retry and onResume reset it to 1, and
     * load-more raises it by one.
     */
    private var pageNumber = 1
    /**
     * Passed to the adapter at creation and then changed only in place, never replaced, so the
     * adapter sees each page after notifyDataSetChanged.
     */
    private val collectedItems: MutableList<VipGoods6AllClientBean.Data> = ArrayList()


    companion object {
        const val DEFAULT_FLAG = 0
    }

    @Subscribe
    fun onCollectChanged(event: CollectionChangedEvent) {
        needsRefresh = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered before any event can arrive and unregistered in onDestroy, so the subscribers
        // only run while the activity exists.
        EventBus.getDefault().register(this)

        params.also {
            pageKey = it.stringParam1
            pageType = it.stringParam2
        }

        setContentView(R.layout.activity_collection_client)

        refreshLayout = setTopWhiteArea(R.string.my_collection)
        refreshLayout.setOnRefreshListener {
            pageNumber = 1
            loadCollections()
        }

        loadMoreRecyclerView = findViewById(R.id.recycler_view)
        loadMoreRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        adapter = ClientListAdapter(this, pageType, collectedItems)
        adapter.clickListener = {
                _, data -> cancelCollection(data)
        }
        loadMoreRecyclerView.adapter = adapter
        loadMoreRecyclerView.setOnLoadMoreListener {
            pageNumber += 1
            loadCollections()
        }

        emptyDataPage2 = findViewById(R.id.empty_page2)
        emptyDataPage2.infoView.setText(R.string.empty_data2)
        emptyDataPage2.setBottomSize(1)

        checkNetworkLayout = findViewById(R.id.check_network)
        checkNetworkLayout.setBottomWeight(1)
        checkNetworkLayout.btn.setOnClickListener {
            pageNumber = 1
            loadCollections()
        }

        waitDlgHelper = ProgressDialogHelper(this)

        // Shows the spinner for the first load; onFinish clears it whether the call succeeds or
        // fails.
        refreshLayout.isRefreshing = true

        loadCollections()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        if (needsRefresh) {
            needsRefresh = false
            refreshLayout.isRefreshing = true
            pageNumber = 1
            loadCollections()
        }
    }

    @Subscribe
    fun onTrackStateChanged(event: ClientInfoChangedEvent) {
        needsRefresh = true
    }

    override fun useLightStatusBar(): Boolean {
        return true
    }


    fun loadCollections() {
        // Captured so the callbacks act on the page this request asked for, even if pageNumber
        // changes before the reply arrives.
        val currentPageNumber = pageNumber
        val call = ApiConfig.tradeApi.getCollectCompany(CompanyGoodsCodePageParam(pageKey, pageType, currentPageNumber, 20))
        enqueueCall(call, object : ResultCallback<CollectClientBean>() {

            override fun onSuccess(call: Call<CollectClientBean>, response : Response<CollectClientBean>, result: CollectClientBean?) {
                val dataList = result?.datas ?: emptyList()

                // A page 1 reply replaces the old items, so refresh, retry and resume never
                // duplicate rows; a null result adds nothing.
                if (currentPageNumber == 1) {
                    collectedItems.clear()
                }
                collectedItems.addAll(dataList)

                emptyDataPage2.visibility = View.INVISIBLE
                // There are three outcomes here. An empty list shows the empty page. A page with
                // fewer than 20 items, for example 7, marks the end. A full page of 20 keeps
                // load-more open.
                if (collectedItems.isEmpty()) {
                    loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_EMPTY)
                    emptyDataPage2.visibility = View.VISIBLE
                }else if (dataList.size < 20) {
                    loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_SUCCESS)
                }else {
                    loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOADING)
                }
                adapter.notifyDataSetChanged()
            }

            override fun onFinish(success: Boolean, t: Throwable?, networkIssue: Boolean) {
                refreshLayout.isRefreshing = false

                if (!success) {
                    // The counter rolls back only if no newer request has moved it. For example,
                    // if page 3 fails while pageNumber is still 3, it returns to 2 and the next
                    // load-more asks for page 3 again. A failed page 1 is never rolled back.
                    if (currentPageNumber > 1 && pageNumber == currentPageNumber) {
                        pageNumber = currentPageNumber - 1
                    }
                    loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_ERROR)
                }
                // The network prompt follows networkIssue alone, whether or not the call
                // succeeded.
                checkNetworkLayout.visibility = if (networkIssue) View.VISIBLE else View.INVISIBLE
            }
        })
    }

    private fun cancelCollection(data: VipGoods6AllClientBean.Data) {
        val list = arrayOf(DreamApp.getStr(R.string.cancel_collect))
        // The dialog has a single option, and CancelCollectAction receives this activity and the
        // tapped item.
        PushHelper.showSingleChoiceDialog(this@CollectionClientActivity, list, CancelCollectAction(this@CollectionClientActivity, data))
    }
}
