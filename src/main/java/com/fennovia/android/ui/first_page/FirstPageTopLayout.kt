/*
 * Builds the top of a first page: a two-tab search header, a scrolling text ticker, a grid of
 * feature shortcuts and an image banner. onFinishInflate must run first, because it binds the
 * lateinit views, fills the shortcut list and installs the tab listener. setData then stores
 * module URLs, feeds the ticker and rebuilds the banner. The tab listener writes searchMode and
 * updates both this header and an optional outer search bar registered through
 * setOuterSearchLayout. The search click listeners read searchMode when clicked, and shortcut taps
 * dispatch on each item's icon resource, some opening the login screen when no account is logged
 * in.
 */
package com.fennovia.android.ui.first_page

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterViewFlipper
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fennovia.android.R
import com.fennovia.android.bean.MainPageBeanV1
import com.fennovia.android.ui.goods.AllGoodsActivity
import com.fennovia.android.ui.goods.RecommendGoodsActivity
import com.fennovia.android.ui.login.LoginActivity
import com.fennovia.android.ui.salesman.GlobalSalesmanActivity
import com.fennovia.android.ui.search.SearchCompanyActivity
import com.fennovia.android.ui.search.SearchGoodsActivity
import com.fennovia.android.ui.search.SearchUserActivity
import com.fennovia.android.ui.tariff.TariffActivity
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.tabs.TabLayout

import app.api.ApiConfig
import app.chat.text.CommonUtils
import app.chat.text.DimenUtils
import app.session.AccountManager
import app.ui.dialog.TextFlipper
import c.m.d.y7.PushHelper
import dream.base.ui.DreamApp
import dream.base.ui.web.WebActivity
import dream.base.widget.IndicatorView
import dream.base.widget.viewflow.ViewFlow2

/**
 * Expects to be inflated from XML that contains every id looked up in onFinishInflate, since most
 * of those lookups are used without null checks.
 */
class FirstPageTopLayout(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    private lateinit var inflater: LayoutInflater

    private lateinit var hotMsgHelper: TextFlipper
    private lateinit var bannerLayout: View
    private lateinit var bannerView: ViewFlow2
    private lateinit var indicatorView: IndicatorView

    /**
     * Views of the outer search bar; they stay null until setOuterSearchLayout runs, and the tab
     * listener's safe calls skip them until then.
     */
    private var outerSearchHint: TextView? = null
    private var outerInputLine: View? = null
    private var outerGoodsDirectory: View? = null

    //0 : search goods, 1 : search company
    private var searchMode = 0

    /**
     * Module URLs copied by setData and read only when a shortcut is tapped, so a tap before
     * setData, or after data without that module, finds null and does nothing.
     */
    private var quarantineUrl: String? = null
    private var factoryUrl: String? = null
    private var chinaMonthUrl: String? = null
    private var chinaProvinceUrl: String? = null

    /**
     * Filled once in onFinishInflate; FuncAdapter reads it for binding, and the holder's click
     * callback receives its items.
     */
    private val funcItems = ArrayList<FuncItem>()

    /**
     * Null or empty input stops auto-scroll and hides the whole banner block; otherwise it builds
     * one inflated page per image and restarts auto-scroll.
     */
    private fun setBannerData(list: List<MainPageBeanV1.ImageData>?) {
        if (list == null || list.isEmpty()) {
            bannerView.removeCallbacks(bannerView.autoScrollRunnable)
            bannerLayout.visibility = GONE
            return
        }
        bannerLayout.visibility = VISIBLE

        val bannerList = ArrayList<MainPageBeanV1.ImageData>()
        bannerList.addAll(list)
        if (bannerList.size == 2) {//只有两张图片时重复一遍，凑成4张
            bannerList.addAll(list)
        }
        val viewList = ArrayList<View>()
        for (b in bannerList) {
            val view = inflater.inflate(R.layout.type_banner_item, null)
            viewList += view
            CommonUtils.setImage(ApiConfig.resolveApiUrl(b.imgurl), view.findViewById<SimpleDraweeView>(R.id.image))
            // Each page captures its own item, so a tap opens that item's weburl, and an image
            // without weburl ignores taps.
            view.setOnClickListener {
                b.weburl?.let { WebActivity.start(context, it, showTitle = true) }
            }
        }
        bannerView.setViewList(viewList)
        // Removing before posting keeps repeated setData calls from queuing several auto-scroll
        // runnables at once.
        bannerView.removeCallbacks(bannerView.autoScrollRunnable)
        bannerView.postDelayed(bannerView.autoScrollRunnable, 160)
        // Counts the original list, not the padded one: two images become four pages but still
        // show two dots, and a single image hides the indicator row.
        indicatorView.setCount(list.size)
        findViewById<View>(R.id.indicator_layout).visibility = if (list.size <= 1) INVISIBLE else VISIBLE
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        inflater = LayoutInflater.from(context)

        val blueArea = findViewById<View>(R.id.top_blue_area)
        // Padding by the status bar height pushes the blue header content below the status bar.
        blueArea.setPadding(0, DreamApp.getStatusBarHeight(), 0, 0)
        // Example: 54dp at density 3 is 162px; with a 72px status bar the spacer becomes 90px, and
        // if the status bar is 162px or taller the spacer is clamped to 1px.
        var height = DimenUtils.dpToPx(54.0F) - DreamApp.getStatusBarHeight()
        val dummyView = findViewById<View>(R.id.adaptive_height)
        val lp = dummyView.layoutParams
        if (lp != null) lp.height = if (height > 0) height else 1
        val inputHint = findViewById<TextView>(R.id.input_hint)
        inputHint.setOnClickListener(SearchEntryClickListener(0, this))
        val inputLine = findViewById<View>(R.id.input_line)
        val goodsDirectory = findViewById<View>(R.id.goods_directory)
        goodsDirectory.setOnClickListener(SearchEntryClickListener(1, this))
        val tabLayout = findViewById<TabLayout>(R.id.tab_layout)
        // The second argument selects a tab only when none exist yet, so the goods tab starts
        // selected and searchMode's initial 0 matches it.
        tabLayout.addTab(tabLayout.newTab().also { it.setText(R.string.find_goods) }, tabLayout.tabCount == 0)
        tabLayout.addTab(tabLayout.newTab().also { it.setText(R.string.find_company) }, tabLayout.tabCount == 0)
        // Switching tabs changes the hint on both search bars, hides the input line and goods
        // directory for company search, and sets searchMode for the click listeners.
        CommonUtils.addItemClickListener(tabLayout) { _, position ->
            when (position) {
                0 -> {
                    inputHint.setText(R.string.input_goods_name_code)
                    outerSearchHint?.setText(R.string.input_goods_name_code)
                    inputLine.visibility = VISIBLE
                    outerInputLine?.visibility = VISIBLE
                    goodsDirectory.visibility = VISIBLE
                    outerGoodsDirectory?.visibility = VISIBLE
                    searchMode = 0
                }
                1 -> {
                    inputHint.setText(R.string.input_company_view_business)
                    outerSearchHint?.setText(R.string.input_company_view_business)
                    inputLine.visibility = GONE
                    outerInputLine?.visibility = GONE
                    goodsDirectory.visibility = GONE
                    outerGoodsDirectory?.visibility = GONE
                    searchMode = 1
                }
            }
        }
        CommonUtils.setSelectTextBold(tabLayout, 0, 1)

        val hotMsgView = findViewById<AdapterViewFlipper>(R.id.hot_msg)
        // The ticker is sized with 32dp in pixels and uses item_hot_msg for each row; its texts
        // arrive later through setData.
        hotMsgHelper = TextFlipper(hotMsgView, DimenUtils.dpToPxFloat(32.0F)).also { it.layoutRes = R.layout.item_hot_msg }

        // Non-Chinese builds get wider spacing, and these values become the icon margins of the
        // badged shortcuts below.
        val spaceHor16 = if (DreamApp.isNonChinese()) DimenUtils.size16Dp else DimenUtils.size10Dp
        val space14 = if (DreamApp.isNonChinese()) DimenUtils.size14Dp else DimenUtils.size10Dp

        // channel check: this build's channel compared with "huawei"
        if ("oppo" == "huawei" && DreamApp.enabledFlag) {
            funcItems += FuncItem(R.drawable.icon_find_user, R.string.find_person, 0, 0)
            funcItems += FuncItem(R.drawable.icon_import_export, R.string.chinese_trade, R.drawable.icon_month, spaceHor16)
            funcItems += FuncItem(R.drawable.icon_find_country, R.string.global_trade, R.drawable.icon_stats, space14)
            funcItems += FuncItem(R.drawable.icon_food_check, R.string.animal_plant, R.drawable.icon_check_animal_plant, spaceHor16)
            funcItems += FuncItem(R.drawable.icon_food_company, R.string.food_business, R.drawable.icon_transport_to_china, spaceHor16)
            funcItems += FuncItem(R.drawable.icon_province, R.string.china_province, 0, 0)
            funcItems += FuncItem(R.drawable.icon_sea_tariff2, R.string.chinese_tariff, 0, 0)
            funcItems += FuncItem(R.drawable.icon_global_sales, R.string.salesman, R.drawable.icon_global, spaceHor16)
        } else {
            // Items with badge 0 and margin 0 show no corner badge and keep the icon's layout
            // margins unchanged except for being set to 0.
            funcItems += FuncItem(R.drawable.icon_find_user, R.string.find_person, 0, 0)
            funcItems += FuncItem(R.drawable.icon_import_export, R.string.chinese_trade, R.drawable.icon_month, spaceHor16)
            funcItems += FuncItem(R.drawable.icon_find_country, R.string.global_trade, R.drawable.icon_stats, space14)
            funcItems += FuncItem(R.drawable.icon_food_check, R.string.animal_plant, R.drawable.icon_check_animal_plant, spaceHor16)
            funcItems += FuncItem(R.drawable.icon_food_company, R.string.food_business, R.drawable.icon_transport_to_china, spaceHor16)
            funcItems += FuncItem(R.drawable.icon_province, R.string.china_province, 0, 0)
            funcItems += FuncItem(R.drawable.icon_recommend_goods, R.string.recommend_goods, 0, 0)
            funcItems += FuncItem(R.drawable.icon_sea_tariff2, R.string.chinese_tariff, 0, 0)
            funcItems += FuncItem(R.drawable.icon_global_sales, R.string.salesman, R.drawable.icon_global, spaceHor16)
        }

        val funcList = findViewById<RecyclerView>(R.id.func_list)
        // Five columns, so nine shortcuts fill one full row and a second row of four.
        funcList.layoutManager = GridLayoutManager(context, 5, RecyclerView.VERTICAL, false)
        funcList.adapter = FuncAdapter()
        // Turned off so the grid does not take part in nested scrolling and the surrounding page
        // scrolls as one.
        funcList.isNestedScrollingEnabled = false

        bannerLayout = findViewById(R.id.banner_layout)
        bannerView = findViewById(R.id.banner)
        indicatorView = findViewById(R.id.indicator_view)
        // Binding after setDotDrawables means the indicator already has its dot images when it
        // starts following the banner.
        indicatorView.setDotDrawables(R.drawable.shape_oval_ddd_size_5_5, R.drawable.shape_oval_fff_size_5_5, 6)
        indicatorView.bindViewPager(bannerView)
    }

    /**
     * A null argument clears all four URLs, passes null to the ticker and hides the banner; it
     * needs onFinishInflate to have run, or the lateinit ticker and banner fields throw.
     */
    fun setData(data: MainPageBeanV1.Data?) {
        factoryUrl = data?.modules?.factoryurl
        quarantineUrl = data?.modules?.quarantine
        chinaMonthUrl = data?.modules?.china_month
        chinaProvinceUrl = data?.modules?.china_province

        hotMsgHelper.setTexts(data?.message)
        setBannerData(data?.imglst)
    }

    /**
     * Wires an outer search bar to the same search actions; it does not copy the current tab's
     * hint or visibility, which only change on the next tab click.
     */
    fun setOuterSearchLayout(view: View) {
        outerSearchHint = view.findViewById(R.id.input_hint)
        outerSearchHint?.setOnClickListener(SearchBarClickListener(0, this))
        outerInputLine = view.findViewById(R.id.input_line)
        outerGoodsDirectory = view.findViewById(R.id.goods_directory)
        outerGoodsDirectory?.setOnClickListener(SearchBarClickListener(1, this))
    }

    private inner class FuncAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int = funcItems.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder only ever returns FuncViewHolder.
            holder as FuncViewHolder
            holder.iconView.setImageResource(funcItems[position].iconRes)
            (holder.iconView.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                marginStart = funcItems[position].margin
                marginEnd = funcItems[position].margin
            }
            // A badgeRes of 0 leaves the corner icon without an image, so items without a badge
            // show nothing there.
            holder.topEndIconView.setImageResource(funcItems[position].badgeRes)
            holder.titleView.setText(funcItems[position].titleRes)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val itemView = inflater.inflate(R.layout.item_first_page_func, parent, false)
            return FuncViewHolder(itemView)
        }

    }

    private inner class FuncViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconView = itemView.findViewById<ImageView>(R.id.func_icon)
        val topEndIconView = itemView.findViewById<ImageView>(R.id.icon_top_end)
        val titleView = itemView.findViewById<TextView>(R.id.func_title)

        init {
            // The callback receives the tapped FuncItem and dispatches on iconRes, so each icon
            // must be unique in funcItems or two shortcuts would share one action.
            CommonUtils.setClick(this, itemView, funcItems) { _, item ->
                when (item.iconRes) {
                    R.drawable.icon_find_user -> context.startActivity(Intent(context, SearchUserActivity::class.java))
                    R.drawable.icon_import_export -> {
                        // Signed-out users are sent to login instead; when signed in but the URL
                        // is null, the tap does nothing.
                        if (AccountManager.instance.isLoggedIn) {
                            val url = chinaMonthUrl
                            if (url != null) {
                                WebActivity.start(context, url, "", true)
                            }
                        } else {
                            context.startActivity(Intent(context, LoginActivity::class.java))
                        }
                    }
                    R.drawable.icon_find_country -> {
                        val aCtx = context
                        aCtx.startActivity(Intent(aCtx, CountryDataDescActivity::class.java))
                    }
                    R.drawable.icon_food_check -> {
                        if (AccountManager.instance.isLoggedIn) {
                            val url = quarantineUrl
                            if (url != null) {
                                WebActivity.start(context, url, "", true)
                            }
                        } else {
                            context.startActivity(Intent(context, LoginActivity::class.java))
                        }
                    }
                    R.drawable.icon_food_company -> {
                        if (AccountManager.instance.isLoggedIn) {
                            val url = factoryUrl
                            if (url != null) {
                                WebActivity.start(context, url, "", true)
                            }
                        } else {
                            context.startActivity(Intent(context, LoginActivity::class.java))
                        }
                    }
                    R.drawable.icon_province -> {
                        if (AccountManager.instance.isLoggedIn) {
                            val url = chinaProvinceUrl
                            if (url != null) {
                                WebActivity.start(context, url, "", true)
                            }
                        } else {
                            context.startActivity(Intent(context, LoginActivity::class.java))
                        }
                    }
                    // Tariffs, person search, country data and recommended goods open without a
                    // login check.
                    R.drawable.icon_sea_tariff2 -> {
                        context.startActivity(Intent(context, TariffActivity::class.java))
                    }
                    R.drawable.icon_global_sales -> {
                        // Salesman access is login-gated like the web modules but opens a native
                        // screen, not a URL.
                        if (AccountManager.instance.isLoggedIn) {
                            context.startActivity(Intent(context, GlobalSalesmanActivity::class.java))
                        } else {
                            context.startActivity(Intent(context, LoginActivity::class.java))
                        }
                    }
                    R.drawable.icon_recommend_goods -> {
                        context.startActivity(Intent(context, RecommendGoodsActivity::class.java))
                    }
                }
            }
        }
    }

    private class FuncItem(val iconRes: Int, val titleRes: Int, val badgeRes: Int, val margin: Int)

    /**
     * Mode 0 opens goods or company search based on the current tab, and mode 1 opens the goods
     * directory.
     */
    private class SearchEntryClickListener(private val mode: Int, private val layout: FirstPageTopLayout) : OnClickListener {
        override fun onClick(v: View) {
            when (mode) {
                0 -> {
                    // Reads searchMode at click time, so the destination follows the most recently
                    // clicked tab.
                    when (layout.searchMode) {
                        0 -> layout.context.startActivity(Intent(layout.context, SearchGoodsActivity::class.java))
                        1 -> layout.context.startActivity(Intent(layout.context, SearchCompanyActivity::class.java))
                    }
                }
                // Mode 1 ignores searchMode and always opens all goods, passing false as the flag.
                1 -> PushHelper.startActivityWithBool(layout.context, AllGoodsActivity::class.java, false)
            }
        }
    }

    /**
     * This listener is used for the outer search bar, with the same mode meanings as
     * SearchEntryClickListener.
     */
    private class SearchBarClickListener(private val mode: Int, private val layout: FirstPageTopLayout) : OnClickListener {
        override fun onClick(v: View) {
            when (mode) {
                0 -> {
                    // Same dispatch as the inner header, so both bars open the same screen for the
                    // current tab.
                    when (layout.searchMode) {
                        0 -> layout.context.startActivity(Intent(layout.context, SearchGoodsActivity::class.java))
                        1 -> layout.context.startActivity(Intent(layout.context, SearchCompanyActivity::class.java))
                    }
                }
                1 -> PushHelper.startActivityWithBool(layout.context, AllGoodsActivity::class.java, false)
            }
        }
    }
}
