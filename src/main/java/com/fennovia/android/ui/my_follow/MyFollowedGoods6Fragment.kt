/*
 * Shows the goods the user follows as a list and reloads it on demand. loadFollowGoods fetches
 * from tradeApi, replaces the contents of the shared goods list, and notifies the FooterAdapter
 * that wraps GoodsAdapter, which binds rows from that same list. The hosting activity supplies
 * refreshLayout; the request callbacks stop its spinner, switch the network retry layout, and show
 * the empty page when no goods come back. EventBus events and the retry button start reloads too.
 * Registration happens in onCreateView and is undone in onDestroyView, so events are handled only
 * while the view exists.
 */
package com.fennovia.android.ui.my_follow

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
import app.common.model.GoodsRequest
import app.common.model.PurchaseChecker
import app.industry.select.AppUtils
import app.session.AccountManager
import app.ui.recycler.FooterAdapter
import c.m.d.y7.PushHelper
import com.fennovia.android.R
import com.fennovia.android.bean.FollowBusinessBean
import com.fennovia.android.ui.goods6.Goods6HomeActivity
import com.fennovia.android.ui.login.LoginActivity
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage
import com.facebook.drawee.view.SimpleDraweeView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import retrofit2.Call
import retrofit2.Response

class MyFollowedGoods6Fragment : BaseFragment() {

    companion object {
        const val DEFAULT_POSITION = 0
    }

    /**
     * Assigned by the hosting activity. While it is null, every spinner toggle here is skipped.
     */
    var refreshLayout: SwipeRefreshLayout? = null
    var networkLayout: CheckNetworkLayout? = null
    /**
     * The one list read by the adapter's count and binding, and by the row click handler. Each
     * successful load clears it and refills it.
     */
    private val goods = ArrayList<FollowBusinessBean.Data>()
    private var inflater: LayoutInflater? = null
    /**
     * Assigned in onCreateView. onSuccess uses it, so a response must not arrive before the view
     * has been created.
     */
    private lateinit var adapter: FooterAdapter<GoodsViewHolder, GoodsAdapter>
    private var emptyPage: EmptyDataPage? = null

    fun loadFollowGoods() {
        enqueueCall(ApiConfig.tradeApi.getNewFollowedQuote(), object : ResultCallback<FollowBusinessBean>() {

            // Stops the spinner whenever the request finishes. The retry layout's visibility
            // follows the networkIssue flag.
            override fun onFinish(success: Boolean, error: Throwable?, networkIssue: Boolean) {
                refreshLayout?.isRefreshing = false
                networkLayout?.visibility = if (networkIssue) View.VISIBLE else View.INVISIBLE
            }

            override fun onSuccess(call: Call<FollowBusinessBean?>?, response: Response<FollowBusinessBean?>?, result: FollowBusinessBean?) {
                goods.clear()
                // A null result leaves the list empty.
                result?.let { goods.addAll(it.datas) }
                adapter.notifyDataSetChanged()
                // For example, 0 items makes the empty page VISIBLE and 3 items makes it
                // INVISIBLE.
                emptyPage?.visibility = if (goods.size == 0) View.VISIBLE else View.INVISIBLE
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        this.inflater = inflater
        val view = inflater.inflate(R.layout.fragment_my_followed_goods6, container, false)
        val recyclerView: RecyclerView = view.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // Change notifications go to this wrapper, not to GoodsAdapter directly.
        adapter = FooterAdapter(layoutInflater, GoodsAdapter())
        recyclerView.adapter = adapter
        emptyPage = view.findViewById(R.id.not_follow_goods)
        emptyPage?.setTitle(R.string.follow_goods6_empty)
        emptyPage?.setInfo(R.string.follow_goods6_hint)
        emptyPage?.hideTopDivider()
        // Stays hidden until a successful response decides whether the list is empty.
        emptyPage?.visibility = View.INVISIBLE
        networkLayout = view.findViewById(R.id.check_network)
        // Retry turns the spinner on itself, because loading only turns it off.
        networkLayout?.btn?.setOnClickListener {
            refreshLayout?.isRefreshing = true
            loadFollowGoods()
        }
        EventBus.getDefault().register(this)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onGoldChanged(event: PurchaseChecker) {
        // Reloads only when the purchase check passes; any other such event is ignored.
        if (event.canPurchase()) loadFollowGoods()
    }

    @Subscribe
    fun onHasFollowGoods6Event(event: GoodsRequest) {
        // The spinner is started here because loadFollowGoods never starts it.
        refreshLayout?.isRefreshing = true
        loadFollowGoods()
    }

    inner class GoodsViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val image: SimpleDraweeView = view.findViewById(R.id.goods6_image)
        val codeText: TextView = view.findViewById(R.id.code)
        val nameText: TextView = view.findViewById(R.id.name)

        init {
            // The handler gets the row's FollowBusinessBean.Data. A logged-in user opens
            // Goods6HomeActivity with that item's hscode; anyone else is sent to login.
            CommonUtils.setClick(this, view, goods) { _: Int, data: FollowBusinessBean.Data ->
                if (AccountManager.instance.isLoggedIn) {
                    PushHelper.startActivityWithString(context, Goods6HomeActivity::class.java, data.getHscode())
                } else {
                    LoginActivity.start(context)
                }
            }
        }

    }

    inner class GoodsAdapter : RecyclerView.Adapter<GoodsViewHolder>() {

        override fun getItemCount(): Int {
            return goods.size
        }

        override fun onBindViewHolder(holder: GoodsViewHolder, position: Int) {
            val data = goods.get(position)
            CommonUtils.setImage(data.getPic(), holder.image)
            // The label is "HS " followed by whatever formatCode4 returns for the item's hscode.
            holder.codeText.text = StringBuilder("HS ")
                    .append(AppUtils.formatCode4(data.getHscode()))
                    .toString()
            holder.nameText.text = data.getCode_desc()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GoodsViewHolder {
            // Depends on the inflater saved in onCreateView; the !! throws if a holder were
            // created before that.
            val view = inflater!!.inflate(R.layout.item_goods6_info, parent, false)
            return GoodsViewHolder(view)
        }

    }

}
