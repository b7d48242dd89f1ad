/*
 * Shows a company's recharge records as a paged list. pageIndex is the page to request next: swipe
 * refresh and the retry button reset it to 1, and load-more increments it before calling
 * loadRecords, which asks for 20 records per page. On success page 1 replaces dataList and later
 * pages append to it, then the list footer state and the empty page are set; onFinish stops the
 * spinner, shows or hides the network-error layout and undoes the page increment when a later page
 * fails. RecordAdapter reads dataList directly.
 */
package com.fennovia.android.ui.business_account

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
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
import com.fennovia.android.bean.BusinessRechargeRecordBean
import com.fennovia.android.bean.CompanyCodeParam2
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage2
import dream.base.http.base2.HttpResult
import dream.base.ui.DreamApp
import dream.base.widget.recycler_view.LoadMoreRecyclerView
import retrofit2.Call
import retrofit2.Response

class BusinessRechargeRecordActivity : BaseActivity() {

    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var loadMoreRecyclerView: LoadMoreRecyclerView
    private lateinit var adapter: RecordAdapter
    private lateinit var emptyDataPage: EmptyDataPage2
    private lateinit var checkNetworkLayout: CheckNetworkLayout

    /**
     * Shared by the callbacks and RecordAdapter; it is cleared only when a page-1 request
     * succeeds.
     */
    private val dataList = ArrayList<BusinessRechargeRecordBean.Data>()
    /**
     * Page numbers start at 1.
     */
    private var pageIndex = 1
    var companyCode = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_business_recharge_record)
        companyCode = stringParam
        refreshLayout = setTopWhiteArea(R.string.bill)
        refreshLayout.setOnRefreshListener {
            // Resetting to 1 makes the next successful reply replace dataList instead of appending
            // to it.
            pageIndex = 1
            loadRecords()
        }

        loadMoreRecyclerView = findViewById(R.id.recycler_view)
        loadMoreRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        loadMoreRecyclerView.adapter = RecordAdapter(this).also { adapter = it }
        loadMoreRecyclerView.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                // The page number moves forward before the request; if that page fails, onFinish
                // moves it back.
                pageIndex++
                loadRecords()
            }
        })

        emptyDataPage = findViewById(R.id.empty_page2)
        emptyDataPage.infoView.setText(R.string.recharge_record_empty)
        emptyDataPage.setBottomSize(1)

        checkNetworkLayout = findViewById(R.id.check_network)
        checkNetworkLayout.btn?.setOnClickListener {
            pageIndex = 1
            loadRecords()
        }
        checkNetworkLayout.setBottomWeight(1)

        refreshLayout.isRefreshing = true
        loadRecords()
    }

    fun loadRecords() {
        // The local copy keeps the page this request asked for, so the callbacks judge by it even
        // if the field changes before the reply arrives.
        val pageIndex = pageIndex
        enqueueCall(ApiConfig.companyApi.getRechargeRecord(
                CompanyCodeParam2(companyCode, pageIndex, 20)),
                object : ResultCallback<HttpResult?>() {
                    override fun onFinish(success: Boolean, error: Throwable?, networkIssue: Boolean) {
                        refreshLayout.isRefreshing = false
                        if (!success) loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_ERROR)
                        // The rollback happens only if the field still holds this request's page.
                        // For example, page 3 fails while the field is 3, so it becomes 2 and the
                        // next load-more asks for page 3 again; if a refresh has set it to 1
                        // meanwhile, it is left alone, and page 1 is never rolled back.
                        if (!success && pageIndex > 1 && this@BusinessRechargeRecordActivity.pageIndex == pageIndex) this@BusinessRechargeRecordActivity.pageIndex = pageIndex - 1
                        // The error layout is shown only when the failure is flagged as a network
                        // problem and is hidden after every other outcome, including success.
                        checkNetworkLayout.visibility = if (networkIssue) View.VISIBLE else View.INVISIBLE
                    }

                    override fun onSuccess(call: Call<HttpResult?>?, response: Response<HttpResult?>?, result: HttpResult?) {
                        // A null result or null datas counts as an empty page.
                        val tempDataList = (result as BusinessRechargeRecordBean?)?.datas ?: emptyList()
                        if (pageIndex == 1) dataList.clear()
                        dataList.addAll(tempDataList)
                        emptyDataPage.visibility = View.INVISIBLE
                        // The empty check is on the whole list, so an empty later page after
                        // earlier rows ends with LOAD_SUCCESS, not the empty page.
                        if (dataList.size == 0) {
                            loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_EMPTY)
                            emptyDataPage.visibility = View.VISIBLE
                        } else if (tempDataList.size == 20) loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOADING) else loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_SUCCESS)
                        adapter.notifyDataSetChanged()
                    }
                })
    }

    /**
     * Counts and binds rows straight from dataList, so the notifyDataSetChanged after each change
     * keeps it in step with the list.
     */
    inner class RecordAdapter(context: Context) : LoadMoreAdapter(context) {
        override fun getDataCount(): Int {
            return dataList.size
        }

        override fun createDataViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
            return RecordViewHolder(inflater.inflate(R.layout.item_business_recharge_record, parent, false))
        }

        override fun bindDataViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val data = dataList[position]
            if (holder is RecordViewHolder) {
                holder.rechargeAmountView.text = DreamApp.getFormattedString(R.string.recharge_amount, data.rnb)
                // Date and time are joined with one space.
                holder.rechargeDateView.text = "${data.date} ${data.time}"
                holder.rechargeGoldCountView.text = DreamApp.getFormattedString(R.string.add_gold, data.amount)
            }
        }
    }

    inner class RecordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rechargeAmountView: TextView = itemView.findViewById(R.id.recharge_amount)
        val rechargeDateView: TextView = itemView.findViewById(R.id.recharge_date)
        val rechargeGoldCountView: TextView = itemView.findViewById(R.id.recharge_gold_count)
    }

    override fun useLightStatusBar(): Boolean {
        return true
    }
}
