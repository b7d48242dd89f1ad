/*
 * Shows import or export statistics for one goods code in two tabs: a global-market fragment and a
 * target-market fragment that share one SwipeRefreshLayout. start puts the arguments into intent
 * extras, and onCreate reads them back under the same keys. The fragments are configured through
 * their properties, the global one is linked to the target one, and the tabs are built from a
 * single fragment list. Pull-to-refresh is routed to whichever tab is showing, and a non-blank
 * country code opens on the target tab.
 */
package com.fennovia.android.ui.goods6.trade_raiders

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.feature.goods.trade.raiders.market.GlobalMarketFragment
import app.feature.goods.trade.raiders.market.TargetMarketFragment
import com.fennovia.android.R
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout
import com.google.android.material.tabs.TabLayout
import dream.base.ui.DreamApp
import dream.base.widget.view_pager.HorizontalCheckViewPager
import app.base.BaseActivity
import dream.base.widget.adapter.FragmentTabAdapter

class TradeRaidersActivity : BaseActivity() {

    companion object {
        /**
         * Country values may be null here. onCreate turns a null into an empty string, which then
         * counts as blank.
         */
        @JvmStatic
        fun start(
            context: Context,
            isImport: Boolean,
            goods6Code: String,
            countryCode: String?,
            countryName: String?,
            countryIcon: String?,
        ) {
            val intent = Intent(context, TradeRaidersActivity::class.java)
            intent.putExtra("goods6_code", goods6Code)
            intent.putExtra("is_import", isImport)
            intent.putExtra("country_code", countryCode)
            intent.putExtra("country_name", countryName)
            intent.putExtra("country_icon", countryIcon)
            context.startActivity(intent)
        }
    }

    /**
     * The default of true matches the fallback given to getBooleanExtra in onCreate.
     */
    private var isImport: Boolean = true
    private var goods6Code: String = ""
    private var countryCode: String = ""
    private var countryName: String = ""
    private var countryIcon: String = ""

    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var globalMarketFragment: GlobalMarketFragment
    private lateinit var targetMarketFragment: TargetMarketFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trade_raiders)

        isImport = intent.getBooleanExtra("is_import", true)
        goods6Code = intent.getStringExtra("goods6_code") ?: ""
        countryCode = intent.getStringExtra("country_code") ?: ""
        countryName = intent.getStringExtra("country_name") ?: ""
        countryIcon = intent.getStringExtra("country_icon") ?: ""

        refreshLayout = findViewById(R.id.refresh_layout)

        val topAreaLayout = findViewById<TopWhiteAreaLayout>(R.id.top_area)
        topAreaLayout.setTitle(if (isImport) R.string.import_stat else R.string.export_stat)
        topAreaLayout.setCloseActivity(this)

        applyTopPadding(refreshLayout, topAreaLayout, topAreaLayout)

        val tabLayout = findViewById<TabLayout>(R.id.tab_layout)
        val viewPager = findViewById<HorizontalCheckViewPager>(R.id.view_pager)
        viewPager.setRefreshLayout(refreshLayout)

        globalMarketFragment = GlobalMarketFragment().also {
            it.isImport = isImport
            it.goods6Code = goods6Code
            it.refreshLayout = refreshLayout
            // This is true only for a blank country code. For example, start called with a null
            // country stores "", which makes this true.
            it.isGlobalMarket = countryCode.isBlank()
        }

        targetMarketFragment = TargetMarketFragment().also {
            it.isImport = isImport
            it.goods6Code = goods6Code
            it.countryCode = countryCode
            it.countryName = countryName
            it.simpleCountryName = countryName
            it.countryIcon = countryIcon
            it.refreshLayout = refreshLayout
        }
        // The link can only be set once both fragments exist, so this line comes after both
        // builders.
        globalMarketFragment.targetMarketFragment = targetMarketFragment

        val adapter = FragmentTabAdapter(supportFragmentManager, listOf(
            globalMarketFragment,
            targetMarketFragment
        ))
        // The title order must match the fragment list order: index 0 is the global market and
        // index 1 is the target area.
        adapter.titles = listOf(
            DreamApp.getResString(R.string.global_market),
            DreamApp.getResString(R.string.target_area2)
        )
        adapter.notifyDataSetChanged()

        viewPager.adapter = adapter
        // This runs after the adapter is attached, so the tabs are created from the adapter's
        // pages and titles.
        tabLayout.setupWithViewPager(viewPager)

        // a given country opens the target market tab
        if (!countryCode.isBlank()) {
            // Index 1 is targetMarketFragment. Passing false switches without the scroll
            // animation.
            viewPager.setCurrentItem(1, false)
        }

        refreshLayout.setOnRefreshListener {
            // Only index 0 refreshes the global fragment. Any other index refreshes the target
            // fragment.
            if (viewPager.currentItem == 0) {
                globalMarketFragment.refresh()
            } else {
                targetMarketFragment.refresh()
            }
        }

        // onCreate starts no request of its own. This line only shows the spinner, and setting it
        // does not call the listener above.
        refreshLayout.isRefreshing = true
    }

    override fun isLightStatusBar(): Boolean = true
}
