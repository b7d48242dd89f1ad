/*
 * Runs the recommended-goods screen, with one tab and one pager page per menu category; each page
 * is a CategoryGoodsView that loads goods for its category's code. The menu is fetched once. Until
 * a non-empty menu arrives, pull-to-refresh retries the menu; after that it reloads only the
 * selected page. The header menu button opens RecommendGoodsDirectoryActivity, and the index it
 * returns moves the tab highlight and the pager through onActivityResult. selectedIndex is shared
 * with the tab and page listeners and with the directory screen.
 */
package com.fennovia.android.ui.goods

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.base.BaseActivity
import dream.base.widget.adapter.ListPagerAdapter
import app.chat.text.DimenUtils
import app.common.util.SimplePageChangeListener
import app.chat.text.CommonUtils
import com.fennovia.android.R
import com.fennovia.android.bean.AdMenuBean
import com.google.android.material.tabs.TabLayout
import dream.base.ui.DreamApp
import app.goods.list.RecommendGoodsPageListener
import app.goods.list.RecommendGoodsTabListener
import retrofit2.Call
import retrofit2.Response

class RecommendGoodsActivity : BaseActivity() {
    lateinit var inflater: LayoutInflater
    lateinit var tabLayout: TabLayout
    lateinit var viewPager: ViewPager
    /**
     * Assigned only when the first non-empty menu loads, in the same callback that clears
     * firstLoad; the refresh listener reads it only after firstLoad is false.
     */
    lateinit var itemsView: List<View>
    lateinit var refreshLayout: SwipeRefreshLayout
    val menuList: MutableList<AdMenuBean.Data> = ArrayList()
    var selectedIndex = 0
    /**
     * Stays true until a menu with at least one item has been shown, so a failed or empty menu
     * response can be retried by pulling to refresh.
     */
    var firstLoad = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recommend_goods)
        inflater = layoutInflater
        refreshLayout = findViewById(R.id.refresh_layout)
        refreshLayout.setOnRefreshListener {
            if (firstLoad) {
                loadMenu()
            } else {
                // only the page of the selected category is reloaded
                for (view in itemsView) {
                    if (view is CategoryGoodsView) {
                        // A page whose view has not been created yet is not in itemsView, so
                        // nothing reloads for it here; every created page with a matching code
                        // reloads.
                        if (view.goodsCode == menuList[selectedIndex].code)
                            view.loadGoods()
                    }
                }
            }
        }
        setRefreshOffset(refreshLayout)
        // Pushes the top bar below the status bar and makes its total height 88dp plus the status
        // bar height.
        val statusBarHeight = DreamApp.getStatusBarHeight()
        findViewById<View>(R.id.top_padding).setPadding(0, statusBarHeight, 0, 0)
        CommonUtils.setHeight(
            findViewById(R.id.top_height),
            DimenUtils.dpToPx(88f) + statusBarHeight
        )

        findViewById<View>(R.id.back).setOnClickListener(NavClickListener(0, this))
        findViewById<View>(R.id.menu).setOnClickListener(NavClickListener(1, this))

        tabLayout = findViewById(R.id.tab_layout)
        viewPager = findViewById(R.id.view_pager)
        // The spinner is shown before the first request; onFinish clears it whether the request
        // succeeds or fails.
        refreshLayout.isRefreshing = true
        loadMenu()
    }

    fun loadMenu() {
        // Once the tabs exist, later calls do nothing.
        if (!firstLoad) return
        enqueueCall(ApiConfig.tradeApi.getAdMenu(), object : ResultCallback<AdMenuBean>() {
            override fun onSuccess(call: Call<AdMenuBean>?, response: Response<AdMenuBean>?, result: AdMenuBean?) {
                val list = result?.datas
                // firstLoad is checked again because a pull-to-refresh can start a second menu
                // request before the first one answers; without this check, the second success
                // would add every tab and menu item twice.
                if (firstLoad && list != null && list.isNotEmpty()) {
                    firstLoad = false
                    menuList.addAll(list)

                    findViewById<View>(R.id.category_layout).visibility = View.VISIBLE
                    for (item in list) {
                        val tab = tabLayout.newTab()
                        tab.setText(item.name ?: "")
                        tabLayout.addTab(tab)
                    }
                    CommonUtils.addItemClickListener(tabLayout, RecommendGoodsTabListener(this@RecommendGoodsActivity))
                    CommonUtils.setSelectTextBold(tabLayout, 0, 1)

                    // The page count is fixed at menuList.size; menuList is filled only once, so
                    // the count never changes later.
                    CategoryPagerAdapter(menuList.size).let { adapter ->
                        itemsView = adapter.viewList
                        viewPager.adapter = adapter
                    }
                    viewPager.addOnPageChangeListener(
                        SimplePageChangeListener(RecommendGoodsPageListener(this@RecommendGoodsActivity))
                    )
                }
            }

            override fun onFinish(
                success: Boolean,
                throwable: Throwable?,
                networkError: Boolean
            ) {
                refreshLayout.isRefreshing = false
            }
        })
    }

    inner class CategoryPagerAdapter(private val count: Int) : ListPagerAdapter<View>() {

        /** The pages made so far; a refresh reloads the one of the selected menu. */
        val viewList = ArrayList<View>()

        override fun getCount(): Int = count

        override fun bindItemView(view: View, position: Int) {
            if (view is CategoryGoodsView) {
                // A null menu code becomes an empty goodsCode, and each bind starts a fresh load
                // for that page.
                view.goodsCode = menuList[position].code ?: ""
                view.loadGoods()
            }
        }

        /**
         * The view is inflated with no parent and cast, so the root of layout_category_goods must
         * be a CategoryGoodsView; every page gets the activity's single refreshLayout.
         */
        override fun createItemView(): View = inflater.inflate(R.layout.layout_category_goods, null).also {
            viewList.add(it)
            (it as CategoryGoodsView).refreshLayout = refreshLayout
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 0 is the one NavClickListener starts the directory with; backing out of the
        // directory gives RESULT_CANCELED and changes nothing here.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            // Example: with tab 2 selected and "select" = 5 returned, tab 2 goes back to the
            // default typeface, the indicator scrolls to tab 5, tab 5 turns bold and the pager
            // jumps to page 5 without animation. A missing extra or a null intent selects 0.
            CommonUtils.getTabTextView(tabLayout.getTabAt(selectedIndex))?.typeface = Typeface.DEFAULT
            selectedIndex = data?.getIntExtra("select", 0) ?: 0
            tabLayout.setScrollPosition(selectedIndex, 0f, true, true)
            CommonUtils.getTabTextView(tabLayout.getTabAt(selectedIndex))?.typeface = Typeface.DEFAULT_BOLD
            if (viewPager.currentItem != selectedIndex) {
                viewPager.setCurrentItem(selectedIndex, false)
            }
        }
    }
}
