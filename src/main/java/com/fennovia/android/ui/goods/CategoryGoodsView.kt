/*
 * Shows the goods of one category code inside a pager page and fetches them from the trade API
 * each time loadGoods is called. onFinishInflate wires the RecyclerView, the empty page and the
 * network-error page, so it must run before any load. The owner sets goodsCode and the shared
 * refreshLayout, then calls loadGoods. The callback refills goodsList and refreshes the
 * footer-wrapped GoodsAdapter, and tapping a row opens Goods6HomeActivity for that row's HS code.
 */
package com.fennovia.android.ui.goods

import app.chat.text.CommonUtils
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.ui.recycler.FooterAdapter
import com.fennovia.android.R
import com.fennovia.android.bean.AdGoodsBean
import com.fennovia.android.ui.goods6.Goods6HomeActivity
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage2
import com.facebook.drawee.view.SimpleDraweeView
import dream.base.ui.DreamApp
import app.industry.select.AppUtils
import c.m.d.y7.PushHelper
import retrofit2.Call
import retrofit2.Response

class CategoryGoodsView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    /**
     * The only request parameter of loadGoods, so the owner must assign it before loading.
     */
    var goodsCode: String = ""
    lateinit var inflater: LayoutInflater
    /**
     * Owned by the activity and shared by every page; this view only turns its spinner on when
     * retrying and off when a load finishes.
     */
    var refreshLayout: SwipeRefreshLayout? = null
    var adapter: FooterAdapter<GoodsViewHolder, GoodsAdapter>? = null
    /**
     * Backing list for both GoodsAdapter and the row click handler; each load clears and refills
     * it in place and never replaces it, so both keep the same reference.
     */
    val goodsList: MutableList<AdGoodsBean.Data> = ArrayList()
    lateinit var emptyDataPage2: EmptyDataPage2
    lateinit var checkNetworkLayout: CheckNetworkLayout

    override fun onFinishInflate() {
        super.onFinishInflate()
        inflater = LayoutInflater.from(context)
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // FooterAdapter wraps GoodsAdapter and adds a trailing row with the not-more text in 12sp
        // light grey.
        adapter = FooterAdapter(inflater, GoodsAdapter()).apply {
            text = DreamApp.getStr(R.string.not_more)
            textSize = 12f
            textColor = 0xFFCCCCCC.toInt()
            recyclerView.adapter = this
        }
        emptyDataPage2 = findViewById(R.id.empty_page2)
        emptyDataPage2.setBottomSize(1)
        emptyDataPage2.infoView.setText(R.string.recommend_goods_empty)
        checkNetworkLayout = findViewById(R.id.check_network)
        checkNetworkLayout.setBottomWeight(1)
        // Retry shows the shared spinner first; onFinish turns it off again and hides this page
        // unless the network fails once more.
        checkNetworkLayout.btn.setOnClickListener {
            refreshLayout?.isRefreshing = true
            loadGoods()
        }
    }

    fun loadGoods() {
        ApiConfig.tradeApi.getAdHsCode(goodsCode).enqueue(object :
            ResultCallback<AdGoodsBean>() {
            override fun onSuccess(call: Call<AdGoodsBean>?, response: Response<AdGoodsBean>?, result: AdGoodsBean?) {
                // The old rows are dropped first, so a null result or null datas leaves the list
                // empty and the empty page shows.
                goodsList.clear()
                if (result != null) {
                    result.datas?.let { goodsList.addAll(it) }
                }
                adapter?.notifyDataSetChanged()
                emptyDataPage2.visibility = if (goodsList.isEmpty()) View.VISIBLE else View.INVISIBLE
            }

            // Runs after both success and failure; a failure that is not a network error hides the
            // error page without touching goodsList here.
            override fun onFinish(success: Boolean, throwable: Throwable?, networkError: Boolean) {
                refreshLayout?.isRefreshing = false
                checkNetworkLayout.visibility =
                    if (networkError) View.VISIBLE else View.INVISIBLE
            }
        })
    }

    inner class GoodsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image = itemView.findViewById<SimpleDraweeView>(R.id.goods_img)
        val nameView = itemView.findViewById<TextView>(R.id.name)
        val reasonTitleView = itemView.findViewById<View>(R.id.recommend_reason_title)
        val reasonView = itemView.findViewById<TextView>(R.id.recommend_reason)

        init {
            itemView.findViewById<View>(R.id.empty)
            // A row whose hscode is null does nothing when tapped; otherwise the code is passed as
            // the string extra when Goods6HomeActivity is opened.
            CommonUtils.setClick(this, itemView, goodsList) { _, data ->
                data.hscode?.let {
                    PushHelper.startActivityWithString(
                        context,
                        Goods6HomeActivity::class.java,
                        it
                    )
                }
            }
        }
    }

    inner class GoodsAdapter : RecyclerView.Adapter<GoodsViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GoodsViewHolder {
            return GoodsViewHolder(inflater.inflate(R.layout.item_recommend_goods, parent, false))
        }

        override fun getItemCount(): Int {
            return goodsList.size
        }

        override fun onBindViewHolder(holder: GoodsViewHolder, position: Int) {
            val goods = goodsList[position]
            CommonUtils.setImage(ApiConfig.resolveApiUrl(goods.imgurl), holder.image)
            // The title is "HS ", then the code formatted by formatCode4, a space, then code_desc.
            holder.nameView.text = StringBuilder("HS ")
                .append(AppUtils.formatCode4(goods.hscode)).append(' ')
                .append(goods.code_desc)
                .toString()
            // Both branches set visibility on every bind because holders are recycled; a null,
            // empty or whitespace-only remark hides the reason title and the reason text together.
            if (goods.remark.isNullOrBlank()) {
                holder.reasonTitleView.visibility = View.GONE
                holder.reasonView.visibility = View.GONE
            } else {
                holder.reasonTitleView.visibility = View.VISIBLE
                holder.reasonView.visibility = View.VISIBLE
                holder.reasonView.text = goods.remark
            }
        }
    }
}
