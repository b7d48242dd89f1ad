/*
 * Shows a paged, refreshable list of orders filtered by keyword and orderState, with per-row
 * actions to open, cancel, pay or delete an order. loadOrders requests one page of 10 rows. Its
 * callback replaces or extends the shared orders list, picks the load-more footer state, toggles
 * the empty and network pages, then redraws the adapter. OrderListAdapter binds each row from
 * orders, and each OrderViewHolder wires click handlers that read the same list. The lateinit
 * views and payHelper are set in onCreateView, and loadOrders does nothing while isViewActive is
 * false, so loading waits until that method has built the views.
 */
package app.order

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.base.BaseFragment
import app.chat.text.CommonUtils
import app.chat.text.ItemClickListener
import app.ui.recycler.LoadingViewHolder
import c.m.d.y7.PushHelper
import app.common.model.OrderCancelledEvent
import app.common.model.OrderRefreshEvent
import app.common.model.OrderTypeRequest
import app.gold.pay.GoldPayDialog
import app.industry.select.AppUtils
import app.ui.recycler.LoadMoreAdapter
import com.fennovia.android.R
import com.fennovia.android.bean.GetOrderListBean
import com.fennovia.android.bean.GetOrderListParam
import com.fennovia.android.ui.goods_order.GoodsOrderDetailActivity
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage2
import com.facebook.drawee.view.SimpleDraweeView
import dream.base.http.base2.HttpResult
import dream.base.ui.DreamApp
import dream.base.widget.recycler_view.LoadMoreRecyclerView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import retrofit2.Call
import retrofit2.Response

class OrderListFragment : BaseFragment() {

    private lateinit var rootView: View
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var loadMoreRecyclerView: LoadMoreRecyclerView
    private lateinit var adapter: OrderListAdapter
    private lateinit var emptyDataPage2: EmptyDataPage2
    private lateinit var checkNetworkLayout: CheckNetworkLayout

    /**
     * One pay dialog shared by every row; the pay button overwrites its fields before showing it,
     * and onResume refreshes its balances while it is open.
     */
    private lateinit var payHelper: GoldPayDialog
    
    /**
     * True only between onCreateView and onDestroyView; loadOrders returns early otherwise,
     * because the lateinit views it touches would not exist yet.
     */
    private var isViewActive = false

    /**
     * Both filters are sent with every request; each event handler below treats an empty
     * orderState as matching its event.
     */
    var keyword = ""
    var orderState = ""

    /**
     * 1-based number of the last page requested, also moved back by a failed load-more.
     */
    private var page = 1
    /**
     * Backing list read by the adapter and by every row click handler, so it must change only
     * together with adapter.notifyDataSetChanged.
     */
    private val orders = mutableListOf<GetOrderListBean.Data>()

    /**
     * A refresh resets page to 1, and a load-more advances it first. For example, with pages 1 and
     * 2 loaded, a load-more asks for 3; if that fails and no refresh came in between, page returns
     * to 2, so the next attempt asks for 3 again.
     */
    fun loadOrders(refresh: Boolean) {
        if (!isViewActive) return
        
        if (refresh) {
            page = 1
        } else {
            page += 1
        }

        // page size is 10
        val requestPage = page
        // requestPage lets onFinish tell whether page still belongs to this request.
        val param = GetOrderListParam(keyword, orderState, page, 10)

        enqueueCall(ApiConfig.orderApi.getOrderList(param), object : ResultCallback<HttpResult>() {
            override fun onSuccess(call: Call<HttpResult>, response: Response<HttpResult>, result: HttpResult?) {
                // The cast to a nullable type lets a null body through, and a null body then
                // counts as a page with no rows.
                result as GetOrderListBean?
                if (refresh) orders.clear()
                val datas = result?.datas ?: emptyList()
                orders.addAll(datas)

                emptyDataPage2.visibility = View.INVISIBLE
                // The footer state comes from the list total and this page's size. A refresh
                // returning 0 rows gives LOAD_EMPTY, 10 rows gives LOADING, and 7 rows gives
                // LOAD_SUCCESS. A load-more returning 0 rows onto a non-empty list also gives
                // LOAD_SUCCESS.
                if (orders.isEmpty()) {
                    // no data at all
                    loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_EMPTY)
                    emptyDataPage2.visibility = View.VISIBLE
                } else if (datas.size == 10) {
                    // a full page, more may follow
                    loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOADING)
                } else {
                    // last page reached
                    loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_SUCCESS)
                }

                // A full rebind, since rows may have been replaced as well as appended.
                adapter.notifyDataSetChanged()
            }

            override fun onFinish(success: Boolean, error: Throwable?, showNetworkError: Boolean) {
                // The spinner stops for success and failure alike, including the one started by
                // hand in onCreateView and the event handlers.
                refreshLayout.isRefreshing = false
                // loading failed
                if (!success) loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_ERROR)
                // a failed load-more keeps its page for the next attempt, unless a refresh has
                // moved page since
                if (!success && !refresh && page == requestPage) page -= 1
                // The network page follows the callback's flag on every finish, so a later good
                // load hides it again.
                checkNetworkLayout.visibility = if (showNetworkError) View.VISIBLE else View.INVISIBLE
            }
        })
    }

    /**
     * Registers for events, marks the view active, builds the views and then starts the first
     * refresh; loadOrders must come after isViewActive is set, or it would return at once.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Paired with unregister in onDestroyView, so a recreated view registers again without a
        // duplicate registration.
        EventBus.getDefault().register(this)
        isViewActive = true

        rootView = inflater.inflate(R.layout.fragment_goods_order_list, container, false)

        refreshLayout = rootView.findViewById(R.id.refresh_layout)
        refreshLayout.setOnRefreshListener { loadOrders(true) }

        loadMoreRecyclerView = rootView.findViewById<LoadMoreRecyclerView>(
                R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(this@OrderListFragment.context, LinearLayoutManager.VERTICAL, false)
            // The same adapter instance is set on the list and kept in the fragment field that the
            // callback redraws; context!! throws if the fragment is not attached.
            adapter = OrderListAdapter(this@OrderListFragment.context!!).also { this@OrderListFragment.adapter = it }
            setOnLoadMoreListener { loadOrders(false) }
        }

        emptyDataPage2 = rootView.findViewById<EmptyDataPage2>(R.id.empty_page2).apply {

            setBottomSize(1)
            infoView.setText(R.string.order_info_empty)
        }

        checkNetworkLayout = rootView.findViewById(R.id.check_network)
        checkNetworkLayout.setBottomWeight(1)
        // The retry button on the network page reloads from page 1.
        checkNetworkLayout.btn.setOnClickListener { loadOrders(true) }

        payHelper = GoldPayDialog(context!!)

        loadOrders(true)
        // Set by hand because a load started in code does not show the swipe spinner on its own.
        refreshLayout.isRefreshing = true
        
        return rootView
    }

    @Subscribe
    fun onOrderPayStateExchange(event: OrderTypeRequest) {
        // Reloads only on an enabled event and only for lists whose filter can hold the affected
        // orders: all ("") or states "0" and "1". A list with orderState "2" ignores it.
        if (orderState in listOf("", "0", "1") && event.enabled) {
            loadOrders(true)
            refreshLayout.isRefreshing = true
        }
    }

    @Subscribe
    fun onDeleteOrder(event: OrderRefreshEvent) {
        // Reloads only the all-orders list and the state "2" list.
        if (orderState in listOf("", "2")) {
            loadOrders(true)
            refreshLayout.isRefreshing = true
        }
    }

    @Subscribe
    fun onCancelOrder(event: OrderCancelledEvent) {
        // Reloads the all-orders list and the lists for states "0" and "2", the states a cancelled
        // order leaves and enters as bound below.
        if (orderState in listOf("", "0", "2")) {
            loadOrders(true)
            refreshLayout.isRefreshing = true
        }
    }

    /**
     * After this no event reaches the handlers, which would otherwise touch views of a destroyed
     * layout.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        isViewActive = false
        EventBus.getDefault().unregister(this)
    }

    /**
     * Inner class so its click handlers can read the fragment's orders list and payHelper; every
     * view lookup happens once per holder, not per bind.
     */
    inner class OrderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /** The list this row belongs to. */
        val fragment get() = this@OrderListFragment

        val titleView = view.findViewById<TextView>(R.id.title)
        val orderStateView = view.findViewById<TextView>(R.id.order_state)

        /**
         * The !! makes a layout without this id fail when the holder is created.
         */
        val goodsInfoLayout = view.findViewById<View>(R.id.goods_info_layout)!!
        val goods6ImageView = view.findViewById<SimpleDraweeView>(R.id.goods6_image)
        val goods6NameView = view.findViewById<TextView>(R.id.goods6_name)
        val goods6CodeView = view.findViewById<TextView>(R.id.goods6_code)

        val countryAndGoodsLayout = view.findViewById<View>(R.id.country_and_goods)
        val countryIconView = view.findViewById<SimpleDraweeView>(R.id.icon_country)
        val countryNameView = view.findViewById<TextView>(R.id.country_name)
        val goodsNameView = view.findViewById<TextView>(R.id.goods_name)
        val goodsCodeView = view.findViewById<TextView>(R.id.goods_code)

        val companyAndGoodsLayout = view.findViewById<View>(R.id.company_and_goods)
        val companyIconView = view.findViewById<SimpleDraweeView>(R.id.company_icon)
        val companyNameView = view.findViewById<TextView>(R.id.company_name)
        val companyNameEnView = view.findViewById<TextView>(R.id.company_name_en)
        val countryIconView2 = view.findViewById<SimpleDraweeView>(R.id.icon_country2)
        val countryNameView2 = view.findViewById<TextView>(R.id.country_name2)
        val goodsName2View = view.findViewById<TextView>(R.id.goods_name2)
        val goodsCode2View = view.findViewById<TextView>(R.id.goods_code2)

        val priceView = view.findViewById<TextView>(R.id.price)

        val operateLayout = view.findViewById<View>(R.id.operate_layout)
        val cancelOrderButton = view.findViewById<View>(R.id.cancel_order)
        val payOrderButton = view.findViewById<View>(R.id.pay_order)
        val deleteOrderButton = view.findViewById<View>(R.id.delete_order)

        /**
         * Listeners are attached once per holder. Each gets the holder and the orders list, and
         * each callback receives a GetOrderListBean.Data and returns early when the order number
         * is null.
         */
        init {
            view.setOnClickListener(ItemClickListener(this, orders, { _, data ->
                val id = data.orderinfo?.orderno ?: return@ItemClickListener
                PushHelper.startActivityWithString(context, GoodsOrderDetailActivity::class.java, id)
            }))

            cancelOrderButton.setOnClickListener(ItemClickListener(this, orders, { _, data ->
                val id = data.orderinfo?.orderno ?: return@ItemClickListener
                // Asks for confirmation; CancelOrderAction receives the holder and order number,
                // and both dialog buttons are recoloured after the dialog is returned.
                PushHelper.showConfirmDialog(context, DreamApp.getLocalizedString(R.string.sure_cancel_order),
                        DreamApp.getLocalizedString(R.string.yes), DreamApp.getLocalizedString(R.string.think_again),
                        CancelOrderAction(this, id)).apply {
                    findViewById<TextView>(R.id.cancel).setTextColor(0xff333333.toInt())
                    findViewById<TextView>(R.id.sure).setTextColor(0xff333333.toInt())
                }
            }))

            payOrderButton.setOnClickListener(ItemClickListener(this, orders, { _, data ->
                payHelper.apply {
                    // Fields are assigned in order, so a null orderno stops before showDialog
                    // after orderNo and amount were already written to the shared helper.
                    orderNo = data.datainfo?.ordertype ?: return@ItemClickListener
                    amount = data.pay_price
                    goodsId = data.orderinfo?.orderno ?: return@ItemClickListener
                    showDialog()
                }
            }))

            deleteOrderButton.setOnClickListener(ItemClickListener(this, orders, { _, data ->
                val id = data.orderinfo?.orderno ?: return@ItemClickListener
                // Same confirmation flow as cancel, with DeleteOrderAction carrying the holder and
                // order number.
                PushHelper.showConfirmDialog(context, DreamApp.getLocalizedString(R.string.sure_delete_order),
                        DreamApp.getLocalizedString(R.string.yes), DreamApp.getLocalizedString(R.string.think_again),
                        DeleteOrderAction(this, id)).apply {
                    findViewById<TextView>(R.id.cancel).setTextColor(0xff333333.toInt())
                    findViewById<TextView>(R.id.sure).setTextColor(0xff333333.toInt())
                }
            }))
        }
    }

    /**
     * Rows come straight from the fragment's orders list; LoadMoreAdapter supplies the footer row
     * around getDataCount.
     */
    private inner class OrderListAdapter(context: Context) : LoadMoreAdapter(context) {
        override fun getDataCount() = orders.size

        override fun bindDataViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

            // The row is read from orders before the holder type is checked, so position must be a
            // data index below orders.size.
            val data = orders[position]
            if (holder !is OrderViewHolder) return

            holder.run {
                titleView.text = data.datainfo?.ordertitle ?: ""

                // All three content layouts are hidden first because holders are reused. ordertype
                // "0" or "1" then shows the goods layout, "2" the country layout and "3" the
                // company layout, and any other value leaves all three hidden.
                goodsInfoLayout.visibility = View.GONE
                countryAndGoodsLayout.visibility = View.GONE
                companyAndGoodsLayout.visibility = View.GONE

                when (data.datainfo?.ordertype) {
                    "0", "1" -> {
                        goodsInfoLayout.visibility = View.VISIBLE
                        CommonUtils.setImage(ApiConfig.resolveApiUrl(
                                data.datainfo?.hsinfo?.imgurl), goods6ImageView)
                        goods6NameView.text = AppUtils.pickName(data.datainfo?.hsinfo?.code_desc,
                                data.datainfo?.hsinfo?.code_desc_en)
                        // The code is shown as "HS " followed by the AppUtils.formatCode4 result;
                        // the same format repeats in the other two branches.
                        goods6CodeView.text = StringBuilder("HS ").append(
                                AppUtils.formatCode4(data.datainfo?.hscode)).toString()
                    }
                    "2" -> {
                        countryAndGoodsLayout.visibility = View.VISIBLE
                        CommonUtils.setImage(ApiConfig.resolveApiUrl(
                                data.datainfo?.countryinfo?.ico), countryIconView)
                        countryNameView.text = data.datainfo?.countryinfo?.name_chn ?: ""
                        goodsCodeView.text = StringBuilder("HS ").append(
                                AppUtils.formatCode4(data.datainfo?.hscode)).toString()
                        goodsNameView.text = AppUtils.pickName(data.datainfo?.hsinfo?.code_desc,
                                data.datainfo?.hsinfo?.code_desc_en)
                    }
                    "3" -> {
                        companyAndGoodsLayout.visibility = View.VISIBLE
                        CommonUtils.setImage(ApiConfig.resolveApiUrl(
                                data.datainfo?.companyinfo?.photo), companyIconView)
                        AppUtils.setTextPairSmart(companyNameView, companyNameEnView,
                                data.datainfo?.companyinfo?.companyname,
                                data.datainfo?.companyinfo?.companyname_en)
                        CommonUtils.setImage(ApiConfig.resolveApiUrl(
                                data.datainfo?.companyinfo?.countryinfo?.ico), countryIconView2)
                        countryNameView2.text = data.datainfo?.companyinfo?.countryinfo?.name_chn
                                ?: ""
                        goodsCode2View.text = StringBuilder("HS ").append(
                                AppUtils.formatCode4(data.datainfo?.hscode)).toString()
                        goodsName2View.text = AppUtils.pickName(data.datainfo?.hsinfo?.code_desc,
                                data.datainfo?.hsinfo?.code_desc_en)
                    }
                }

                // The price is shown with Kotlin toString, with no currency or rounding applied
                // here.
                priceView.text = data.pay_price.toString()

                // State "0" shows cancel and pay, "2" shows only delete, and "1" hides the whole
                // button bar. Other values set nothing here, so a reused row keeps the state text
                // and buttons it showed last.
                when (data.orderinfo?.orderstate) {
                    "0" -> {
                        orderStateView.setTextColor(0xff0084ff.toInt())
                        orderStateView.setText(R.string.pending_payment)
                        operateLayout.visibility = View.VISIBLE
                        cancelOrderButton.visibility = View.VISIBLE
                        payOrderButton.visibility = View.VISIBLE
                        deleteOrderButton.visibility = View.GONE
                    }
                    "1" -> {
                        orderStateView.setTextColor(0xff0084ff.toInt())
                        orderStateView.setText(R.string.pay_success)
                        operateLayout.visibility = View.GONE
                    }
                    "2" -> {
                        orderStateView.setTextColor(0xff999999.toInt())
                        orderStateView.setText(R.string.cancel_order)
                        operateLayout.visibility = View.VISIBLE
                        cancelOrderButton.visibility = View.GONE
                        payOrderButton.visibility = View.GONE
                        deleteOrderButton.visibility = View.VISIBLE
                    }
                }
            }
        }

        override fun createDataViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Uses the inflater provided by LoadMoreAdapter; every data row uses this one layout,
            // whatever its viewType.
            val view = inflater.inflate(R.layout.item_goods_order, parent, false)
            return OrderViewHolder(view)
        }

    }


    override fun onResume() {
        super.onResume()

        // Reloads balances only while the pay dialog is open, for example when the user returns to
        // it from another screen.
        if (payHelper.isDialogShowing) {
            payHelper.loadBalances()
        }
    }
}
