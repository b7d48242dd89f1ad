/*
 * Shows a paged list of demands whose source depends on demandType: types 0 and 2 run a keyword
 * search, 1 uses filter data returned by the goods code selection screen, 3 loads by userId and 4
 * by companyId. refresh(clear) resets or advances the page and dispatches to one loader. Every
 * loader sends its result to handleDemandResult, which rebuilds the shared dataList and the footer
 * state, and to handleLoadState, which rolls the page back on failure. The adapter and view
 * holders read dataList directly and pick a layout from each item's itype.
 */
package com.fennovia.android.ui.demand

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.recycler.LoadingViewHolder
import com.fennovia.android.R
import app.industry.select.AppUtils
import com.fennovia.android.bean.DemandBean
import com.fennovia.android.bean.DemandData
import com.fennovia.android.bean.SelectDemandData
import app.common.model.DemandChangedEvent
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage
import dream.base.config.AppConfig
import app.session.AccountManager
import c.m.d.y7.PushHelper
import app.api.ApiConfig
import app.api.callback.ResultCallback
import dream.base.http.base2.HttpResult
import app.base.BaseFragment
import dream.base.ui.DreamApp
import dream.base.ui.web.WebActivity
import app.chat.text.MainHandlerHolder
import app.zalnovo.Logger
import dream.base.widget.recycler_view.LoadMoreRecyclerView
import app.ui.recycler.OnLoadMoreListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import retrofit2.Call
import retrofit2.Response

// 需求列表页：按类型展示关键字搜索、筛选、用户发布或企业发布的需求
class DemandFragment : BaseFragment() {

    /**
     * Shown and made clickable only when demandType is 1; no branch of updateEmptyView hides it
     * again.
     */
    private var filterLayout: View? = null
    private var filterLine: View? = null
    private var recyclerView: LoadMoreRecyclerView? = null
    private var adapter: DemandAdapter? = null
    var emptyPage: EmptyDataPage? = null
        private set
    private var checkNetwork: CheckNetworkLayout? = null
    /**
     * Not assigned here, so it stays null unless the host sets it; this class only starts and
     * stops its spinner.
     */
    var refreshLayout: SwipeRefreshLayout? = null

    /**
     * When true at view creation, the first page is requested right away.
     */
    var needRefresh = false
    // 设置类型时同时更新空页面视图
    var demandType = -1
        set(value) {
            // Before onCreateView the views are still null, so updateEmptyView has no effect and
            // onCreateView applies it again.
            field = value
            updateEmptyView(value)
        }
    /**
     * Read by the keyword search for types 0 and 2, while userId serves type 3 and companyId
     * serves type 4.
     */
    var keyword = ""
    var userId = ""
    var companyId = ""
    /**
     * One-based page index, moved by refresh before each request and moved back by handleLoadState
     * when the request fails.
     */
    private var page = 1
    /**
     * The single backing list, shared by the adapter, the holders' click handlers and
     * deleteDemand.
     */
    private val dataList = ArrayList<DemandData>()
    // 筛选页返回的选择结果
    private var selectedGoodsCode = ""
    /**
     * Request body for type 1; page is copied into it before each call and searchtag is refilled
     * from the selection result.
     */
    private val filterData = SelectDemandData()
    // 当前日期字符串, 传给每个需求条目
    private val dateString = PushHelper.formatDate(System.currentTimeMillis(), "yyyy-MM-dd")

    override fun onCreateView(inflater: LayoutInflater, c: ViewGroup?, b: Bundle?): View {
        val v = inflater.inflate(R.layout.fragment_demand, c, false)

        filterLayout = v.findViewById(R.id.filter_layout)
        filterLine = v.findViewById(R.id.filter_line)

        recyclerView = v.findViewById(R.id.recycler_view)
        recyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        adapter = DemandAdapter(requireContext())
        recyclerView?.adapter = adapter
        // Scrolling to the end appends the next page through refresh(false).
        recyclerView?.setOnLoadMoreListener(object : OnLoadMoreListener {

            override fun onLoadMore() {
                refresh(false)
            }
        })

        emptyPage = v.findViewById(R.id.empty_page)
        // Applies a type that was set before the empty page view existed.
        if (demandType != -1) {
            updateEmptyView(demandType)
        }
        checkNetwork = v.findViewById(R.id.check_network)
        // The retry button reloads from page 1.
        checkNetwork?.btn?.setOnClickListener { refresh(true) }

        if (needRefresh) {
            refresh(true)
        }
        // Paired with unregister in onDestroyView, so change events only arrive while the view
        // exists.
        EventBus.getDefault().register(this)
        return v
    }

    // 需求信息更新后事件处理函数, 延迟500毫秒后刷新页面
    @Subscribe
    fun onDemandChanged(e: DemandChangedEvent) {
        Logger.log("onDemandChanged")
        // Reloads from page 1 after 500 ms, on the main handler.
        MainHandlerHolder.mainHandler.postDelayed({ refresh(true) }, 500)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    // 根据需求类型更新空页面视图
    private fun updateEmptyView(demandType: Int) {
        when (demandType) {
            0 -> {
                emptyPage?.setTitle(R.string.publish_demand_empty)
                emptyPage?.clickInfoView?.visibility = View.GONE
            }

            1 -> {
                emptyPage?.setTitle(R.string.demand_empty)
                emptyPage?.clickInfoView?.visibility = View.GONE
                filterLayout?.visibility = View.VISIBLE
                // Opening the filter page starts request code 1, which onActivityResult handles.
                filterLayout?.setOnClickListener { openFilterPage() }
                filterLine?.visibility = View.VISIBLE
            }

            2 -> {
                emptyPage?.setTitle(R.string.goods_demand_empty)
                emptyPage?.clickInfoView?.visibility = View.GONE
            }

            3 -> {
                val user = AccountManager.instance.userData
                // For type 3, a signed-in user viewing their own list gets a button that opens
                // CreateDemandActivity; other viewers see only the title.
                if (user != null && TextUtils.equals(user.userId, userId)) {
                    emptyPage?.setTitle(R.string.you_publish_demand_empty)
                    emptyPage?.clickInfoView?.apply { visibility = View.VISIBLE; setText(R.string.publish_demand) }?.setOnClickListener(View.OnClickListener {
                        CreateDemandActivity.start(context)
                    })
                } else {
                    emptyPage?.setTitle(R.string.user_publish_demand_empty)
                }
            }

            4 -> {
                emptyPage?.setTitle("该业务员暂无发布的需求")
                emptyPage?.clickInfoView?.visibility = View.GONE
            }
        }
    }

    // 打开筛选页
    private fun openFilterPage() {
        val intent = Intent(context, SelectGoodsCodeActivity::class.java)
        intent.putExtra("select_demand", selectedGoodsCode)
        // Request code 1 must match the branch in onActivityResult.
        startActivityForResult(intent, 1)
    }

    // 按关键字搜索需求
    private fun searchDemands(clear: Boolean) {
        // The page size of 10 matches the full-page check in handleDemandResult; types 0 and 2
        // send the same request and only keyword varies.
        val call = ApiConfig.demandApi.getDemand("", keyword, "", page, 10, "0")
        enqueueCall(call, object : ResultCallback<DemandBean>() {

            override fun onSuccess(call: Call<DemandBean>, resp: Response<DemandBean>, data: DemandBean?) {
                handleDemandResult(clear, data)
            }

            override fun onFinish(success: Boolean, t: Throwable?, networkIssue: Boolean) {
                super.onFinish(success, t, networkIssue)
                handleLoadState(success, networkIssue)
            }
        })
    }

    // 按筛选条件加载需求
    private fun loadFilteredDemands(clear: Boolean) {
        // filterData is reused across calls, so the current page must be written into it before
        // each request.
        filterData.page = page
        val call = ApiConfig.demandApi.getFollowDemand(filterData)
        enqueueCall(call, object : ResultCallback<DemandBean>() {

            override fun onSuccess(call: Call<DemandBean>, resp: Response<DemandBean>, data: DemandBean?) {
                handleDemandResult(clear, data)
            }

            override fun onFinish(success: Boolean, t: Throwable?, networkIssue: Boolean) {
                super.onFinish(success, t, networkIssue)
                handleLoadState(success, networkIssue)
            }
        })
    }

    // 加载用户发布的需求
    private fun loadUserDemands(clear: Boolean) {
        val call = ApiConfig.demandApi.getDemandByUser(userId, page, 10)
        enqueueCall(call, object : ResultCallback<DemandBean>() {

            override fun onSuccess(call: Call<DemandBean>, resp: Response<DemandBean>, data: DemandBean?) {
                handleDemandResult(clear, data)
            }

            override fun onFinish(success: Boolean, t: Throwable?, networkIssue: Boolean) {
                super.onFinish(success, t, networkIssue)
                handleLoadState(success, networkIssue)
            }
        })
    }

    // 加载企业发布的需求
    private fun loadCompanyDemands(clear: Boolean) {
        val call = ApiConfig.tradeApi.getCompanyDemand(companyId, page, 10)
        enqueueCall(call, object : ResultCallback<DemandBean>() {

            override fun onSuccess(call: Call<DemandBean>, resp: Response<DemandBean>, data: DemandBean?) {
                handleDemandResult(clear, data)
            }

            override fun onFinish(success: Boolean, t: Throwable?, networkIssue: Boolean) {
                super.onFinish(success, t, networkIssue)
                handleLoadState(success, networkIssue)
            }
        })
    }

    // 刷新页面
    fun refresh(clear: Boolean) {
        // For example, if page is 3, a load more request asks for page 4, and if that fails
        // handleLoadState moves page back to 3; clear always restarts at 1.
        if (clear) {
            page = 1
        } else {
            page++
        }

        // With any other type, such as the initial -1, no request is sent, but page has already
        // changed.
        when (demandType) {
            0, 2 -> searchDemands(clear)
            1 -> loadFilteredDemands(clear)
            3 -> loadUserDemands(clear)
            4 -> loadCompanyDemands(clear)
        }
    }

    private fun handleDemandResult(clear: Boolean, data: DemandBean?) {
        // Cleared only once the response arrives, so the old rows stay visible while a refresh is
        // running.
        if (clear) {
            dataList.clear()
        }
        // A null body or null datas counts as an empty page, so a cleared refresh with no data
        // shows the empty page.
        val datas = data?.datas ?: emptyList()
        dataList.addAll(datas)

        emptyPage?.visibility = View.INVISIBLE

        if (dataList.isEmpty()) {
            recyclerView?.setLoadFinish(LoadingViewHolder.LOAD_EMPTY)
            emptyPage?.visibility = View.VISIBLE
        } else {
            // 返回满一页时还可继续加载
            if (datas.size == 10) {
                recyclerView?.setLoadFinish(LoadingViewHolder.LOADING)
            } else {
                recyclerView?.setLoadFinish(LoadingViewHolder.GONE)
            }
        }
        adapter?.notifyDataSetChanged()
    }

    private fun handleLoadState(success: Boolean, networkIssue: Boolean) {
        // The page > 1 guard keeps the index at or above 1 when the first page fails.
        if (!success) {
            recyclerView?.setLoadFinish(LoadingViewHolder.LOAD_ERROR)
            if (page > 1) page--
        }
        refreshLayout?.isRefreshing = false
        // The network check layout is shown only when the failure was reported as a network issue.
        checkNetwork?.setVisibility(if (networkIssue) View.VISIBLE else View.INVISIBLE)
    }

    // 删除发布的需求
    private fun deleteDemand(position: Int) {
        // A row with no demandid sends no request.
        val id = dataList[position].demandid ?: return
        enqueueCall(ApiConfig.demandApi.deleteDemand(id), object : ResultCallback<HttpResult>() {

            override fun onSuccess(call: Call<HttpResult>, resp: Response<HttpResult>, data: HttpResult?) {
                // Removes the position captured when delete was clicked, after the request
                // completes.
                dataList.removeAt(position)
                adapter?.notifyDataSetChanged()
                // 列表已空时重新加载
                if (dataList.size == 0) {
                    // An emptied list is reloaded from page 1 after 500 ms, which shows either new
                    // rows or the empty page.
                    MainHandlerHolder.mainHandler.postDelayed({ refresh(true) }, 500)
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            1 -> {
                // Cancelling, or returning an empty string, keeps the previous filter and sends no
                // request.
                if (resultCode == Activity.RESULT_OK) {
                    selectedGoodsCode = data?.getStringExtra("data") ?: ""
                    if (selectedGoodsCode.isNotEmpty()) {
                        // Tags are replaced, not merged: the list is cleared and then filled by
                        // parsing the JSON array string.
                        filterData.searchtag.clear()
                        AppUtils.parseJsonArrayInto(selectedGoodsCode, filterData.searchtag)
                        // The spinner is started here and stopped by handleLoadState when the
                        // request finishes.
                        refreshLayout?.isRefreshing = true
                        refresh(true)
                    }
                }
            }
        }
    }

    // 需求列表适配器
    inner class DemandAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        val inflater: LayoutInflater = LayoutInflater.from(context)

        override fun onCreateViewHolder(p: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return createDemandViewHolder(p, viewType)
        }

        override fun getItemCount(): Int {
            return dataList.size
        }

        protected fun createDemandViewHolder(p: ViewGroup, viewType: Int): DemandViewHolder {
            // View type 1 gets the company layout; every other value gets the regular demand
            // layout.
            val id = if (viewType == 0) {
                R.layout.layout_demand
            } else {
                R.layout.item_demand_company
            }
            val v = inflater.inflate(id, p, false)
            return DemandViewHolder(v)
        }

        override fun getItemViewType(position: Int): Int {
            if (position < dataList.size) {
                // Only an itype of exactly "1" gives view type 1; null or any other value gives 0.
                return if (dataList[position].itype == "1") {
                    1
                } else {
                    0
                }
            }
            // Positions beyond dataList fall back to the default view type.
            return super.getItemViewType(position)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val v = holder.itemView
            // The holder's item view class decides the binding: DemandLayout takes the item
            // through its data property, and CompanyDemandLayout through bind.
            if (v is DemandLayout) {
                v.data = dataList[position]
            } else if (v is CompanyDemandLayout) {
                v.bind(dataList[position])
            }
        }
    }

    inner class DemandViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        /**
         * Holders are set up once, when created; click handlers read adapterPosition only at click
         * time, so recycled holders act on the row they currently show.
         */
        init {
            if (v is DemandLayout) {
                v.singleLineCode = true
                v.maxThreeLineRemark = true
                v.currentDate = dateString
                // 删除需求
                v.deleteView?.setOnClickListener {
                    val pos = adapterPosition
                    // The bounds check skips clicks when there is no position (-1) or the row has
                    // already been removed.
                    if (0 <= pos && pos < dataList.size) {
                        PushHelper.showConfirmDialog(context, DreamApp.getStr(R.string.delete_demand_sure), null, null) {
                            deleteDemand(pos)
                        }
                    }
                }

                // 在用户发布的需求列表中隐藏聊天
                v.hideChat = demandType == 3
                if (v.hideChat) {
                    v.msgView?.visibility = View.GONE
                }

                v.setOnClickListener {
                    val pos = adapterPosition
                    if (0 <= pos && pos < dataList.size) {
                        // A null demandid is passed on as an empty string.
                        DemandDetailActivity.start(requireContext(), dataList[pos].demandid ?: "", false)
                    }
                }
            } else if (v is CompanyDemandLayout) {
                v.setOnClickListener {
                    val pos = adapterPosition
                    if (0 <= pos && pos < dataList.size) {
                        val data = dataList[pos]
                        // The page address is the configured web base URL plus "supply-info/?id="
                        // and the demand id.
                        val url = AppConfig.get().webBaseUrl + "supply-info/?id=" + data.demandid
                        val title = data.title ?: ""
                        // The description joins the formatted code, price, unit, currency unit and
                        // company type, followed by a validity label and the deadline; title and
                        // image are passed with it to WebActivity.
                        var description = "" + "" +
                                AppUtils.formatCode4(data.hscode) + "" +
                                data.price + "" + data.unit + "" +
                                data.currencyunit + "" +
                                data.companytype + " , 【有效期至】  " +
                                data.deadline
                        val imageUrl = ApiConfig.resolveImageUrl(data.plan_pic)

                        WebActivity.start(requireContext(), url, "", true, title, description, imageUrl)
                    }
                }
            }
        }
    }

    companion object
}
