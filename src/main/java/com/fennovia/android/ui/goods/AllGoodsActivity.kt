/*
 * Lists goods by category, with a column of category labels, a flow of subcategory chips and a
 * paged list. selectCategory highlights one label, fills the chips and resets selectedSubCategory
 * and pageNumber, then calls loadGoods. loadGoods requests 20 items of the current page for the
 * chosen subcategory code, replaces or extends dataList and sets the list footer state. Refresh
 * restarts at page 1 and load-more asks for the next page, while GoodsAdapter and GoodsViewHolder
 * read dataList directly.
 */
package com.fennovia.android.ui.goods

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.base.BaseActivity
import app.chat.text.CommonUtils
import app.goods.list.GoodsFlowListener
import app.goods.list.GoodsItemClickListener
import app.industry.select.AppUtils
import app.ui.recycler.LoadMoreAdapter
import app.ui.recycler.LoadingViewHolder
import app.widget.topbar.listeners.RunnableClick
import c.m.d.y7.PushHelper
import com.fennovia.android.R
import com.fennovia.android.bean.GoodsSubLevelBean
import com.fennovia.android.ui.goods4.Goods4DetailActivity
import com.fennovia.android.ui.search.SearchGoodsActivity
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.appbar.AppBarLayout
import dream.base.widget.flow_layout.TxtFlowView
import dream.base.widget.recycler_view.LoadMoreRecyclerView
import dream.base.widget.view_pager.CoordinatorView
import retrofit2.Call
import retrofit2.Response
import app.ui.pager.AppBarRefreshBinder

class AllGoodsActivity : BaseActivity() {

    lateinit var refreshLayout: SwipeRefreshLayout
    lateinit var goodsTypeView: TxtFlowView
    lateinit var recyclerView: LoadMoreRecyclerView
    lateinit var goodsAdapter: GoodsAdapter

    /**
     * Outer and inner indexes into AppUtils.getGoodsTypeList(); loadGoods reads both to pick the
     * type code.
     */
    var selectedCategory = 0
    var selectedSubCategory = 0
    /**
     * Read from the intent's bool_param extra and only forwarded to the detail screen when a row
     * is tapped.
     */
    var boolParam = false

    val categoryViews = ArrayList<TextView>()

    /**
     * One-based page sent to the server; reset to 1 by refresh and by selectCategory, raised by
     * load-more before the request.
     */
    var pageNumber = 1
    val dataList = ArrayList<GoodsSubLevelBean.Data>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_goods)

        boolParam = intent.getBooleanExtra("bool_param", false)

        val topAreaLayout = findViewById<TopWhiteAreaLayout>(R.id.top_area)
        topAreaLayout.setActivityBack(this)

        val runnable = Runnable {
            startActivity(Intent(this, SearchGoodsActivity::class.java))
        }
        topAreaLayout.searchInfoView.setText(R.string.search_goods_find_market)
        topAreaLayout.searchClickView.setOnClickListener(RunnableClick(runnable))

        applyTopPadding(null, topAreaLayout, topAreaLayout)

        val categoryLayout = findViewById<LinearLayout>(R.id.goods_category)
        // The index given to each label's click listener equals its position in categoryViews and
        // in getGoodsTypeList(), which selectCategory relies on.
        for ((index, title) in AppUtils.getAllGoodsCategory().withIndex()) {
            val view = TextView(this)
            view.setTextColor(0xFF333333.toInt())
            view.textSize = 14f
            view.gravity = Gravity.CENTER

            view.text = title
            val height = resources.getDimensionPixelOffset(R.dimen.height6)
            val layoutParams = LinearLayout.LayoutParams(-1, height)
            categoryLayout.addView(view, layoutParams)
            categoryViews += view

            view.setOnClickListener(GoodsItemClickListener(this, index))
        }

        refreshLayout = findViewById(R.id.refresh_layout)
        refreshLayout.setOnRefreshListener {
            pageNumber = 1
            loadGoods()
        }

        val coordinatorView = findViewById<CoordinatorView>(R.id.coordinator_view)
        val appBarLayout = findViewById<AppBarLayout>(R.id.appbar_layout)
        AppBarRefreshBinder(refreshLayout, coordinatorView, appBarLayout)

        goodsTypeView = findViewById(R.id.goods_type)
        goodsTypeView.setItemColorStateList(resources.getColorStateList(R.color.xml_goods_type_txt))
        goodsTypeView.setItemTxtSize(12f)
        goodsTypeView.setItemBackground(R.drawable.xml_goods_type)
        goodsTypeView.setHorizontalInterval(6)
        goodsTypeView.setVerticalInterval(6)
        goodsTypeView.setItemPadding(10f, 6f, 10f, 7f)
        goodsTypeView.setListener(GoodsFlowListener(this))

        recyclerView = findViewById(R.id.recycler_view)
        recyclerView.setLayoutManager(LinearLayoutManager(this))
        goodsAdapter = GoodsAdapter(this)
        recyclerView.adapter = goodsAdapter
        recyclerView.setOnLoadMoreListener {
            pageNumber++
            loadGoods()
        }

        // Selecting the first category also triggers the first load, so at least one category must
        // exist or the categoryViews lookup fails.
        selectCategory(0)
    }

    fun loadGoods() {
        val typeCode = AppUtils.getGoodsTypeList()[selectedCategory][selectedSubCategory].code

        // Copied so the callback checks the page it actually asked for, even if pageNumber has
        // changed by the time the response arrives.
        val page = pageNumber
        enqueueCall(ApiConfig.tradeApi.getHsSubLevel(typeCode, page, 20), object : ResultCallback<GoodsSubLevelBean>() {

            override fun onSuccess(call: Call<GoodsSubLevelBean>?, response: Response<GoodsSubLevelBean>?, result: GoodsSubLevelBean?) {
                // Only page 1 clears the list, so a refresh or new category replaces the rows
                // while later pages append.
                if (page == 1) {
                    dataList.clear()
                }

                // This local holds only the new batch and shadows the field, which is reached
                // through this@AllGoodsActivity.
                val dataList = result!!.getDatas()
                this@AllGoodsActivity.dataList += dataList

                // a full page of 20 means more items may follow
                when {
                    // Example: page 1 with 20 items keeps the loading footer, page 2 with 5 brings
                    // the total to 25 and hides it, and page 1 with none shows the empty state.
                    this@AllGoodsActivity.dataList.size == 0 -> {
                        recyclerView.setLoadFinish(LoadingViewHolder.LOAD_EMPTY)
                    }
                    dataList.size == 20 -> {
                        recyclerView.setLoadFinish(LoadingViewHolder.LOADING)
                    }
                    else -> {
                        recyclerView.setLoadFinish(LoadingViewHolder.GONE)
                    }
                }
                goodsAdapter.notifyDataSetChanged()
            }

            // Clears the spinner whatever the outcome; when success is false the footer switches
            // to the error state.
            override fun onFinish(success: Boolean, throwable: Throwable?, networkIssue: Boolean) {
                refreshLayout.isRefreshing = false
                if (!success) {
                    recyclerView.setLoadFinish(LoadingViewHolder.LOAD_ERROR)
                }
            }
        })
    }

    fun selectCategory(categoryIndex: Int) {
        // Every label is first reset to the grey, regular look so only the chosen one ends up
        // white and bold.
        for (view in categoryViews) {
            view.setBackgroundColor(0xFFF5F5F5.toInt())
            view.typeface = Typeface.DEFAULT
        }
        categoryViews[categoryIndex].also {
            it.setBackgroundColor(0xFFFFFFFF.toInt())
            it.typeface = Typeface.DEFAULT_BOLD
        }
        // The labels just above and below the chosen one get rounded grey shapes, and the bounds
        // checks skip them at the first and last positions.
        if (categoryIndex - 1 >= 0) {
            categoryViews[categoryIndex - 1].setBackgroundResource(R.drawable.shape_corner8_f5f5f5_end_bottom)
        }
        if (categoryIndex + 1 < AppUtils.getAllGoodsCategory().size) {
            categoryViews[categoryIndex + 1].setBackgroundResource(R.drawable.shape_corner8_f5f5f5_end_top)
        }

        goodsTypeView.setInfoList(AppUtils.getGoodsTypeList()[categoryIndex].map { it.name })

        // Marks the first chip, matching selectedSubCategory reset to 0 below; this needs the
        // category to have at least one subcategory.
        goodsTypeView.getChildAt(0).isSelected = true

        selectedCategory = categoryIndex
        selectedSubCategory = 0
        pageNumber = 1

        loadGoods()
    }

    override fun needsLogin(): Boolean {
        return true
    }

    inner class GoodsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val codeView = view.findViewById<TextView>(R.id.code)
        val descView = view.findViewById<TextView>(R.id.desc)
        val imageView = view.findViewById<SimpleDraweeView>(R.id.image)

        init {
            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // adapterPosition is -1 when the holder is not bound to a position, and the
                    // range check skips that and any index outside dataList.
                    val position = adapterPosition
                    if (position >= 0 && position < dataList.size) {
                        val data = dataList[position]
                        val code = data.getHscode()
                        // Opens the detail screen with the row's HS code as the first string and
                        // boolParam forwarded.
                        PushHelper.startActivityWithStrings(
                                this@AllGoodsActivity, Goods4DetailActivity::class.java,
                                code, null, null, null, null, boolParam, 0, 376
                        )
                    }
                }
            })
        }
    }

    /**
     * Data rows come from dataList, so notifyDataSetChanged in loadGoods is what shows new pages.
     */
    inner class GoodsAdapter(context: Context) : LoadMoreAdapter(context) {

        override fun getDataCount(): Int {
            return dataList.size
        }

        override fun createDataViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return GoodsViewHolder(inflater.inflate(R.layout.item_sub_goods, group, false))
        }

        override fun bindDataViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val data = dataList[position]

            if (holder is GoodsViewHolder) {
                holder.codeView.text = "HS " + data.getHscode()
                holder.descView.text = data.getCode_desc()

                CommonUtils.setResizedImage(data.getMinImgUrl(), holder.imageView, 110, 72)
            }
        }
    }
}
