/*
 * Shows a pull-to-refresh list of paid goods fetched from the trade API, with an empty-state page
 * and a network retry panel. The list loads in four ways: when the view is created, on a swipe,
 * from the retry button, and on a GoldChangedEvent that asks for a refresh. Each load's callback
 * stores the result in goodsList and notifies the FooterAdapter. That adapter wraps
 * GoodsInfoAdapter, which reads goodsList for its count and binding. The EventBus registration
 * made in onCreateView is undone in onDestroyView, so both must stay paired. The view references
 * are cleared there as well.
 */
package com.fennovia.android.ui.find_market

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.fennovia.android.R
import com.fennovia.android.bean.PayGoodsBean
import com.fennovia.android.event.GoldChangedEvent
import com.fennovia.android.ui.goods4.Goods6InfoItem
import com.fennovia.android.ui.search.SearchGoodsActivity
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage

import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.base.BaseFragment
import app.ui.recycler.FooterAdapter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import retrofit2.Call
import retrofit2.Response

class SubscribeGoods6Fragment : BaseFragment() {

    /**
     * Kept so the inner adapter can inflate rows. It is cleared in onDestroyView.
     */
    private var inflater: LayoutInflater? = null
    private var refreshLayout: SwipeRefreshLayout? = null

    private var networkLayout: CheckNetworkLayout? = null
    private var emptyPage: EmptyDataPage? = null

    /**
     * Null until the first load returns data; until then the adapter reports zero rows.
     */
    private var goodsList: List<PayGoodsBean.Data>? = null
    /**
     * Assigned in onCreateView, before any load is started, so showGoods can always notify it.
     */
    private lateinit var adapter: FooterAdapter<RecyclerView.ViewHolder, GoodsInfoAdapter>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        this.inflater = inflater

        val root = inflater.inflate(R.layout.fragment_subscribe_goods6, container, false) as SwipeRefreshLayout
        refreshLayout = root
        refreshLayout?.setOnRefreshListener {
            loadGoods()
        }

        val recyclerView = root.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // Notifications go to this wrapper, which wraps GoodsInfoAdapter.
        adapter = FooterAdapter(layoutInflater, GoodsInfoAdapter())
        recyclerView.adapter = adapter

        networkLayout = refreshLayout?.findViewById(R.id.check_network)
        networkLayout?.btn?.setOnClickListener {
            // A load started from code does not show the spinner by itself, so it is turned on
            // before retrying. The initial load below does the same.
            root.isRefreshing = true
            loadGoods()
        }

        emptyPage = refreshLayout?.findViewById(R.id.empty_data)
        // The empty page is reset before being configured, and its button opens the goods search.
        emptyPage?.run {
            reset()
            setTitle(R.string.pay_goods6_empty)
            setInfo(R.string.click_subscribe)
            setButton(R.string.subscribe_goods, View.OnClickListener {
                val context = this@SubscribeGoods6Fragment.requireContext()
                context.startActivity(Intent(context, SearchGoodsActivity::class.java))
            })
        }

        // Registering here is matched by unregistering in onDestroyView. EventBus throws if the
        // same subscriber is registered twice while still registered.
        EventBus.getDefault().register(this)
        root.isRefreshing = true
        loadGoods()

        return root
    }

    @Subscribe
    fun onGoldChanged(event: GoldChangedEvent) {
        // Only events that ask for a refresh trigger a reload.
        if (event.needRefresh()) {
            loadGoods()
        }
    }

    private fun loadGoods() {
        val call = ApiConfig.tradeApi.getPayGoods()
        enqueueCall(call, object : ResultCallback<PayGoodsBean>() {

            override fun onSuccess(call: Call<PayGoodsBean>, response: Response<PayGoodsBean>, bean: PayGoodsBean?) {
                // If the bean or its data is null, the list and empty page are left as they were.
                // onFinish still stops the spinner.
                val datas = bean?.getDatas()
                if (datas != null) {
                    showGoods(datas)
                }
            }

            override fun onFinish(success: Boolean, error: Throwable?, isNetworkError: Boolean) {
                super.onFinish(success, error, isNetworkError)
                refreshLayout?.isRefreshing = false
                // The retry panel is shown only for network errors. INVISIBLE hides it but keeps
                // its space in the layout.
                networkLayout?.visibility = if (isNetworkError) View.VISIBLE else View.INVISIBLE
            }
        })
    }

    private fun showGoods(goodsList: List<PayGoodsBean.Data>) {
        this.goodsList = goodsList

        // Both branches notify the adapter. An empty list shows the empty page over zero rows, and
        // a non-empty one hides it.
        if (goodsList.isEmpty()) {
            emptyPage?.visibility = View.VISIBLE
            adapter.notifyDataSetChanged()
        } else {
            emptyPage?.visibility = View.INVISIBLE
            adapter.notifyDataSetChanged()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // View references are dropped with the view. Callbacks that arrive later reach them only
        // through ?. calls, which then do nothing.
        inflater = null
        refreshLayout = null

        networkLayout = null
        emptyPage = null

        // This pairs with the register call in onCreateView, so the next onCreateView can register
        // again.
        EventBus.getDefault().unregister(this)
    }

    inner class GoodsInfoAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return createHolder(parent, viewType)
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            bindItem(viewHolder as GoodsInfoHolder, position)
        }

        fun createHolder(parent: ViewGroup, viewType: Int): GoodsInfoHolder {
            // The inflater is non-null while the view exists, which is when rows are created.
            return GoodsInfoHolder(inflater!!.inflate(R.layout.item_goods6_info, parent, false))
        }

        override fun getItemCount(): Int {
            // This is zero before the first successful load.
            return goodsList?.size ?: 0
        }

        fun bindItem(holder: GoodsInfoHolder, position: Int) {
            val data = goodsList?.get(position)
            // Data is bound only when the row root is a Goods6InfoItem; other roots stay blank.
            if (data != null && holder.itemView is Goods6InfoItem) {
                (holder.itemView as Goods6InfoItem).setData(data)
            }
        }
    }

    inner class GoodsInfoHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
