/*
 * Shows a goods home screen for one goods code. launch puts the code into the intent, and onCreate
 * reads it back, closing the screen if the code is invalid. A valid code is kept in goodsCode and
 * passed to both pager fragments. The top area's tab layout drives the pager, and switching tabs
 * swaps which of the info view and the publish button is visible. The bottom buttons hand their
 * clicks to GoodsHomeClickListener, which reads goodsCode back from this activity.
 */
package com.fennovia.android.ui.goods6.goods6_home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.viewpager.widget.ViewPager

import app.goods.home.tabs.demand.fragment.SupplyDemandFragment
import app.goods.home.tabs.info.fragment.GoodsHomeFragment

import app.base.BaseActivity
import base.core.utils.addOnTabSelectedListener
import base.core.utils.isInvalid
import base.core.utils.showToast
import base.core.utils.updateTabNameTextSize
import dream.base.widget.adapter.FragmentTabAdapter

import com.fennovia.android.R
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout

import dream.base.ui.DreamApp

class Goods6HomeActivity : BaseActivity() {

    /**
     * Stays empty until onCreate accepts the extra. GoodsHomeClickListener reads it when the
     * publish button is clicked.
     */
    var goodsCode: String = ""

    companion object {
        @JvmStatic
        fun launch(context: Context, goodsCode: String) {
            val intent = Intent(context, Goods6HomeActivity::class.java)
            // This key must match the one read in onCreate.
            intent.putExtra("code", goodsCode)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extraCode = intent.getStringExtra("code") ?: ""
        // Finishing and returning before setContentView means no views are looked up for a bad
        // code.
        if (extraCode.isInvalid()) {
            "参数错误".showToast()
            finish()
            return
        }
        goodsCode = extraCode
        setContentView(R.layout.activity_goods6_home)

        val topArea: TopWhiteAreaLayout = findViewById(R.id.top_area)
        topArea.setCloseActivity(this)
        setupTopArea(null, topArea, topArea)
        val infoView: View = findViewById(R.id.goods_info_layout)
        val bottomRightButton: View = findViewById(R.id.bottom_publish_demand)
        val viewPager: ViewPager = findViewById(R.id.view_pager)
        viewPager.adapter = FragmentTabAdapter(
                supportFragmentManager,
                listOf(
                        GoodsHomeFragment().apply {
                            code = goodsCode
                            // The info view belongs to the activity layout but is also given to
                            // the first fragment.
                            this.infoView = infoView
                        },
                        SupplyDemandFragment().apply { code = goodsCode }
                )
        ).apply {
            titles = listOf(
                    DreamApp.getResString(R.string.goods_home),
                    DreamApp.getResString(R.string.supply_and_demand)
            )
            notifyDataSetChanged()
        }
        topArea.tabLayout.updateTabNameTextSize(0, 1)
        topArea.tabLayout.setupWithViewPager(viewPager)
        // Tab 0 shows the info view and hides the publish button, and any other tab does the
        // reverse.
        topArea.tabLayout.addOnTabSelectedListener { _, selectIndex ->
            if (selectIndex == 0) {
                infoView.visibility = View.VISIBLE
                bottomRightButton.visibility = View.GONE
            } else {
                infoView.visibility = View.GONE
                bottomRightButton.visibility = View.VISIBLE
            }
        }
//        ====================== 底部按钮
        findViewById<View>(R.id.customer).setOnClickListener(GoodsHomeClickListener(0, this))
        bottomRightButton.setOnClickListener(GoodsHomeClickListener(1, this))
    }

    override fun isLightStatusBar(): Boolean = true
}
