/*
 * Shows demands for one code passed in stringParam. The title shows the formatted code, and the
 * edit icon opens CreateDemandActivity with the same code. The fragment declared in the layout
 * loads the list. onCreate hands the refresh layout and code to that fragment and starts the first
 * load itself, with the spinner already showing.
 */
package com.fennovia.android.ui.demand

import android.os.Bundle
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.BaseActivity
import c.m.d.y7.PushHelper
import app.industry.select.AppUtils
import com.fennovia.android.R
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout
import dream.base.ui.DreamApp

class SearchDemandActivity : BaseActivity() {
    class SearchDemandRefreshListener(private val fragment: SearchGoodsDemandFragment) :
        SwipeRefreshLayout.OnRefreshListener {
        override fun onRefresh() {
            fragment.loadPage(true)
        }
    }

    var demandCode: String = ""
    override fun useLightStatusBar(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_demand)
        // The raw code is kept here. Formatting is applied only to the title, while the fragment
        // and CreateDemandActivity receive it unformatted.
        demandCode = stringParam

        val refreshLayout = findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
        val topAreaLayout = findViewById<TopWhiteAreaLayout>(R.id.top_area)

        topAreaLayout.apply {
            setActivityBack(this@SearchDemandActivity)
            setTitle(
                DreamApp.getInstance()
                    .getString(
                        R.string.hs_code_demand,
                        AppUtils.formatCode4(demandCode)
                    )
            )
            rightImageView.setImageResource(R.drawable.icon_edit_gray_50)

            rightImageView.setOnClickListener {
                PushHelper.startActivityWithString(
                    this@SearchDemandActivity,
                    CreateDemandActivity::class.java,
                    demandCode
                )
            }
        }

        applyTopPadding(refreshLayout, topAreaLayout, topAreaLayout)

        // This cast expects the layout to declare the fragment at R.id.demand; a missing or
        // different fragment throws.
        val fragment = supportFragmentManager.findFragmentById(R.id.demand) as SearchGoodsDemandFragment
        // Both fields are set before the first load below, so that load already has this code and
        // refresh layout.
        fragment.swipeRefresh = refreshLayout
        fragment.keyword = demandCode
        refreshLayout.setOnRefreshListener(SearchDemandRefreshListener(fragment))
        // The spinner is turned on directly because this first load does not come from a pull
        // gesture.
        refreshLayout.isRefreshing = true
        fragment.loadPage(true)
    }
}
