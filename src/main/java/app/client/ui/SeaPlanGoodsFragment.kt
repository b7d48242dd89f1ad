/*
 * Shows the goods returned by the trade API's getServiceCode call for filterKey, with an empty
 * page when the result has no entries and a network-check page after a network error. loadGoods is
 * the one reload path, and three things call it: creating the view, the retry button, and a
 * NameHolder event on EventBus whose name matches filterKey. Such events arrive only between
 * onStart and onStop. GoodsAdapter and GoodsViewHolder both read the shared goodsList. Tapping a
 * row either explains an ended service in a dialog or opens the detail screen for its hscode.
 */
package app.client.ui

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
import app.common.model.NameHolder
import app.dialog2.ConfirmDialog
import app.industry.select.AppUtils
import c.m.d.y7.PushHelper
import app.common.WxUtils
import com.fennovia.android.R
import com.fennovia.android.bean.VipGoods6ListBean
import com.fennovia.android.ui.company_vip.VipGoods6InfoActivity
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage2
import com.facebook.drawee.view.SimpleDraweeView
import dream.base.ui.DreamApp
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import retrofit2.Call
import retrofit2.Response

class SeaPlanGoodsFragment : BaseFragment() {

    /**
     * Saved in onCreateView and used by GoodsAdapter to inflate rows, so rows must not be created
     * before the view exists.
     */
    lateinit var inflater: LayoutInflater

    lateinit var emptyDataPage2: EmptyDataPage2
    lateinit var checkNetworkLayout: CheckNetworkLayout

    val goodsAdapter = GoodsAdapter()
    /**
     * Cleared and refilled in place by loadGoods, so the adapter and the click lookup keep
     * pointing at the same list.
     */
    val goodsList = mutableListOf<VipGoods6ListBean.Data>()

    /**
     * Passed as the query to getServiceCode and compared with the names of incoming refresh
     * events.
     */
    var filterKey: String = ""

    var swipeRefresh: SwipeRefreshLayout? = null

    /**
     * Index 0 opens customer service. Index 1 shows the refresh spinner and reloads. onCreateView
     * only ever passes 0 or 1.
     */
    class ClickListener(private val index: Int, private val owner: SeaPlanGoodsFragment) : View.OnClickListener {
        override fun onClick(v: View) {
            when (index) {
                0 -> {
                    WxUtils.openCustomerService(owner.context)
                }
                1 -> {
                    owner.swipeRefresh?.isRefreshing = true
                    owner.loadGoods()
                }
                else -> throw NullPointerException()
            }
        }
    }

    fun loadGoods() {
        enqueueCall(ApiConfig.tradeApi.getServiceCode(filterKey), object : ResultCallback<VipGoods6ListBean>() {
            override fun onFinish(success: Boolean, error: Throwable?, networkError: Boolean) {
                // Stops the spinner whatever the outcome. The network page becomes visible only
                // when the failure was a network error.
                swipeRefresh?.isRefreshing = false
                checkNetworkLayout.visibility = if (networkError) View.VISIBLE else View.INVISIBLE
            }

            override fun onSuccess(call: Call<VipGoods6ListBean>, response: Response<VipGoods6ListBean>, result: VipGoods6ListBean?) {
                // Clears the list before adding, so a null result or null datas leaves it empty.
                // For example, zero entries empties the list and then makes emptyDataPage2
                // visible.
                val goodsList = this@SeaPlanGoodsFragment.goodsList
                goodsList.clear()
                result?.datas?.also {
                    goodsList += it
                }
                goodsAdapter.notifyDataSetChanged()
                emptyDataPage2.visibility = if (goodsList.isEmpty()) View.VISIBLE else View.INVISIBLE
            }
        })
    }

    inner class GoodsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon = view.findViewById<SimpleDraweeView>(R.id.icon_goods6)
        val nameView = view.findViewById<TextView>(R.id.goods6_name)
        val codeView = view.findViewById<TextView>(R.id.goods6_code)
        val categoryView = view.findViewById<TextView>(R.id.goods_category)
        val dotView = view.findViewById<View>(R.id.msg_dot)
        val hintView = view.findViewById<View>(R.id.not_more_hint)
        val stateView = view.findViewById<TextView>(R.id.service_state)

        init {
            // The lambda's second argument is used as a goods entry, and its servicetype picks
            // what a tap does.
            CommonUtils.setClick(this, view, goodsList) { _, info ->
                if (info.servicetype == "2") { // 服务到期
                    // The cancel button is relabelled "contact customer", and the dialog's
                    // listener gets this fragment as its owner.
                    ConfirmDialog(context).apply {
                        infoView.text = DreamApp.getLocalizedString(R.string.restart_server_info)
                        setSureText(DreamApp.getLocalizedString(R.string.i_know))
                        findViewById<TextView>(R.id.sure).setTextColor(-0xcccccd)
                        setCancelText(DreamApp.getLocalizedString(R.string.contact_customer))
                        findViewById<TextView>(R.id.cancel).setTextColor(-0xff7b01)
                        listener = CustomerChatListener(this@SeaPlanGoodsFragment)
                    }.show()
                } else {
                    // A null hscode makes the tap do nothing.
                    info.hscode?.also {
                        PushHelper.startActivityWithString(context, VipGoods6InfoActivity::class.java, it)
                    }
                }
            }
        }
    }

    inner class GoodsAdapter : RecyclerView.Adapter<GoodsViewHolder>() {

        override fun getItemCount(): Int = goodsList.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GoodsViewHolder {
            return GoodsViewHolder(inflater.inflate(R.layout.item_sea_plan_goods, parent, false))
        }

        override fun onBindViewHolder(holder: GoodsViewHolder, position: Int) {
            val bean = goodsList[position]
            CommonUtils.setImage(ApiConfig.resolveApiUrl(bean.imgurl), holder.icon)
            holder.nameView.text = AppUtils.localizedDesc(bean.code_desc, bean.code_desc_en)
            holder.codeView.text = "HS ${AppUtils.formatCode4(bean.hscode)}"
            // A null hscode is categorised as an empty string.
            val goodsCategory = AppUtils.createGoodsCodeCategory(bean.hscode ?: "")
            holder.categoryView.text = "${goodsCategory.category} · ${goodsCategory.category2}"
            holder.dotView.visibility = if (bean.tag == "1") View.VISIBLE else View.GONE
            // Shown only on the last row, and only when there are more than three items: with four
            // items it appears at position 3, with three items it never appears.
            holder.hintView.visibility = if (goodsList.size > 3 && position == goodsList.lastIndex) View.VISIBLE else View.GONE
            // Any servicetype other than "0", "1" or "2" leaves the text and colour from the
            // view's previous bind.
            when (bean.servicetype) {
                "0" -> {
                    holder.stateView.setTextColor(-0x13e4e5)
                    holder.stateView.setText(R.string.experience)
                }
                "1" -> {
                    holder.stateView.setTextColor(-0x307be7)
                    holder.stateView.setText(R.string.serving)
                }
                "2" -> {
                    holder.stateView.setTextColor(-0x666667)
                    holder.stateView.setText(R.string.service_ends)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.inflater = inflater
        val view = inflater.inflate(R.layout.fragment_sea_plan_goods, container, false)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView.adapter = goodsAdapter

        emptyDataPage2 = view.findViewById(R.id.empty_page2)
        emptyDataPage2.setBottomSize(1)
        emptyDataPage2.infoView.apply {
            textSize = 14f
            setTextColor(0xff333333.toInt())
            setText(R.string.no_apply_sea_goods)
        }
        emptyDataPage2.clickInfoView.apply {
            visibility = View.VISIBLE
            setText(R.string.apply_sea_plan)
            setOnClickListener(ClickListener(0, this@SeaPlanGoodsFragment))
        }

        checkNetworkLayout = view.findViewById(R.id.check_network)
        checkNetworkLayout.setBottomWeight(1)
        checkNetworkLayout.btn.setOnClickListener(ClickListener(1, this))

        // Starts the first load as soon as the view is built, before the fragment has been
        // started.
        swipeRefresh?.isRefreshing = true
        loadGoods()
        return view
    }

    @Subscribe
    fun onSeaGoodsNeedRefresh(event: NameHolder) {
        if (event.name == filterKey) loadGoods()
    }

    companion object {
        const val defaultType = 0
    }

    override fun onStart() {
        super.onStart()
        // Registering in onStart and unregistering in onStop keeps the two calls paired across
        // repeated start/stop cycles.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }
}
