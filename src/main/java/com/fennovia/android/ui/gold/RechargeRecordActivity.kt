/*
 * Lists the user's recharge orders page by page, with pull-to-refresh, load-more and a network
 * retry button. Each trigger sets the shared page counter (reset to 1 or incremented) and then
 * calls refreshData, which requests that page with size 20 and passes the page number on to
 * RechargeRecordCallback. The adapter reads the activity's dataList directly, so rows come from
 * whatever the callback puts into that list. The screen requires login, and its toolbar has a
 * right-side text button that opens the invoice screen.
 */
package com.fennovia.android.ui.gold

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.ApiConfig
import app.base.BaseActivity
import app.ui.recycler.LoadMoreAdapter
import app.ui.recycler.OnLoadMoreListener
import com.fennovia.android.R
import com.fennovia.android.bean.RechargeOrderBean
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout
import dream.base.ui.DreamApp
import dream.base.widget.recycler_view.LoadMoreRecyclerView
import app.gold.pay.RechargeRecordCallback

/**
 * 充值记录
 */
class RechargeRecordActivity : BaseActivity() {
    var refreshLayout: SwipeRefreshLayout? = null
    var recyclerView: LoadMoreRecyclerView? = null
    var adapter: RechargeRecordAdapter? = null
    var emptyPage: EmptyDataPage? = null
    var checkNetworkLayout: CheckNetworkLayout? = null

    /**
     * Page requested by the next refreshData call: 1 after a refresh or retry, and one more than
     * before for each load-more.
     */
    var page = 1
    /**
     * Backing list shared with the adapter; the adapter shows exactly dataList.size rows.
     */
    val dataList = ArrayList<RechargeOrderBean.Data>()

    override fun needsLogin(): Boolean {
        return true
    }

    override fun useLightStatusBar(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharge_record)

        refreshLayout = findViewById(R.id.refresh_layout)
        refreshLayout?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                page = 1
                refreshData(this@RechargeRecordActivity)
            }
        })

        val topWhiteAreaLayout = findViewById<TopWhiteAreaLayout>(R.id.top_area)

        topWhiteAreaLayout.setActivityBack(this)
        topWhiteAreaLayout.setTitle(R.string.bill)
        topWhiteAreaLayout.rightTxtView.setText(R.string.invoice)
        topWhiteAreaLayout.rightTxtView.setOnClickListener { startActivity(Intent(this, InvoiceActivity::class.java)) }

        // Pads the refresh layout by the toolbar's height so the list starts below it.
        applyTopPadding(refreshLayout, topWhiteAreaLayout, topWhiteAreaLayout)

        recyclerView = findViewById(R.id.recycler_view)
        recyclerView?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        adapter = RechargeRecordAdapter(this)
        recyclerView?.adapter = adapter
        recyclerView?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                page++
                refreshData(this@RechargeRecordActivity)
            }
        })

        emptyPage = findViewById(R.id.empty_page)
        emptyPage?.setTitle(R.string.recharge_record_empty)
        // INVISIBLE keeps the empty page's layout space while it is hidden.
        emptyPage?.visibility = View.INVISIBLE

        checkNetworkLayout = findViewById(R.id.check_network)
        checkNetworkLayout?.btn?.setOnClickListener {
            page = 1
            refreshData(this@RechargeRecordActivity)
        }

        // The spinner is turned on by hand for the first load, because setting isRefreshing does
        // not fire onRefresh.
        refreshLayout?.isRefreshing = true
        refreshData(this)
    }

    /**
     * Adapter over the activity's dataList; LoadMoreAdapter handles the load-more footer and asks
     * only for the count, creation and binding of data rows.
     */
    inner class RechargeRecordAdapter internal constructor(context: Context?) : LoadMoreAdapter(context) {

        override fun getDataCount(): Int {
            return dataList.size
        }

        override fun createDataViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
            val view = inflater.inflate(R.layout.item_recharge_record, parent, false)
            return RechargeRecordViewHolder(view)
        }

        override fun bindDataViewHolder(viewHolder: RecyclerView.ViewHolder?, position: Int) {
            // A holder of any other type (such as the footer) is skipped without binding.
            val holder = viewHolder as? RechargeRecordViewHolder ?: return
            val data = dataList[position]
            // A null price is shown as 0.
            val amount = data.price ?: 0
            // Only the exact currency "USD" uses the dollar format; any other value, null
            // included, uses the default format.
            holder.rechargeAmountView.text = if ("USD" == data.currency) {
                DreamApp.getFormattedString(R.string.recharge_amount_dollar, amount.toString())
            } else {
                DreamApp.getFormattedString(R.string.recharge_amount, amount.toString())
            }

            // Status "1" shows the success mark; any other status, null included, shows the fail
            // mark, so exactly one of the two is visible.
            holder.rechargeSuccessView.visibility = if ("1" == data.status) View.VISIBLE else View.GONE
            holder.rechargeFailView.visibility = if ("1" != data.status) View.VISIBLE else View.GONE
            holder.rechargeDateView.text = data.paytime
            holder.rechargeGoldCountView.text = DreamApp.getFormattedString(R.string.add_gold, data.amount)
        }

    }

    inner class RechargeRecordViewHolder internal constructor(view: View) : RecyclerView.ViewHolder(view) {
        val rechargeAmountView = view.findViewById<TextView>(R.id.recharge_amount)
        val rechargeSuccessView = view.findViewById<View>(R.id.recharge_success)
        val rechargeFailView = view.findViewById<View>(R.id.recharge_fail)
        val rechargeDateView = view.findViewById<TextView>(R.id.recharge_date)
        val rechargeGoldCountView = view.findViewById<TextView>(R.id.recharge_gold_count)
    }

    companion object {

        /**
         * The page is read once into targetPage, so the callback gets the page this request asked
         * for even if page changes before the response arrives.
         */
        fun refreshData(activity: RechargeRecordActivity) {
            val targetPage = activity.page
            activity.enqueueCall(ApiConfig.orderApi2.getOrder(targetPage, 20),
                RechargeRecordCallback(activity, targetPage))
        }
    }
}
