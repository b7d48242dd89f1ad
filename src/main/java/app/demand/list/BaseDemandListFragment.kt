/*
 * Shows a paged list of demands in a RecyclerView and lets the user open, delete, complain about
 * or block an entry. Subclasses override loadPage to fetch the page for the current pageNo, then
 * pass the outcome to showLoadResult and bindDemands. initViews must run before any load, and the
 * subclass must assign emptyView. demandList backs the adapter, and viewedDemands mirrors the
 * saved UserSummary rows whose keys hide blocked demands. While the fragment is started, a demand
 * change event triggers a delayed refresh.
 */
package app.demand.list

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.ApiConfig
import app.base.BaseFragment
import app.chat.text.CommonUtils
import app.chat.text.ItemClickListener
import app.chat.text.MainHandlerHolder
import app.common.model.DemandChangedEvent
import app.ui.recycler.LoadingViewHolder
import app.zalnovo.Logger
import c.m.d.y7.PushHelper
import app.ui.recycler.LoadMoreAdapter
import app.user.model.UserSummary
import com.fennovia.android.R
import com.fennovia.android.bean.DemandBean
import com.fennovia.android.bean.DemandData
import com.fennovia.android.ui.demand.CompanyDemandLayout
import com.fennovia.android.ui.demand.DemandDetailActivity
import com.fennovia.android.ui.demand.DemandLayout
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import dream.base.ui.DreamApp
import dream.base.widget.recycler_view.LoadMoreRecyclerView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

abstract class BaseDemandListFragment : BaseFragment() {

    var swipeRefresh: SwipeRefreshLayout? = null

    lateinit var recyclerView: LoadMoreRecyclerView

    lateinit var adapter: DemandAdapter

    lateinit var emptyView: View

    lateinit var checkNetworkLayout: CheckNetworkLayout

    /**
     * Page number of the latest request: loadPage moves it before the fetch, and showLoadResult
     * moves it back when the fetch fails.
     */
    var pageNo = START_PAGE

    val demandList = ArrayList<DemandData>()

    /**
     * Copy of every saved UserSummary row. A demand is left out of demandList when its userid
     * followed by its demandid equals a row's name.
     */
    val viewedDemands: MutableList<UserSummary> = mutableListOf()

    fun initViews(rootView: View) {
        recyclerView = rootView.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.VERTICAL,
            false
        )
        adapter = DemandAdapter(context)
        recyclerView.adapter = adapter
        // Scrolling to the end asks for the next page, while the retry button below reloads from
        // the first page.
        recyclerView.setOnLoadMoreListener { loadPage(false) }

        checkNetworkLayout = rootView.findViewById(R.id.check_network)
        checkNetworkLayout.btn.setOnClickListener { loadPage(true) }

        viewedDemands.addAll(DreamApp.getDaoSession().userSummaryDao.queryBuilder().list())
    }

    /**
     * Only moves pageNo: a refresh resets it to START_PAGE and a load-more adds one. Overrides
     * call super first and then fetch that page.
     */
    open fun loadPage(refresh: Boolean) {
        if (refresh) {
            pageNo = START_PAGE
        } else {
            pageNo++
        }
    }

    fun showLoadResult(success: Boolean, networkIssue: Boolean) {
        if (!success) {
            recyclerView.setLoadFinish(LoadingViewHolder.LOAD_ERROR)
            // Undoes the increment so the next load-more asks for the same page again. If page 3
            // fails, pageNo drops back to 2, and the next loadPage(false) retries 3. A failed
            // refresh stays on page 1.
            if (pageNo > START_PAGE) pageNo--
        }
        swipeRefresh?.isRefreshing = false
        // The retry layout shows only when the request failed for lack of network.
        checkNetworkLayout.visibility = if (networkIssue) View.VISIBLE else View.INVISIBLE
    }

    fun bindDemands(refresh: Boolean, data: DemandBean?) {
        // A refresh replaces the list and re-reads the hidden demands, so one blocked on another
        // page stays out too; any other call appends the page.
        if (refresh) {
            demandList.clear()
            viewedDemands.clear()
            viewedDemands.addAll(DreamApp.getDaoSession().userSummaryDao.queryBuilder().list())
        }

        // A null bean or null datas counts as an empty page, which leads to the empty state when
        // the list is also empty.
        val datas = data?.datas ?: emptyList()
        datas.forEach { demand ->
            val demandInfo = "${demand.userid}${demand.demandid}"
            val any = viewedDemands.any { it.name == demandInfo }
            if (any.not()) {
                demandList.add(demand)
            }
        }

        emptyView.visibility = View.INVISIBLE
        // The footer follows the list. An empty list gives the empty footer and page. A page of
        // exactly 10 raw items, counted before hidden ones are dropped, keeps loading enabled. A
        // shorter page ends loading.
        if (demandList.isEmpty()) {
            recyclerView.setLoadFinish(LoadingViewHolder.LOAD_EMPTY)
            emptyView.visibility = View.VISIBLE
        } else if (datas.size == 10) {
            recyclerView.setLoadFinish(LoadingViewHolder.LOADING)
        } else {
            recyclerView.setLoadFinish(LoadingViewHolder.LOAD_SUCCESS)
        }

        adapter.notifyDataSetChanged()
    }

    @Subscribe
    fun onDemandChanged(event: DemandChangedEvent) {
        Logger.log("onDemandChanged")
        // Reloads from page one after 500 ms on the main handler. The event only arrives between
        // onStart and onStop, while this fragment is registered.
        MainHandlerHolder.mainHandler.postDelayed({
            loadPage(true)
        }, 500L)
    }

    override fun onStart() {
        super.onStart()
        // Registering the fragment also registers @Subscribe methods declared in subclasses, such
        // as DemandCategoryFragment.onRefreshDemand.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Reads demandList directly, so every change to that list must be followed by a notify call on
     * this adapter.
     */
    inner class DemandAdapter(context: Context) : LoadMoreAdapter(context) {

        override fun getDataCount(): Int = demandList.size

        override fun bindDataViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val view = holder.itemView
            if (view is DemandLayout) {
                view.data = demandList[position]
            } else if (view is CompanyDemandLayout) {
                view.bind(demandList[position])
            }
        }

        override fun createDataViewHolder(
            group: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            // Any type other than 0 inflates the company layout.
            val layout = if (viewType == 0) {
                R.layout.layout_demand
            } else {
                R.layout.item_demand_company
            }
            return DemandViewHolder(inflater.inflate(layout, group, false))
        }

        /**
         * Demands with itype "1" or "2" get type 1 and the company layout, and all others get type
         * 0 and the plain demand layout.
         */
        override fun getItemViewType(position: Int): Int {
            return when {
                position < demandList.size -> {
                    if (demandList[position].itype == "2" || demandList[position].itype == "1") {
                        1
                    } else {
                        0
                    }
                }

                // footer item after the last data row
                position == getDataCount() -> 1000
                else -> 0
            }
        }
    }

    /**
     * Listeners are attached once per holder, so each one reads adapterPosition at click time and
     * checks it against demandList before indexing.
     */
    inner class DemandViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            if (view is DemandLayout) {
                view.moreOperateView?.visibility = View.VISIBLE
                view.moreOperateView?.let {
                    // The menu offers complaint at index 0 and block at index 1, which are the
                    // indexes ComplaintChoiceHandler checks.
                    CommonUtils.setClick(this, it, demandList) { _, demand ->
                        PushHelper.showSingleChoiceDialog(
                            context,
                            arrayOf(
                                DreamApp.getStr(R.string.complaint),
                                DreamApp.getStr(R.string.block),
                            ),
                            ComplaintChoiceHandler(this@BaseDemandListFragment, demand)
                        )
                    }
                }
                view.singleLineCode = true
                view.maxThreeLineRemark = true
                view.checkIsShowDeleteView = true
                view.deleteView?.setOnClickListener {
                    val position = adapterPosition
                    if (position >= 0 && position < demandList.size) {
                        val message = DreamApp.getStr(R.string.delete_demand_sure)
                        // The row index is taken when delete is tapped and handed to
                        // DeleteDemandCallback, which removes that index after the server
                        // confirms.
                        PushHelper.showConfirmDialog(context, message, null, null) {
                            val demandId = demandList[position].demandid
                            // A demand without an id can't be deleted or opened, so the tap does
                            // nothing.
                            if (demandId != null) {
                                enqueueCall(
                                    ApiConfig.demandApi.deleteDemand(demandId),
                                    DeleteDemandCallback(this@BaseDemandListFragment, position)
                                )
                            }
                        }
                    }
                }

                view.setOnClickListener(
                    ItemClickListener(this, demandList, { index, demand ->
                        val demandId = demand.demandid
                        if (demandId != null) {
                            DemandDetailActivity.start(context, demandId, false)
                        }
                    }))
            } else if (view is CompanyDemandLayout) {
                view.setOnClickListener {
                    val position = adapterPosition
                    if (position >= 0 && position < demandList.size) {
                        val demandId = demandList[position].demandid
                        if (demandId != null) {
                            // Passes true for the company layout, whereas the plain layout passes
                            // false.
                            DemandDetailActivity.start(context, demandId, true)
                        }
                    }
                }
            }
        }
    }

    companion object {
        const val START_PAGE = 1
    }
}
