package com.fennovia.android.ui.company_vip

import com.fennovia.android.ui.company_vip.RefuseHandler
import com.fennovia.android.ui.company_vip.AgreeHandler
import com.fennovia.android.ui.company_vip.QuoteHandler
import app.main.core.order.dialog.QuotationDialog
import app.main.core.order.dialog.RefuseReasonDialog
import app.common.model.OrderStatusEvent
import app.chat.text.CommonUtils
import app.chat.text.MainHandlerHolder
import app.industry.select.AppUtils
import c.m.d.y7.PushHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.fennovia.android.R
import com.fennovia.android.bean.SeaPlanOrderBean
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage2
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.tabs.TabLayout
import dream.base.http.base2.HttpResult
import dream.base.ui.DreamApp
import dream.base.widget.flow_layout.FlowLayout
import retrofit2.Call
import retrofit2.Response
import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.base.BaseActivity
import app.chat.text.ItemClickListener

/**
 * Lists the sea-plan orders for one HS code, filtered by the status tab. Any OrderStatusEvent
 * reloads the list for the current tab.
 */
class VipOrderActivity : BaseActivity() {

    private lateinit var inflater: LayoutInflater
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var emptyDataPage2: EmptyDataPage2
    private lateinit var checkNetworkLayout: CheckNetworkLayout
    private val adapter = OrderAdapter()

    /**
     * Empty when the "goods6_code" extra is missing. It is still sent to the server as the filter.
     */
    private var goods6Code = ""
    /**
     * "8" is the code for tab 0 ("all"). It stays in force when the "index" extra is outside 0..8.
     */
    private var statusCode = "8"
    /**
     * Shared by the adapter and every ItemClickListener. It is emptied and refilled on each
     * successful load, never replaced.
     */
    private val orders = ArrayList<SeaPlanOrderBean.Data>()

    // Maps the tab index to the order status code sent to the server
    private fun setStatusByIndex(index: Int) {
        // Tab positions do not follow the numeric status order. Tab 4 ("wait select order") sends
        // "7", and tabs 5..8 send "3".."6". An index outside 0..8 returns early and keeps the
        // previous code. The indexes must match the order of the addTab calls below.
        statusCode = when (index) {
            0 -> "8"
            1 -> "0"
            2 -> "1"
            3 -> "2"
            4 -> "7"
            5 -> "3"
            6 -> "4"
            7 -> "5"
            8 -> "6"
            else -> return
        }
    }

    @Suppress("UsePropertyAccessSyntax")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered here and unregistered in onDestroy, so events reach this screen only while it
        // exists.
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_vip_order)

        inflater = layoutInflater
        val firstInitTabIndex = intent.getIntExtra("index", 0)
        // Must run before the first loadOrders below, so the first request already uses the tab
        // chosen by the caller.
        setStatusByIndex(firstInitTabIndex)
        goods6Code = intent.getStringExtra("goods6_code") ?: ""

        refreshLayout = findViewById(R.id.refresh_layout)
        refreshLayout.setOnRefreshListener {
            loadOrders()
        }

        val topArea = findViewById<TopWhiteAreaLayout>(R.id.top_area)
        topArea.setCloseActivity(this)
        topArea.setTitle(R.string.order)
        initTopArea(refreshLayout, topArea, topArea)

        val tabLayout = findViewById<TabLayout>(R.id.tab_layout)
        // This order defines the index-to-status mapping in setStatusByIndex. Reordering tabs
        // needs the same change there.
        tabLayout.newTab().let { it.setText(R.string.all); tabLayout.addTab(it) }
        tabLayout.newTab().let { it.setText(R.string.pending); tabLayout.addTab(it) }
        tabLayout.newTab().let { it.setText(R.string.to_be_confirmed); tabLayout.addTab(it) }
        tabLayout.newTab().let { it.setText(R.string.to_be_released); tabLayout.addTab(it) }
        tabLayout.newTab().let { it.setText(R.string.wait_select_order); tabLayout.addTab(it) }
        tabLayout.newTab().let { it.setText(R.string.in_execution); tabLayout.addTab(it) }
        tabLayout.newTab().let { it.setText(R.string.pending_payment); tabLayout.addTab(it) }
        tabLayout.newTab().let { it.setText(R.string.complete2); tabLayout.addTab(it) }
        tabLayout.newTab().let { it.setText(R.string.terminated); tabLayout.addTab(it) }

        // The first added tab is selected by default. The caller's tab is selected and scrolled
        // into view 100 ms later. By then the listener set below is in place.
        MainHandlerHolder.mainHandler.postDelayed(
            TabScrollRunnable(tabLayout, firstInitTabIndex), 100
        )

        CommonUtils.addItemClickListener(tabLayout, TabSelectHandler())

        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter

        emptyDataPage2 = findViewById(R.id.empty_page2)
        // Both the empty page and the network page sit over the list. They are switched between
        // VISIBLE and INVISIBLE by loadOrders.
        emptyDataPage2.setBottomSize(1)
        emptyDataPage2.infoView.setText(R.string.order_info_empty)

        checkNetworkLayout = findViewById(R.id.check_network)
        // Retry reloads the current tab with the spinner showing. The page is hidden again in
        // onFinish if the request reaches the server.
        checkNetworkLayout.btn.setOnClickListener {
            refreshLayout.isRefreshing = true
            loadOrders()
        }
        // The first load is started by hand because no tab-selected callback fires for the initial
        // tab.
        refreshLayout.isRefreshing = true
        loadOrders()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Reloads the whole current tab whatever order changed, because the event's contents are not
     * read.
     */
    @Subscribe
    fun onOrderStatusChange(event: OrderStatusEvent) {
        loadOrders()
    }

    override fun useLightStatusBar() = true

    private fun loadOrders() {
        // Reads goods6Code and statusCode at call time, so a reload always uses the tab selected
        // most recently.
        enqueueCall(ApiConfig.tradeApi.getSeaPlanOrders(goods6Code, statusCode), object : ResultCallback<HttpResult>() {
            @Suppress("UsePropertyAccessSyntax")
            override fun onFinish(success: Boolean, e: Throwable?, isNetworkError: Boolean) {
                // Runs for both success and failure. Only a network error leaves the retry page
                // visible, and any other outcome hides it.
                refreshLayout.isRefreshing = false
                checkNetworkLayout.visibility = if (isNetworkError) View.VISIBLE else View.INVISIBLE
            }

            override fun onSuccess(call: Call<HttpResult>?, response: Response<HttpResult>?, result: HttpResult?) {
                // A null result, null datas or an empty list all show the empty page and leave the
                // list cleared.
                val bean = result as SeaPlanOrderBean?
                val hasData = bean?.datas?.isNotEmpty() == true
                emptyDataPage2.visibility = if (hasData) View.INVISIBLE else View.VISIBLE
                orders.clear()
                bean?.datas?.let {
                    orders.addAll(it)
                }
                // The whole list is replaced, so a full rebind is used instead of per-item
                // notifications.
                adapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * index is the tab position, which is mapped to a status code before reloading with the
     * spinner shown.
     */
    private inner class TabSelectHandler : (TabLayout.Tab, Int) -> Unit {
        override fun invoke(tab: TabLayout.Tab, index: Int) {
            setStatusByIndex(index)
            refreshLayout.isRefreshing = true
            loadOrders()
        }
    }

    /**
     * Click listeners are set once per holder, not on every bind. Each one gets the shared orders
     * list rather than a bound item.
     */
    inner class OrderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val timeView: TextView = itemView.findViewById(R.id.time)
        val statusView: TextView = itemView.findViewById(R.id.status)

        val companyIcon: SimpleDraweeView = itemView.findViewById(R.id.company_icon)
        val companyNameView: TextView = itemView.findViewById(R.id.company_name)
        val companyNameEnView: TextView = itemView.findViewById(R.id.company_name_en)
        val countryIcon: SimpleDraweeView = itemView.findViewById(R.id.icon_country)
        val countryNameView: TextView = itemView.findViewById(R.id.country_name)
        val importSizeLayout: View = itemView.findViewById(R.id.import_size_layout)
        val importSizeView: TextView = itemView.findViewById(R.id.import_size)
        val exportSizeLayout: View = itemView.findViewById(R.id.export_size_layout)
        val exportSizeView: TextView = itemView.findViewById(R.id.export_size)
        val typeLayout: View = itemView.findViewById(R.id.type_layout)
        val typeView: TextView = itemView.findViewById(R.id.type)

        val priceView: TextView = itemView.findViewById(R.id.price)
        val agreeOrRefuseLayout: View = itemView.findViewById(R.id.agree_or_refuse)

        val alreadyPayView: TextView = itemView.findViewById(R.id.already_pay)
        val bottomLayout: View = itemView.findViewById(R.id.bottom_layout)
        val confirmClientLayout: View = itemView.findViewById(R.id.confirm_effective_client)
        val watchCommentLayout: View = itemView.findViewById(R.id.watch_comment)
        val payView: TextView = itemView.findViewById(R.id.pay)

        val goodsImage: SimpleDraweeView = itemView.findViewById(R.id.goods_img)
        val goodsNameView: TextView = itemView.findViewById(R.id.goods6_name)
        val goodsCodeView: TextView = itemView.findViewById(R.id.goods6_code)

        init {
            itemView.findViewById<FlowLayout>(R.id.flow_layout).run {
                setVerticalInterval(2)
                setHorizontalInterval(4)
            }
            itemView.findViewById<View>(R.id.refuse).setOnClickListener(ItemClickListener(this, orders, RefuseClickAction()))
            itemView.findViewById<View>(R.id.agree).setOnClickListener(ItemClickListener(this, orders, AgreeClickAction()))
            itemView.setOnClickListener(ItemClickListener(this, orders, ItemClickAction(0, this@VipOrderActivity)))
            confirmClientLayout.setOnClickListener(ItemClickListener(this, orders, ItemClickAction(1, this@VipOrderActivity)))
            watchCommentLayout.setOnClickListener(ItemClickListener(this, orders, ItemClickAction(2, this@VipOrderActivity)))
            payView.setOnClickListener(ItemClickListener(this, orders, PayClickAction()))
        }

        inner class RefuseClickAction : (Int, SeaPlanOrderBean.Data) -> Unit {
            override fun invoke(p1: Int, data: SeaPlanOrderBean.Data) {
                RefuseReasonDialog(this@VipOrderActivity, RefuseHandler(this@VipOrderActivity, data)).show()
            }
        }

        inner class AgreeClickAction : (Int, SeaPlanOrderBean.Data) -> Unit {
            override fun invoke(p1: Int, data: SeaPlanOrderBean.Data) {
                PushHelper.showConfirmDialog(
                    this@VipOrderActivity,
                    DreamApp.getStr(R.string.agree_price),
                    null,
                    null,
                    AgreeHandler(this@VipOrderActivity, data)
                )
            }
        }

        inner class PayClickAction : (Int, SeaPlanOrderBean.Data) -> Unit {
            override fun invoke(p1: Int, data: SeaPlanOrderBean.Data) {
                // If company code, HS code or order id is missing, nothing opens. price is passed
                // on as it is.
                val companycode = data.companyinfo?.companycode ?: return
                val hscode = data.hscode ?: return
                val price = data.price
                val orderid = data.orderid ?: return
                QuotationDialog(
                    this@VipOrderActivity, hscode, companycode, price, orderid, QuoteHandler(this@VipOrderActivity)
                ).show()
            }
        }
    }


    private inner class OrderAdapter : RecyclerView.Adapter<OrderViewHolder>() {
        override fun getItemCount(): Int = orders.size

        @Suppress("UsePropertyAccessSyntax", "UNCHECKED_CAST")
        override fun onBindViewHolder(holder: OrderViewHolder, position: Int) {
            val order = orders[position]

            holder.timeView.text = order.time.toString()

            val companyId = order.companyinfo?.pic
            CommonUtils.setImage(ApiConfig.resolveImageUrl(companyId), holder.companyIcon)

            val companyname = order.companyinfo?.companyname ?: ""
            // Star formatting applies only when starmark is exactly "1" and the name is not blank.
            val starmark = order.companyinfo?.starmark == "1"
            if (!companyname.isBlank() && starmark) {
                AppUtils.setStarMarkText(holder.companyNameView, companyname)
            } else {
                holder.companyNameView.text = companyname
            }

            // A null companyinfo or company_en compares as null, not false, so the English name is
            // hidden.
            if (order.companyinfo?.company_en?.isNullOrBlank() == false) {
                holder.companyNameEnView.visibility = View.VISIBLE
                holder.companyNameEnView.text = order.companyinfo?.company_en
            } else {
                holder.companyNameEnView.visibility = View.GONE
            }
            val countryIconId = order.companyinfo?.countryico
            CommonUtils.setImage(ApiConfig.resolveImageUrl(countryIconId), holder.countryIcon)
            holder.countryNameView.text = order.companyinfo?.country

            // A missing companyinfo or impstar counts as 0 and hides the import row. The same rule
            // applies to expstar below.
            val impNum = order.companyinfo?.impstar ?: 0
            if (impNum == 0) {
                holder.importSizeLayout.visibility = View.GONE
            } else {
                holder.importSizeLayout.visibility = View.VISIBLE
                holder.importSizeView.text = AppUtils.getImportExportLabel(impNum, true)
            }

            val expNum = order.companyinfo?.expstar ?: 0
            if (expNum == 0) {
                holder.exportSizeLayout.visibility = View.GONE
            } else {
                holder.exportSizeLayout.visibility = View.VISIBLE
                holder.exportSizeView.text = AppUtils.getImportExportLabel(expNum, false)
            }

            val type = order.companyinfo?.industry
            if (type.isNullOrBlank()) {
                holder.typeLayout.visibility = View.GONE
            } else {
                holder.typeLayout.visibility = View.VISIBLE
                holder.typeView.text = type
            }

            // For status "0" this text is replaced by the waiting-for-quotation label.
            holder.priceView.text = order.price.toString()

            // Holders are recycled, so these views are hidden first and each status branch turns
            // its own views back on. The comment and pay views are not reset, but they sit in
            // bottomLayout. Every branch that shows bottomLayout sets both of them.
            holder.agreeOrRefuseLayout.visibility = View.GONE
            holder.alreadyPayView.visibility = View.GONE
            holder.bottomLayout.visibility = View.GONE
            holder.confirmClientLayout.visibility = View.GONE

            when (order.status) {
                "7" -> {
                    holder.statusView.setText(R.string.wait_select_order)
                }
                "0" -> {
                    holder.statusView.setText(R.string.pending)
                    holder.priceView.setText(R.string.waiting_quotation)
                }
                "1" -> {
                    holder.statusView.setText(R.string.to_be_confirmed)
                    holder.agreeOrRefuseLayout.visibility = View.VISIBLE
                }
                "2" -> {
                    holder.statusView.setText(R.string.to_be_released)
                }
                "3" -> {
                    holder.statusView.setText(R.string.in_execution)
                    holder.bottomLayout.visibility = View.VISIBLE
                    // The confirm-client action is offered only when hasdelivery is exactly "1".
                    holder.confirmClientLayout.visibility = if (order.hasdelivery == "1") {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    holder.watchCommentLayout.visibility = View.VISIBLE
                    holder.payView.visibility = View.GONE
                }
                "4" -> {
                    holder.statusView.setText(R.string.pending_payment)
                    holder.bottomLayout.visibility = View.VISIBLE
                    holder.watchCommentLayout.visibility = View.VISIBLE
                    holder.payView.visibility = View.VISIBLE
                }
                "5" -> {
                    holder.statusView.setText(R.string.complete2)
                    holder.bottomLayout.visibility = View.VISIBLE
                    holder.watchCommentLayout.visibility = View.VISIBLE
                    holder.payView.visibility = View.GONE
                    holder.alreadyPayView.visibility = View.VISIBLE
                }
                "6" -> {
                    holder.statusView.setText(R.string.terminated)
                }
            }

            val goodsImgId = order.hsinfo?.imgurl
            CommonUtils.setImage(ApiConfig.resolveImageUrl(goodsImgId), holder.goodsImage)
            holder.goodsNameView.text = order.hsinfo?.code_desc ?: ""
            holder.goodsCodeView.text = "HS " + AppUtils.formatCode4(order.hscode)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderViewHolder {
            // attachToRoot is false because RecyclerView adds the item view itself.
            return OrderViewHolder(inflater.inflate(R.layout.item_sea_plan_order, parent, false))
        }
    }

    companion object {
        /**
         * The extra keys must match those read in onCreate. index is a tab position from 0 to 8,
         * not a status code.
         */
        fun start(context: Context, index: Int, goods6Code: String) {
            val intent = Intent(context, VipOrderActivity::class.java)
            intent.putExtra("index", index)
            intent.putExtra("goods6_code", goods6Code)
            context.startActivity(intent)
        }
    }

}
