/*
 * Shows a filtered, paged list of client companies with a total count, loading 20 per page. The
 * public filter fields go into every request. loadData(true) starts over from page 1, scrolling
 * calls loadData(false), and the network panel's button retries from page 1. Results merge into
 * the public items list. countView and refreshLayout are nullable public fields that are never set
 * here, so their updates are skipped while they are null. A ClientInfoChangedEvent marks the list
 * stale, and the next onResume reloads it. The register in onCreateView must stay paired with the
 * unregister in onDestroyView.
 */
package com.fennovia.android.ui.company_vip

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.common.model.ClientInfoChangedEvent
import app.client.ui.ClientListAdapter
import app.ui.recycler.LoadingViewHolder
import com.fennovia.android.R
import com.fennovia.android.bean.VipGoods6AllClientBean
import com.fennovia.android.bean.VipGoods6FilterClientParam
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage2
import dream.base.ui.DreamApp
import dream.base.widget.recycler_view.LoadMoreRecyclerView
import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.base.BaseFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import retrofit2.Call
import retrofit2.Response

class ClientListFragment : BaseFragment() {
    /**
     * Set in onCreateView. loadData does nothing while it is null, so calls made before the view
     * exists are ignored.
     */
    private var rootView: View? = null
    lateinit var loadMoreRecyclerView: LoadMoreRecyclerView
    lateinit var adapter: ClientListAdapter
    private lateinit var emptyDataPage: EmptyDataPage2
    private lateinit var checkNetworkLayout: CheckNetworkLayout

    var countView: TextView? = null
    var refreshLayout: SwipeRefreshLayout? = null

    /**
     * Set when a ClientInfoChangedEvent arrives and consumed by the next onResume.
     */
    private var needRefresh = false
    /**
     * Page counter starting at 1, advanced before each load-more request.
     */
    private var page = 1
    val items = ArrayList<VipGoods6AllClientBean.Data>()

    /**
     * Sent with every request. A change takes effect on the next loadData call, and loadData(true)
     * is needed to drop rows fetched with the old values.
     */
    var filterName = ""
    var filterCompany = ""
    var filterIndustry = ""
    var filterRegion = ""
    var filterSource = ""
    var filterStatus = ""
    var filterOrder = ""

    fun loadData(isRefresh: Boolean) {
        if (rootView == null) {
            return
        }

        // A refresh resets to page 1. Otherwise the counter advances first, for example from 2 to
        // 3, and is stepped back if that request fails.
        page = if (isRefresh) 1 else page + 1
        val requestPage = page
        val pageSize = 20
        val param = VipGoods6FilterClientParam(filterName, filterCompany, filterIndustry, filterRegion, filterSource, filterStatus, filterOrder, requestPage, pageSize)
        val call = ApiConfig.tradeApi.getCustomCompany(param)

        enqueueCall(call, object : ResultCallback<VipGoods6AllClientBean>() {
            override fun onFinish(success: Boolean, error: Throwable?, networkIssue: Boolean) {
                // INVISIBLE keeps the panel's space in the layout, unlike GONE.
                checkNetworkLayout.visibility = if (networkIssue) View.VISIBLE else View.INVISIBLE

                if (!success) {
                    // Only a load-more page is undone, and only if no later call has changed page
                    // since.
                    if (!isRefresh && page == requestPage) {
                        page = requestPage - 1
                    }
                    loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_ERROR)
                }

                refreshLayout?.isRefreshing = false
            }

            override fun onSuccess(call: Call<VipGoods6AllClientBean>?, response: Response<VipGoods6AllClientBean>?, bean: VipGoods6AllClientBean?) {
                val list = bean?.datas ?: emptyList()

                if (requestPage == 1) {
                    items.clear()
                }

                items.addAll(list)
                emptyDataPage.visibility = View.INVISIBLE

                // If items is empty after merging, page 1 came back empty, so the footer shows its
                // empty state alongside the empty page.
                if (items.isEmpty()) {
                    loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_EMPTY)
                    emptyDataPage.visibility = View.VISIBLE
                } else {
                    // Exactly 20 rows keeps load-more active. Fewer rows end it.
                    if (list.size == pageSize) {
                        loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOADING)
                    } else {
                        loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_SUCCESS)
                    }
                }

                adapter.notifyDataSetChanged()

                // The total comes from totalcnt rather than items.size, so it counts every match,
                // not just the loaded rows. A missing bean shows 0.
                val count = bean?.totalcnt ?: 0
                countView?.text = DreamApp.getFormattedString(R.string.count2, count)
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_client_list, group, false)
        rootView = view

        loadMoreRecyclerView = view.findViewById(R.id.recycler_view)
        loadMoreRecyclerView.layoutManager = LinearLayoutManager(hostContext, RecyclerView.VERTICAL, false)

        loadMoreRecyclerView.setOnLoadMoreListener { loadData(false) }

        emptyDataPage = view.findViewById(R.id.empty_page2)
        emptyDataPage.infoView.setText(R.string.no_customer_data)

        checkNetworkLayout = view.findViewById(R.id.check_network)
        checkNetworkLayout.btn.setOnClickListener { loadData(true) }

        // Registered so onTrackStateChanged receives events. onDestroyView unregisters it.
        EventBus.getDefault().register(this)

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()

        // The flag is cleared before loading, so several events received while away cause just one
        // reload.
        if (needRefresh) {
            needRefresh = false
            refreshLayout?.isRefreshing = true
            loadData(true)
        }
    }

    /**
     * Only flags the list. The reload waits for the next onResume, even if the fragment is already
     * resumed when the event arrives.
     */
    @Subscribe
    fun onTrackStateChanged(event: ClientInfoChangedEvent) {
        needRefresh = true
    }
}
