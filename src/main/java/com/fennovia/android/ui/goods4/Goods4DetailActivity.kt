/*
 * Shows one four-digit HS goods entry: a header filled from a quote request and a paged list of
 * its six-digit sub-codes, both keyed by the code passed in the launch params. Each loadData call
 * fires both requests. Pull-to-refresh resets the page to 1, scrolling to the end raises it, and a
 * purchase event reloads the current page. The adapter reads goodsList, which only the list
 * callback changes. A row tap opens a China tariff list, or outside that mode opens the HS6 home
 * screen for logged-in users.
 */
package com.fennovia.android.ui.goods4

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.base.BaseActivity
import app.chat.text.CommonUtils
import app.chat.text.DimenUtils
import app.common.model.PurchaseChecker
import app.industry.select.AppUtils
import app.ui.recycler.LoadingViewHolder
import c.m.d.y7.PushHelper
import app.session.AccountManager
import app.ui.pager.AppBarRefreshBinder
import app.ui.recycler.LoadMoreAdapter
import app.ui.recycler.OnLoadMoreListener
import com.fennovia.android.R
import com.fennovia.android.bean.Goods6ListBean
import com.fennovia.android.bean.QuoteData
import com.fennovia.android.ui.goods6.ChinaTariffGoodsListActivity
import com.fennovia.android.ui.goods6.Goods6HomeActivity
import com.fennovia.android.ui.login.LoginActivity
import com.fennovia.android.ui.widget.top_area.TopGradientAreaLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.appbar.AppBarLayout
import dream.base.ui.DreamApp
import dream.base.widget.recycler_view.LoadMoreRecyclerView
import dream.base.widget.view_pager.CoordinatorView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import retrofit2.Call
import retrofit2.Response

class Goods4DetailActivity : BaseActivity() {
    var refreshLayout: SwipeRefreshLayout? = null
    var titleView: TextView? = null
    var recyclerView: LoadMoreRecyclerView? = null
    var adapter: GoodsAdapter? = null
    /**
     * Read from the launch params' boolean. It decides where a row tap leads, and when true the
     * login check is skipped.
     */
    var chinaTariffMode = false
    var goodsCode = ""
    /**
     * One-based page index of the HS6 list. Each page requests 20 items, and a failed page above 1
     * is rolled back so the next load-more retries it.
     */
    var page = 1
    /**
     * Shared between the adapter and the list callback: a page 1 reply replaces its contents, and
     * later pages append to it.
     */
    val goodsList = ArrayList<Goods6ListBean.Data>()

    inner class GoodsAdapter(context: Context) : LoadMoreAdapter(context) {

        override fun getDataCount(): Int {
            return goodsList.size
        }

        override fun createDataViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = inflater.inflate(R.layout.item_goods6_info, group, false)
            return GoodsHolder(view)
        }

        // Only GoodsHolder rows are filled. The code text is prefixed with HS and passed through
        // AppUtils.formatCode4.
        override fun bindDataViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val data = goodsList[position]
            if (holder is GoodsHolder) {
                CommonUtils.setImage(data.pic, holder.imageView)
                holder.codeView.text = "HS ${AppUtils.formatCode4(data.hscode)}"
                holder.nameView.text = data.code_desc
            }
        }
    }

    inner class GoodsHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView = view.findViewById<View>(R.id.goods6_image) as SimpleDraweeView
        val codeView = view.findViewById<View>(R.id.code) as TextView
        val nameView = view.findViewById<View>(R.id.name) as TextView

        init {
            // Click handling looks up the tapped position in goodsList. In tariff mode the HS code
            // goes straight to the China tariff list. Otherwise an account is needed, and a
            // logged-out user is sent to login instead.
            CommonUtils.setClick<Goods6ListBean.Data>(
                this,
                view,
                goodsList,
                { position, data: Goods6ListBean.Data ->
                    if (chinaTariffMode) {
                        PushHelper.startActivityWithString(this@Goods4DetailActivity, ChinaTariffGoodsListActivity::class.java, data.hscode)
                    } else {
                        if (AccountManager.instance.isLoggedIn()) {
                            PushHelper.startActivityWithString(this@Goods4DetailActivity, Goods6HomeActivity::class.java, data.hscode)
                        } else {
                            LoginActivity.start(this@Goods4DetailActivity)
                        }
                    }
                })
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        chinaTariffMode = params.boolParam
        goodsCode = params.stringParam1
        // Registered before the blank-code check, so an early finish still reaches the unregister
        // in onDestroy.
        EventBus.getDefault().register(this)
        if (CommonUtils.isBlank(goodsCode)) {
            CommonUtils.showToastText("参数错误")
            finish()
            return
        }
        setContentView(R.layout.activity_goods4_detail)
        refreshLayout = findViewById(R.id.refresh_layout)
        // A refresh reloads from page 1, which clears goodsList when the list reply arrives.
        refreshLayout?.setOnRefreshListener({
            page = 1
            loadData()
        })
        AppBarRefreshBinder(refreshLayout, findViewById<CoordinatorView>(R.id.coordinator_view), findViewById<AppBarLayout>(R.id.appbar_layout))

        val topArea = findViewById<TopGradientAreaLayout>(R.id.top_area)
        topArea.setCloseActivity(this)
        titleView = topArea.titleView
        applyTopPadding(refreshLayout, topArea, topArea.setPaddingTopView)

        // Keeps the collapsed goods header at least the status bar height plus 48dp tall; for
        // example, a 72px bar at density 3 gives 72 + 144 = 216px.
        findViewById<View>(R.id.goods_info).minimumHeight = DreamApp.getStatusBarHeight() + DimenUtils.dpToPx(48f)

        recyclerView = findViewById(R.id.recycler_view)
        recyclerView?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        adapter = GoodsAdapter(this)
        recyclerView?.adapter = adapter
        recyclerView?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                // The page is raised before the request is sent, and a failure rolls it back in
                // the list callback.
                page++
                loadData()
            }
        })

        // Turns on the spinner for the first load, since no swipe gesture started it.
        refreshLayout?.isRefreshing = true
        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onGoldChanged(event: PurchaseChecker) {
        // Reloads only when the event reports that a purchase is possible, using whatever page
        // value is current.
        if (event.canPurchase()) {
            loadData()
        }
    }

    fun loadData() {
        // the refresh indicator stops once both requests have finished
        var finished = 0
        // The quote reply fills the header image, the top bar title and the name view with the
        // same HS code plus description. A null result or null datas leaves them unchanged.
        enqueueCall(ApiConfig.tradeApi.getQuoteInfo(goodsCode), object : ResultCallback<QuoteData>() {

            override fun onFinish(success: Boolean, error: Throwable?, networkIssue: Boolean) {
                finished++
                if (finished == 2) {
                    refreshLayout?.isRefreshing = false
                }
            }

            override fun onSuccess(call: Call<QuoteData>?, response: Response<QuoteData>?, result: QuoteData?) {
                if (result != null) {
                    result.datas?.let { data ->
                        CommonUtils.setImage(data.image, findViewById<SimpleDraweeView>(R.id.img_goods))
                        val name = "HS ${data.hsCode}  ${data.codeDesc}"
                        titleView?.text = name
                        (findViewById<View>(R.id.name) as TextView).text = name
                    }
                }
            }


        })


        // Snapshot of the page this request is for, so the callbacks still see that value after
        // later loads change the field.
        val page = this.page
        enqueueCall(ApiConfig.tradeApi.getHs6CodeList(goodsCode, page, 20), object : ResultCallback<Goods6ListBean>() {

            override fun onFinish(success: Boolean, error: Throwable?, networkIssue: Boolean) {
                finished++
                if (finished == 2) {
                    refreshLayout?.isRefreshing = false
                }
                if (!success) {
                    recyclerView?.setLoadFinish(LoadingViewHolder.LOAD_ERROR)
                    // Rolls back only if no newer load has moved the page. For example, a
                    // load-more sets page 3 and fails, so page returns to 2; but if a refresh has
                    // already set page 1, it stays 1.
                    if (page > 1 && this@Goods4DetailActivity.page == page) this@Goods4DetailActivity.page = page - 1
                }
            }

            override fun onSuccess(call: Call<Goods6ListBean>, response: Response<Goods6ListBean>, result: Goods6ListBean) {
                if (page == 1) {
                    goodsList.clear()
                }

                val datas = result.datas
                goodsList.addAll(datas)
                // An empty list after merging means there is nothing to show. A full page of 20
                // suggests more items and keeps the load-more footer active. A short page, such as
                // 13 items, hides the footer.
                if (goodsList.size == 0) {
                    recyclerView?.setLoadFinish(LoadingViewHolder.LOAD_EMPTY)
                } else if (datas.size == 20) {
                    recyclerView?.setLoadFinish(LoadingViewHolder.LOADING)
                } else {
                    recyclerView?.setLoadFinish(LoadingViewHolder.GONE)
                }

                adapter?.notifyDataSetChanged()
            }


        })
    }
}
