/*
 * Shows a paged list of target-market tasks for one goods code, loaded ten at a time from the
 * trade API for the logged-in user's company. onCreate reads the goods code, country code and
 * manage flag from the launch params, wires pull-to-refresh, load-more, the retry button and a
 * right-side filter panel, then starts the first load. Each trigger sets pageIndex and calls
 * loadTasks, whose callback clears or appends to the shared tasks list that TaskAdapter renders.
 * Confirming the filter replaces taskType and countryCode, which every later request sends.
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

import app.session.AccountManager
import app.base.BaseActivity
import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.chat.text.CommonUtils
import app.ui.recycler.LoadMoreAdapter
import app.ui.recycler.LoadingViewHolder
import app.ui.recycler.OnLoadMoreListener

import app.client.ui.CountryPickHandler
import app.industry.select.AppUtils
import c.m.d.y7.PushHelper

import com.fennovia.android.R
import com.fennovia.android.bean.CompanyGoodsCountryPageRequestParam
import com.fennovia.android.bean.TargetMarketTaskBean
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage2
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout
import com.facebook.drawee.view.SimpleDraweeView

import dream.base.ui.DreamApp
import dream.base.widget.SimpleProgressBar
import dream.base.widget.recycler_view.LoadMoreRecyclerView
import dream.base.widget.right_float_page.RightFloatPage

import retrofit2.Call
import retrofit2.Response

class VipTargetMarketTaskActivity : BaseActivity() {
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var loadMoreRecyclerView: LoadMoreRecyclerView
    private lateinit var adapter: TaskAdapter
    private lateinit var emptyPage: EmptyDataPage2
    private lateinit var checkNetworkLayout: CheckNetworkLayout

    private lateinit var filterLayout: RightFloatPage
    private lateinit var taskFilterLayout: ProjectTaskFilterLayout

    /**
     * Filter values sent with every request: countryCode starts from the launch params and is
     * overwritten when the filter is confirmed, while taskType keeps its initial value until then.
     */
    private var goodsCode = ""
    private var countryCode = ""
    private var taskType = ""
    /**
     * Shows the filter button and, together with task status "0", decides whether the detail
     * screen opens with its actions enabled.
     */
    private var canManage = false

    /**
     * One-based page number: refresh, retry and filter reset it to 1, load-more increments it, and
     * a failed later page rolls it back.
     */
    private var pageIndex = 1
    private val tasks = ArrayList<TargetMarketTaskBean.Data>()

    /**
     * When dismissOpenPage returns true the back press is consumed by the filter panel; only
     * otherwise does the activity handle it.
     */
    override fun onBackPressed() {
        if (filterLayout.dismissOpenPage())
            return

        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val params = this.params

        goodsCode = params.stringParam1
        countryCode = params.stringParam2
        canManage = params.boolParam

        setContentView(R.layout.activity_target_market_task)

        refreshLayout = setupTopArea(DreamApp.getStr(R.string.project_task_list))
        refreshLayout.setOnRefreshListener {
            pageIndex = 1
            loadTasks()
        }
        findViewById<TopWhiteAreaLayout>(R.id.top_area).apply {
            // INVISIBLE rather than GONE, so the hidden filter button still keeps its space in the
            // top bar.
            topRightAreaLayout.visibility = if (canManage) View.VISIBLE else View.INVISIBLE
            topRightAreaLayout.setOnClickListener { filterLayout.showPages() }
            rightTxtView.textSize = 16f
            rightTxtView.setText(R.string.filter)
            rightImageView.setImageResource(R.drawable.icon_filter2)
        }

        loadMoreRecyclerView = findViewById(R.id.recycler_view)
        loadMoreRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        adapter = TaskAdapter(this)
        loadMoreRecyclerView.adapter = adapter
        loadMoreRecyclerView.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                ++pageIndex
                loadTasks()
            }
        })

        emptyPage = findViewById(R.id.empty_page2)
        emptyPage.setBottomSize(1)
        emptyPage.infoView.setText(R.string.project_no_start)

        checkNetworkLayout = findViewById(R.id.check_network)
        checkNetworkLayout.setBottomWeight(1)
        checkNetworkLayout.btn.setOnClickListener {
            refreshLayout.isRefreshing = true
            pageIndex = 1
            loadTasks()
        }

        filterLayout = findViewById(R.id.more_filter_layout)
        taskFilterLayout = findViewById(R.id.vip_task_filter_layout)
        // Confirming the filter copies the chosen type and country, then reloads from page 1 with
        // the spinner shown so the old list is replaced.
        taskFilterLayout.clickSureNext = {
            taskType = taskFilterLayout.type
            countryCode = taskFilterLayout.countryCode

            refreshLayout.isRefreshing = true
            pageIndex = 1
            loadTasks()
        }

        // The country picker is tied to the current goods code and attached to the filter layout,
        // and picks are routed through a CountryPickHandler built on that layout.
        val selectTaskCountryLayout = findViewById<SelectTaskCountryLayout>(R.id.select_task_country)
        selectTaskCountryLayout.goodsCode = goodsCode
        taskFilterLayout.selectCountryLayout = selectTaskCountryLayout
        taskFilterLayout.selectCountryLayout
                ?.selectCountryNext = CountryPickHandler(taskFilterLayout)

        // The spinner is turned on by hand for the first load; onFinish turns it off again.
        refreshLayout.isRefreshing = true
        loadTasks()
    }

    private fun loadTasks() {
        // Captures the page at send time so the callback can tell whether pageIndex has moved on
        // while the request was in flight.
        val page = pageIndex
        val userData = AccountManager.instance.userData
        // Without a company code no request is sent, so the refresh spinner is cleared here.
        val companyCode = userData.companyCode ?: run {
            refreshLayout.isRefreshing = false
            return
        }

        // Page size 10; the datas.size < 10 check in onSuccess relies on this same number.
        val param = CompanyGoodsCountryPageRequestParam(companyCode,
                goodsCode, countryCode, taskType, page, 10)
        enqueueCall(ApiConfig.tradeApi.getCountryDevTask(param), object : ResultCallback<TargetMarketTaskBean>() {
            override fun onFinish(isSuccess: Boolean, throwable: Throwable?, isNetworkError: Boolean) {
                refreshLayout.isRefreshing = false
                // Example: load-more raises pageIndex to 3 and the request fails, so pageIndex
                // drops back to 2 and the next load-more asks for page 3 again; if a refresh has
                // meanwhile reset pageIndex to 1, page != pageIndex and it is left alone. A failed
                // first page does not change the footer.
                if (!isSuccess && page > 1) {
                    if (pageIndex == page)
                        pageIndex = page - 1
                    loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_ERROR)
                }
                // The retry layout follows the network-error flag for any page, and the callback
                // hides it again once a request finishes without a network error.
                checkNetworkLayout.visibility = if (isNetworkError) View.VISIBLE else View.INVISIBLE
            }

            override fun onSuccess(call: Call<TargetMarketTaskBean>, response: Response<TargetMarketTaskBean>, result: TargetMarketTaskBean?) {
                val bean: TargetMarketTaskBean? = result
                // A null body is treated as an empty page.
                val datas: List<TargetMarketTaskBean.Data> = bean?.datas ?: emptyList()

                // Page 1 replaces the list; later pages are appended after the entries already
                // shown.
                if (page == 1)
                    tasks.clear()
                tasks.addAll(datas)
                adapter.notifyDataSetChanged()

                // The empty page is hidden first and shown again only when the combined list is
                // empty, not when only the latest page is.
                emptyPage.visibility = View.INVISIBLE
                when {
                    tasks.isEmpty() -> {
                        // With no tasks at all the load-more footer is hidden rather than showing
                        // a finished state.
                        loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.GONE)
                        emptyPage.visibility = View.VISIBLE
                    }
                    // A page shorter than the page size means there is nothing more to load
                    datas.size < 10 -> loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_SUCCESS)
                    else -> loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOADING)
                }
            }
        })

    }

    override fun useLightStatusBar(): Boolean {
        return true
    }

    /**
     * Holds one labelled field row; the progress bar and icon are nullable because only the
     * progress row and the country row use them here.
     */
    private class TaskFieldViews(val view: View) {
        val titleView: TextView = view.findViewById(R.id.title_view)

        val progressBar: SimpleProgressBar? = view.findViewById(R.id.progress_bar)
        val valueView: TextView = view.findViewById(R.id.value_view)

        val iconView: SimpleDraweeView? = view.findViewById(R.id.icon_view)
    }

    private inner class TaskViewHolder(it: View) : RecyclerView.ViewHolder(it) {
        /**
         * Each item layout has eight field rows whose titles never change, so they are set once in
         * init instead of on every bind.
         */
        val statusHolder: TaskFieldViews = TaskFieldViews(it.findViewById(R.id.task_status))
        val countryHolder: TaskFieldViews = TaskFieldViews(it.findViewById(R.id.task_country))
        val typeHolder: TaskFieldViews = TaskFieldViews(it.findViewById(R.id.task0))
        val numberHolder: TaskFieldViews = TaskFieldViews(it.findViewById(R.id.task1))
        val nameHolder: TaskFieldViews = TaskFieldViews(it.findViewById(R.id.task2))
        val clientHolder: TaskFieldViews = TaskFieldViews(it.findViewById(R.id.task3))
        val progressHolder: TaskFieldViews = TaskFieldViews(it.findViewById(R.id.task4))
        val timeHolder: TaskFieldViews = TaskFieldViews(it.findViewById(R.id.task5))

        init {
            statusHolder.titleView.setText(R.string.task_status)
            countryHolder.titleView.setText(R.string.country1)
            typeHolder.titleView.setText(R.string.task_type)

            numberHolder.titleView.setText(R.string.task_number)
            nameHolder.titleView.setText(R.string.task_name)
            clientHolder.titleView.setText(R.string.target_client)
            progressHolder.titleView.setText(R.string.complete_progress)

            progressHolder.progressBar?.setRoundDrawable(null)

            timeHolder.titleView.setText(R.string.task_creation_time)

            // The click callback receives the entry of tasks for the tapped row; rows with no task
            // number do nothing.
            CommonUtils.setClick(this, it, tasks) { _, data ->
                val taskNo = data.taskno
                if (taskNo != null) {
                    // Actions are enabled only for managers and for tasks in status "0", which
                    // bindDataViewHolder shows as data preparation.
                    val canOpAction = canManage && data.status == "0"
                    // The task number is passed as the first string parameter and canOpAction as
                    // the boolean; the remaining arguments are passed as they stand.
                    PushHelper.startActivityWithStrings(this@VipTargetMarketTaskActivity,
                            VipTargetMarketTaskCompanyActivity::class.java, taskNo, null, null, null, null, canOpAction, 0, 0x178)
                }
            }
        }
    }

    private inner class TaskAdapter(context: Context) : LoadMoreAdapter(context) {

        override fun getDataCount(): Int {
            return tasks.size
        }

        /**
         * Example with 3 tasks: position 0 gives type 0, positions 1 and 2 give 1, and position 3
         * gives 1000; with an empty list position 0 falls through to 1000.
         */
        override fun getItemViewType(position: Int): Int {
            return when {
                position == 0 && tasks.isNotEmpty() -> 0
                position < tasks.size -> 1
                else -> 1000
            }
        }

        /**
         * Every data view type inflates the same item layout, so types 0 and 1 look alike here.
         */
        override fun createDataViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val itemView = inflater.inflate(R.layout.item_market_task, parent, false)

            return TaskViewHolder(itemView)
        }

        override fun bindDataViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val data = tasks[position]

            if (holder is TaskViewHolder) {
                // Unknown status codes show empty text instead of a stale value from a recycled
                // holder.
                val statusStr = when (data.status) {
                    "0" -> DreamApp.getStr(R.string.data_preparation)
                    "10" -> DreamApp.getStr(R.string.wait_select_order)
                    "20" -> DreamApp.getStr(R.string.in_execution)
                    "25" -> DreamApp.getStr(R.string.paused)
                    "30" -> DreamApp.getStr(R.string.execution_completed)
                    else -> ""
                }
                holder.statusHolder.valueView.text = statusStr

                val info = data.countryinfo
                // Visibility is set in both branches because holders are recycled, and a row
                // hidden for one task must be shown again for the next.
                if (info == null) {
                    holder.countryHolder.view.visibility = View.GONE
                } else {
                    holder.countryHolder.view.visibility = View.VISIBLE
                    holder.countryHolder.valueView.text = AppUtils.pickName(info.name_chn, info.name_en)
                    CommonUtils.setImage(ApiConfig.resolveApiUrl(info.ico), holder.countryHolder.iconView)
                }

                val typeStr = when (data.tasktype) {
                    "0" -> DreamApp.getStr(R.string.organize_information)
                    "1" -> DreamApp.getStr(R.string.telemarketing)
                    "2" -> DreamApp.getStr(R.string.email_marketing)
                    else -> ""
                }
                holder.typeHolder.valueView.text = typeStr

                holder.numberHolder.valueView.text = data.taskno
                holder.nameHolder.valueView.text = data.taskname
                holder.clientHolder.valueView.text = DreamApp.getFormattedString(R.string.count4, data.totalcompany)
                // Completed fraction, for example finished 3 of totalcompany 8 gives 0.375; a
                // total of 0 gives 0 instead of a division by zero.
                val progress = if (data.totalcompany == 0) 0f else (data.finished.toFloat() / data.totalcompany.toFloat())

                // The same fraction feeds the bar and the label: 0.375 becomes 3750, then 37.5%,
                // and 2 of 3 (0.6666…) becomes 6666, then 66.66%.
                holder.progressHolder.progressBar?.apply {
                    setProgress(progress)
                    postInvalidate()
                }
                // Percentage truncated to two decimal places
                holder.progressHolder.valueView.text = "${(progress * 10000).toInt() / 100f}%"

                holder.timeHolder.valueView.text = data.createdate
            }
        }
    }
}
