/*
 * Shows a paged list of companies for one market code, fetched 20 at a time from the trade API,
 * with pull-to-refresh, load-more, an empty-data page and a network retry page. onCreate reads the
 * market code and the delete-mode flag from params, wires the views, then requests page 1 through
 * loadCompanies. Each successful answer either replaces or extends the shared companies list,
 * which CompanyAdapter reads directly for counts and binding. Each row's view holder attaches
 * click handlers: one opens the company's home page and, in delete mode, another asks for
 * confirmation before running a delete action for that row.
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
import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.base.BaseActivity
import app.chat.text.CommonUtils
import app.chat.text.ItemClickListener
import app.client.ui.DeleteTaskAction
import app.industry.select.AppUtils
import app.ui.dialog.ProgressDialogHelper
import app.ui.recycler.LoadMoreAdapter
import app.ui.recycler.LoadingViewHolder
import c.m.d.y7.PushHelper
import com.fennovia.android.R
import com.fennovia.android.bean.TaskNoBean
import com.fennovia.android.bean.TaskNoParam
import com.fennovia.android.ui.company_home.CompanyHomeActivity
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage2
import com.facebook.drawee.view.SimpleDraweeView
import dream.base.http.base2.HttpResult
import dream.base.ui.DreamApp
import dream.base.widget.recycler_view.LoadMoreRecyclerView
import retrofit2.Call
import retrofit2.Response

class VipTargetMarketTaskCompanyActivity : BaseActivity() {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var loadMoreRecyclerView: LoadMoreRecyclerView
    private lateinit var adapter: CompanyAdapter
    private lateinit var emptyDataPage2: EmptyDataPage2
    private lateinit var checkNetworkLayout: CheckNetworkLayout
    lateinit var waitDlgHelper: ProgressDialogHelper

    /**
     * Read only when a CompanyViewHolder is created, so it has to be set before the adapter makes
     * any rows.
     */
    private var deleteMode = false
    var marketCode = ""

    /**
     * Shared by the loader, the adapter and the row click listeners; it is changed only inside
     * onSuccess.
     */
    private val companies = ArrayList<TaskNoBean.Data>()

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Both values are read before any request or view holder exists, so the first load and
        // every row see them.
        params.run {
            marketCode = stringParam1
            deleteMode = boolParam
        }
        setContentView(R.layout.activity_target_market_task_company)
        refreshLayout = initTopAreaById(R.string.company_list)
        // Resetting to page 1 makes the answer clear the list instead of appending to it.
        refreshLayout.setOnRefreshListener {
            page = 1
            loadCompanies()
        }
        loadMoreRecyclerView = findViewById(R.id.recycler_view)
        loadMoreRecyclerView.layoutManager = LinearLayoutManager(this)
        adapter = CompanyAdapter(this)
        loadMoreRecyclerView.adapter = adapter
        // The page is advanced before the request; onFinish steps it back if that request fails.
        loadMoreRecyclerView.setOnLoadMoreListener {
            page += 1
            loadCompanies()
        }
        emptyDataPage2 = findViewById(R.id.empty_page2)
        emptyDataPage2.setBottomSize(1)
        emptyDataPage2.infoView.setText(R.string.empty_data2)
        checkNetworkLayout = findViewById(R.id.check_network)
        checkNetworkLayout.setBottomWeight(1)
        checkNetworkLayout.btn.setOnClickListener {
            page = 1
            loadCompanies()
        }
        waitDlgHelper = ProgressDialogHelper(this@VipTargetMarketTaskCompanyActivity)

        // The first load is not started by a swipe, so the spinner is turned on by hand.
        refreshLayout.isRefreshing = true
        loadCompanies()
    }

    /**
     * The 1-based page number of the latest request; load-more and refresh change it before
     * calling loadCompanies.
     */
    var page = 1
    fun loadCompanies() {
        // the page this request was made for, not the page at the time the answer arrives
        val requestPage = page
        enqueueCall(
            ApiConfig.tradeApi.getCompanyListByTask(
                TaskNoParam(
                    marketCode,
                    requestPage,
                    20
                )
            ),
            object : ResultCallback<HttpResult>() {
                override fun onSuccess(
                    call: Call<HttpResult>,
                    response: Response<HttpResult>,
                    result: HttpResult
                ) {
                    // A null result is handled as an empty page.
                    val taskNoBean = result as TaskNoBean?
                    val taskNoList = taskNoBean?.datas ?: emptyList()
                    // Page 1 replaces the list and later pages append; for example, a third page
                    // of 20 rows grows the list from 40 to 60.
                    if (requestPage == 1) {
                        companies.clear()
                    }
                    companies.addAll(taskNoList)
                    // The empty page is hidden first and shown again only if nothing has been
                    // loaded at all.
                    emptyDataPage2.visibility = View.INVISIBLE
                    if (companies.isEmpty()) {
                        emptyDataPage2.visibility = View.VISIBLE
                        loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.GONE)
                    } else {
                        // A full page of 20 means more rows may exist, so the footer stays in
                        // loading state; a short page such as 7 rows ends paging. If the last page
                        // holds exactly 20, the next request returns 0 rows and then ends paging.
                        if (taskNoList.size >= 20) {
                            loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOADING)
                        } else {
                            loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_SUCCESS)
                        }
                    }
                    adapter.notifyDataSetChanged()
                }

                // Runs after both success and failure, so the spinner is stopped here; the retry
                // layout is shown only for network errors.
                override fun onFinish(success: Boolean, e: Throwable?, networkError: Boolean) {
                    refreshLayout.isRefreshing = false
                    checkNetworkLayout.visibility = if (networkError) {
                        View.VISIBLE
                    } else {
                        View.INVISIBLE
                    }
                    if (!success) {
                        // If loading page 3 fails while page is still 3, page becomes 2 so the
                        // next scroll asks for page 3 again. The equality check leaves page alone
                        // when a refresh has reset it to 1 in the meantime.
                        if (requestPage > 1 && page == requestPage) {
                            page = requestPage - 1
                        }
                        loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_ERROR)
                    }
                }
            })
    }

    inner class CompanyAdapter(context: Context) : LoadMoreAdapter(context) {
        override fun getDataCount(): Int {
            return companies.size
        }

        override fun bindDataViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val company = companies[position]
            // Only CompanyViewHolder instances are bound; any other holder type is left untouched
            // here.
            if (holder is CompanyViewHolder) {
                CommonUtils.setImage(
                    ApiConfig.resolveApiUrl(company.photo),
                    holder.companyIcon
                )
                AppUtils.setTextPairSmart(
                    holder.companyName,
                    holder.companyNameEn,
                    company.companyname,
                    company.companyname_en
                )
                CommonUtils.setImage(
                    ApiConfig.resolveApiUrl(company.countryinfo?.ico),
                    holder.countryIcon
                )
                // Rows without country info show an empty name rather than a stale one from a
                // recycled holder.
                holder.countryName.text = company.countryinfo?.name ?: ""
            }
        }

        override fun createDataViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = inflater.inflate(R.layout.item_target_market_task_company, parent, false)
            return CompanyViewHolder(view)
        }
    }

    inner class CompanyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val companyIcon: SimpleDraweeView
        val companyName: TextView
        val companyNameEn: TextView
        val countryIcon: SimpleDraweeView
        val countryName: TextView
        val deleteView: View

        init {
            companyIcon = view.findViewById(R.id.company_icon)
            companyName = view.findViewById(R.id.company_name1)
            companyNameEn = view.findViewById(R.id.company_name2)
            countryIcon = view.findViewById(R.id.icon_country)
            countryName = view.findViewById(R.id.country_name)
            deleteView = view.findViewById(R.id.delete_view)
            // The position argument is ignored; the row's data goes to DeleteTaskAction, which the
            // confirm dialog receives as its action.
            val deleteAction: (position: Int, data: TaskNoBean.Data) -> Unit =
                { _, data ->
                    PushHelper.showConfirmDialog(
                        this@VipTargetMarketTaskCompanyActivity,
                        DreamApp.getLocalizedString(R.string.delete_company_confirm),
                        null,
                        null,
                        DeleteTaskAction(this@VipTargetMarketTaskCompanyActivity, data)
                    )
                }
            val openAction: (position: Int, data: TaskNoBean.Data) -> Unit =
                { _, data ->
                    data.companycode?.let {
                        PushHelper.startActivityWithString(
                            this@VipTargetMarketTaskCompanyActivity,
                            CompanyHomeActivity::class.java,
                            it
                        )
                    }
                }

            // The flag is checked once per holder, so changing deleteMode later would not update
            // rows already created.
            if (deleteMode) {
                deleteView.visibility = View.VISIBLE
                deleteView.setOnClickListener(ItemClickListener(this, companies, deleteAction))
            } else {
                deleteView.visibility = View.GONE
            }
            // The whole row opens the company page, while the delete view carries its own
            // listener.
            view.setOnClickListener(ItemClickListener(this, companies, openAction))
        }
    }

    /**
     * Asks the base activity for a light status bar.
     */
    override fun useLightStatusBar(): Boolean {
        return true
    }

}
