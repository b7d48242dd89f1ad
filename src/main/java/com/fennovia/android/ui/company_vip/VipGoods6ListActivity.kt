/*
 * Lists goods codes for a chosen industry. On start it requests an industry menu, then builds tabs
 * with an "all" tab at index 0 followed by one tab per industry, and then requests goods. The
 * picker result, pull-to-refresh and the retry button lead to selectIndustry or loadGoods, which
 * share selectedIndex, industryCode and the goods list. Opening a row sets needsReload for
 * onResume.
 */
package com.fennovia.android.ui.company_vip

import shared.ui.vip.goods.callback.GoodsListCallback
import shared.ui.vip.goods.callback.TabSelectedListener
import app.chat.text.CommonUtils
import app.industry.select.AppUtils
import c.m.d.y7.PushHelper

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.fennovia.android.R
import com.fennovia.android.bean.IndustryData
import com.fennovia.android.bean.IndustryMenuBean
import com.fennovia.android.bean.VipGoods6ListBean
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage2
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.tabs.TabLayout

import dream.base.http.base2.HttpResult

import retrofit2.Call
import retrofit2.Response


import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.base.BaseActivity

/***
 * vip 的 hs code list
 */
class VipGoods6ListActivity : BaseActivity() {
    private lateinit var inflater: LayoutInflater
    lateinit var refreshLayout: SwipeRefreshLayout // 刷新布局
    private lateinit var tabLayout: TabLayout // 类别布局
    private lateinit var menuButton: View  // 菜单按钮
    lateinit var emptyDataPage: EmptyDataPage2 // 空数据显示
    lateinit var checkNetworkLayout: CheckNetworkLayout // 检查网络显示
    /**
     * Built with the activity; it reads goods and inflater only when the RecyclerView asks for
     * rows, after onCreate has run.
     */
    val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder> = GoodsAdapter()

    // 行业菜单列表
    private val industries = ArrayList<IndustryData>()
    /**
     * Once true, refresh and retry skip the menu and go straight to loadGoods, and
     * loadIndustryMenu returns at once.
     */
    private var industriesLoaded = false
    // 选中对象
    private var selectedIndex = 0
    // 行业code
    private var industryCode = ""
    /**
     * Rows shown by GoodsAdapter and bound to row clicks; both the item count and the last-row
     * spacer check read its size.
     */
    val goods = ArrayList<VipGoods6ListBean.Data>()

    /**
     * Set when a row opens the detail screen; onResume then repeats the goods request for the
     * current industryCode.
     */
    private var needsReload = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip_goods6_list)

        inflater = layoutInflater

        refreshLayout = findViewById(R.id.refresh_layout)
        // Until the menu has loaded, a pull retries the menu, whose success then loads goods;
        // after that, a pull reloads goods alone.
        refreshLayout.setOnRefreshListener {
            if (industriesLoaded) {
                loadGoods(this)
            } else {
                loadIndustryMenu()
            }
        }

        val topArea = findViewById<TopWhiteAreaLayout>(R.id.top_area)

        topArea.setCloseActivity(this)
        topArea.setTitle(R.string.vip_goods)




        tabLayout = findViewById(R.id.tab_layout)
        menuButton = findViewById(R.id.menu)
        menuButton.setOnClickListener {
            // The industry screen counts "all" at 0, as the tabs do.
            val index = selectedIndex
            // The current tab index goes out under "select", the same key onActivityResult reads
            // back.
            startActivityForResult(
                Intent(this, VipGoodsIndustryActivity::class.java).apply {
                    putExtra("select", index)
                },
                REQUEST_SELECT_INDUSTRY
            )
        }

        initTopArea(refreshLayout, topArea, topArea)

        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = adapter


        emptyDataPage = findViewById(R.id.empty_page2)
        emptyDataPage.setBottomSize(1)
        emptyDataPage.infoView.setText(R.string.goods_info_empty)

        checkNetworkLayout = findViewById(R.id.check_network)
        checkNetworkLayout.setBottomWeight(1)
        checkNetworkLayout.btn.setOnClickListener {
            // Same branching as pull-to-refresh, but the spinner is turned on here because a
            // button tap does not start it.
            refreshLayout.isRefreshing = true
            if (industriesLoaded) {
                loadGoods(this)
            } else {
                loadIndustryMenu()
            }
        }

        refreshLayout.isRefreshing = true
        loadIndustryMenu()
    }

    override fun onResume() {
        super.onResume()
        if (needsReload) {
            // Builds the same request loadGoods makes, with a fresh GoodsListCallback for the
            // current industryCode.
            enqueueCall(
                ApiConfig.tradeApi.getServiceCode(industryCode),
                GoodsListCallback(this)
            )
        }
    }

    private fun loadIndustryMenu() { // 请求类别
        if (industriesLoaded) return

        enqueueCall(
            ApiConfig.tradeApi.getIndustryMenu(),
            object : ResultCallback<HttpResult>() {
                override fun onSuccess(call: Call<HttpResult>?, response: Response<HttpResult>?, result: HttpResult?) {
                    val bean = result as IndustryMenuBean?
                    if (!industriesLoaded) {
                        // Re-checked because two menu requests can be in flight, as when retry is
                        // tapped during the first load; only the first success builds tabs, but
                        // every success still calls loadGoods.
                        industriesLoaded = true
                        industries.clear()
                        // A null bean or null datas leaves industries empty, so only the all tab
                        // is built.
                        if (bean != null) {
                            bean.datas?.let {
                                industries.addAll(it)
                            }
                        }

                        findViewById<View>(R.id.menu_layout).visibility = View.VISIBLE

                        // Tabs are rebuilt from scratch; tab i for i ≥ 1 maps to industries[i -
                        // 1], matching selectIndustry.
                        tabLayout.removeAllTabs()
                        // “全部”是第一个标签
                        val allTab = tabLayout.newTab()
                        allTab.setText(R.string.all)
                        tabLayout.addTab(allTab)
                        for (data in industries) {
                            val tab = tabLayout.newTab()
                            tab.setText(data.name ?: "")
                            tabLayout.addTab(tab)
                        }
                        CommonUtils.addItemClickListener(tabLayout, TabSelectedListener(this@VipGoods6ListActivity))
                    }

                    loadGoods(this@VipGoods6ListActivity)
                }

                override fun onFinish(success: Boolean, error: Throwable?, showCheckNetwork: Boolean) {
                    // On failure the spinner stops here; on success it keeps spinning for the
                    // goods request that follows.
                    if (!success) refreshLayout.isRefreshing = false
                    checkNetworkLayout.visibility = if (showCheckNetwork) View.VISIBLE else View.INVISIBLE
                }
            }
        )
    }

    /**
     * Reads industryCode from the given activity, which is empty for the all tab, and hands the
     * reply to GoodsListCallback.
     */
    fun loadGoods(activity: VipGoods6ListActivity) {//请求商品
        activity.enqueueCall(ApiConfig.tradeApi.getServiceCode(activity.industryCode), GoodsListCallback(activity))
    }

    fun selectIndustry(index: Int) {//产品菜单
        selectedIndex = index
        // Index 0 gives the empty code; index 3 gives industries[2].code, and a null code becomes
        // empty. An index above industries.size throws IndexOutOfBoundsException.
        industryCode = if (index == 0) "" else industries[index - 1].code ?: ""
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result carrying data is handled; a cancel keeps the current industry and tab.
        if (requestCode == REQUEST_SELECT_INDUSTRY && resultCode == Activity.RESULT_OK && data != null) {
            // A missing extra gives 0, the "all" tab.
            val index = data.getIntExtra("select", 0)
            selectIndustry(index)

            // 高亮选中
            val tab = tabLayout.getTabAt(selectedIndex)
            // selectIndustry only changes state, so the tab strip is moved here to match
            // selectedIndex.
            tabLayout.selectTab(tab)
            tabLayout.setScrollPosition(selectedIndex, 0f, true)
        }
    }

    override fun useLightStatusBar() = true

    private inner class GoodsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconView: SimpleDraweeView = itemView.findViewById(R.id.icon_goods6)
        val codeView: TextView = itemView.findViewById(R.id.goods6_code)
        val nameView: TextView = itemView.findViewById(R.id.goods6_name)// code名称
        val unreadBadge: ImageView = itemView.findViewById(R.id.msg_unread)
        val emptyView: View = itemView.findViewById(R.id.empty)

        init {
            // Clicks are bound once per holder against goods; a row whose hscode is null opens
            // nothing and leaves needsReload unset.
            AppUtils.bindItemClick(this, itemView, goods) { _, data ->
                data.hscode?.let { hscode ->
                    PushHelper.startActivityWithString(this@VipGoods6ListActivity, VipGoods6InfoActivity::class.java, hscode)

                    // 查看状态变更
                    needsReload = true
                }
            }
        }
    }

    private inner class GoodsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = goods.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return GoodsViewHolder(inflater.inflate(R.layout.item_vip_goods6, parent, false))
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val holder = holder as GoodsViewHolder
            val data = goods[position]

            CommonUtils.setImage(ApiConfig.resolveImageUrl(data.imgurl), holder.iconView)
            holder.codeView.text = "HS " + AppUtils.formatCode4(data.hscode)
            holder.nameView.text = AppUtils.localizedDesc(data.code_desc, data.code_desc_en)//code名称
            // Only tag "1" shows the unread badge; any other value, null included, hides it but
            // keeps its space.
            holder.unreadBadge.visibility = if (data.tag == "1") View.VISIBLE else View.INVISIBLE

            // Only the last row shows the spacer: with 5 goods, position 4 shows it and positions
            // 0 to 3 use GONE.
            holder.emptyView.visibility = if (position == goods.size - 1) View.VISIBLE else View.GONE
        }
    }

    companion object {
        private const val REQUEST_SELECT_INDUSTRY = 0
    }
}
