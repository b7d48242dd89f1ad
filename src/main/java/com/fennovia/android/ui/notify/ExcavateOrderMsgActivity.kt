/*
 * Shows a paged list of order notifications with pull-to-refresh, load-more, an empty page and a
 * network retry page. onCreate wires the views and starts the first load, and loadOrders fetches
 * pages of 20, either replacing or extending orderMsgList. The inner adapter and view holders read
 * that list by row position. Tapping a row opens the order detail and marks that message read,
 * while the top-area button asks for confirmation and then marks all of them read. pageIndex is
 * shared state: a refresh resets it to 1, a load-more raises it before the request, and a failed
 * load-more steps it back.
 */
package com.fennovia.android.ui.notify

import app.common.ui.page.notify.ReadNotifyCallback
import app.chat.text.CommonUtils
import app.industry.select.AppUtils
import app.ui.recycler.LoadingViewHolder
import c.m.d.y7.PushHelper
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.fennovia.android.R
import com.fennovia.android.bean.ExcavateOrderNotifyBean
import com.fennovia.android.ui.company_vip.VipOrderDetailActivity
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage2
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout
import com.facebook.drawee.view.SimpleDraweeView
import dream.base.http.base2.HttpResult
import dream.base.ui.DreamApp
import dream.base.widget.recycler_view.LoadMoreRecyclerView
import retrofit2.Call
import retrofit2.Response
import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.base.BaseActivity
import app.ui.recycler.LoadMoreAdapter

class ExcavateOrderMsgActivity : BaseActivity() {

    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var loadMoreRecyclerView: LoadMoreRecyclerView
    private lateinit var adapter: OrderMsgAdapter
    private lateinit var emptyDataPage2: EmptyDataPage2
    private lateinit var checkNetworkLayout: CheckNetworkLayout

    /**
     * One-based number of the page last requested. It changes before the request is sent, so a
     * failed load-more has to undo the change.
     */
    private var pageIndex = 1
    /**
     * Rows from every loaded page, in the order the server sent them. Adapter positions index
     * straight into this list, and only a successful refresh result clears it.
     */
    private val orderMsgList = arrayListOf<ExcavateOrderNotifyBean.Data>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_excavate_order_msg)

        refreshLayout = findViewById(R.id.refresh_layout)
        refreshLayout.setOnRefreshListener {
            loadOrders(true)
        }

        val topArea = findViewById<TopWhiteAreaLayout>(R.id.top_area)
        topArea.setCloseActivity(this)
        topArea.setTitle(R.string.client_order_notify)
        topArea.findViewById<View>(R.id.clear_unread).setOnClickListener {
            PushHelper.showConfirmDialog(this, DreamApp.getStr(R.string.clear_all_unread_notify), null, null) {
                // An empty message id marks every notification as read
                enqueueCall(ApiConfig.tradeApi.readNotify(""), ReadNotifyCallback(this, ""))
            }
        }
        setupRefreshLayout(refreshLayout, topArea, topArea)

        loadMoreRecyclerView = findViewById(R.id.recycler_view)
        loadMoreRecyclerView.layoutManager = LinearLayoutManager(this)
        adapter = OrderMsgAdapter(this)
        loadMoreRecyclerView.adapter = adapter
        loadMoreRecyclerView.setOnLoadMoreListener {
            loadOrders(false)
        }

        emptyDataPage2 = findViewById(R.id.empty_page2)
        emptyDataPage2.setBottomSize(1)
        emptyDataPage2.infoView.setText(R.string.order_info_empty2)

        checkNetworkLayout = findViewById(R.id.check_network)
        checkNetworkLayout.setBottomWeight(1)
        checkNetworkLayout.btn.setOnClickListener {
            // onFinish hides the spinner, so the retry button turns it on again before it reloads.
            refreshLayout.isRefreshing = true
            loadOrders(true)
        }

        // The first load runs as a refresh, so page 1 fills the still-empty list.
        refreshLayout.isRefreshing = true
        loadOrders(true)
    }

    /**
     * With refresh true, loads page 1 and replaces the list. Otherwise it loads the next page and
     * appends it. The footer and overlay pages are updated from the result.
     */
    fun loadOrders(refresh: Boolean) {
        if (refresh) {
            pageIndex = 1
        } else {
            pageIndex += 1
        }
        // The page size of 20 is also used in the full-page test below, so change both together.
        enqueueCall(ApiConfig.tradeApi.getOrderNotifyList(pageIndex, 20), object : ResultCallback<HttpResult>() {
            override fun onSuccess(call: Call<HttpResult>?, response: Response<HttpResult>?, result: HttpResult?) {
                // A null result, or a bean whose datas is null, counts as an empty page.
                val bean = result as ExcavateOrderNotifyBean?
                val datas = bean?.datas ?: emptyList()
                if (refresh) {
                    orderMsgList.clear()
                }
                orderMsgList.addAll(datas)
                // The empty page is hidden first and shown again only when the whole list is
                // empty, not just this page. For example, a refresh with 0 rows gives LOAD_EMPTY
                // and shows the empty page, while page 3 with 7 rows gives LOAD_SUCCESS and ends
                // loading.
                emptyDataPage2.visibility = View.INVISIBLE
                if (orderMsgList.isEmpty()) {
                    loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_EMPTY)
                    emptyDataPage2.visibility = View.VISIBLE
                } else if (datas.size == 20) {
                    // A full page means more data may follow
                    loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOADING)
                } else {
                    loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_SUCCESS)
                }
                adapter.notifyDataSetChanged()
            }

            // Runs after both success and failure, so the spinner is always stopped here.
            override fun onFinish(success: Boolean, error: Throwable?, networkIssue: Boolean) {
                refreshLayout.isRefreshing = false
                if (!success) {
                    loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_ERROR)
                    // Suppose page 3 fails: pageIndex goes back to 2, so the next load-more asks
                    // for page 3 again. A failed refresh leaves pageIndex at 1.
                    if (!refresh && pageIndex > 1) pageIndex--
                }
                // The retry layout shows only when the failure came from the network. Any other
                // finish hides it, including a successful one.
                checkNetworkLayout.visibility = if (networkIssue) View.VISIBLE else View.INVISIBLE
            }
        })
    }

    private inner class OrderMsgAdapter(context: Context) : LoadMoreAdapter(context) {
        override fun bindDataViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is OrderMsgViewHolder) {
                // The position maps directly onto orderMsgList, which getDataCount reports as the
                // data size.
                val data = orderMsgList[position]
                holder.msgTimeView.text = data.time

                // Maps the status codes "1" to "7" to labels. Any other value, null included,
                // falls back to the pending-processing label.
                val title = when (data.orderstatus) {
                    "1" -> DreamApp.getStr(R.string.order_wait_confirm)
                    "2" -> DreamApp.getStr(R.string.order_wait_publish)
                    "3" -> DreamApp.getStr(R.string.order_in_execution)
                    "4" -> DreamApp.getStr(R.string.order_wait_pay)
                    "5" -> DreamApp.getStr(R.string.order_completed)
                    "6" -> DreamApp.getStr(R.string.order_terminated)
                    "7" -> DreamApp.getStr(R.string.order_wait_accept)
                    else -> DreamApp.getStr(R.string.order_wait_process)
                }
                holder.titleView.text = title

                // The dot is hidden only when isread is exactly "1", so null or any other value
                // counts as unread.
                holder.redDotView.visibility = if (data.isread == "1") View.INVISIBLE else View.VISIBLE
                holder.descView.text = data.body ?: ""

                val indata = data.indata
                // When indata is null, the calls receive null values and the country name falls
                // back to an empty string.
                CommonUtils.setImage(ApiConfig.resolveImageUrl(data.indata?.pic), holder.companyIconView)
                AppUtils.setTextPairWithFallback(holder.companyNameView, holder.companyNameView2, indata?.companyname, indata?.company_en, indata?.starmark == "1", R.drawable.icon_company_verify)
                CommonUtils.setImage(ApiConfig.resolveImageUrl(data.indata?.countryico), holder.countryIconView)
                holder.countryNameView.text = indata?.country ?: ""
            }
        }

        override fun getDataCount(): Int {
            return orderMsgList.size
        }

        override fun createDataViewHolder(group: ViewGroup, position: Int): RecyclerView.ViewHolder {
            return OrderMsgViewHolder(inflater.inflate(R.layout.item_excavate_order_msg, group, false))
        }
    }

    private inner class OrderMsgViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val msgTimeView = itemView.findViewById<TextView>(R.id.msg_time)
        val titleView = itemView.findViewById<TextView>(R.id.title)
        val redDotView = itemView.findViewById<View>(R.id.red_dot)
        val descView = itemView.findViewById<TextView>(R.id.desc)
        val companyIconView = itemView.findViewById<SimpleDraweeView>(R.id.company_icon)
        val companyNameView: TextView = itemView.findViewById(R.id.company_name)
        val companyNameView2: TextView = itemView.findViewById(R.id.company_name2)
        val countryIconView = itemView.findViewById<SimpleDraweeView>(R.id.icon_country)
        val countryNameView = itemView.findViewById<TextView>(R.id.country_name)

        init {
            // A tap opens the order detail only if orderid is not blank, passing "0" when the
            // status is null. Marking the message read happens separately and needs only a
            // non-blank msgid.
            CommonUtils.setClick(this, itemView, orderMsgList) { _, data ->
                val orderid = data.orderid
                if (!orderid.isNullOrBlank()) {
                    VipOrderDetailActivity.start(this@ExcavateOrderMsgActivity, orderid, data.orderstatus
                            ?: "0")
                }
                val msgid = data.msgid
                if (!msgid.isNullOrBlank()) {
                    enqueueCall(ApiConfig.tradeApi.readNotify(msgid), ReadNotifyCallback(this@ExcavateOrderMsgActivity, msgid))
                    // Updating the row's model keeps the dot hidden when the row is bound again,
                    // and no reload is needed. Hiding the view directly updates the row that was
                    // tapped right away.
                    data.isread = "1"
                    redDotView.visibility = View.INVISIBLE
                }
            }
        }
    }

    override fun isSwipeBackEnabled(): Boolean {
        return true
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
