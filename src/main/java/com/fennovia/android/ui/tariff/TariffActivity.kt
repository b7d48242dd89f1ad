/*
 * A tariff landing screen whose header is drawn under the status bar. onCreate moves the back icon
 * down by the status bar height through a top margin and pads the blue header by the same height,
 * so both line up below the bar. Taps on the back icon, the search hint and the goods directory
 * all go to one listener class, and its index chooses the action.
 */
package com.fennovia.android.ui.tariff

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import app.base.BaseActivity
import com.fennovia.android.R
import com.fennovia.android.ui.goods.AllGoodsActivity
import c.m.d.y7.PushHelper
import dream.base.ui.DreamApp

/**
 * 关税
 */
class TariffActivity : BaseActivity() {

    override fun useLightStatusBar() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tariff)

        findViewById<View>(R.id.top_back).apply {
            // this@TariffActivity is needed because inside apply, this refers to the back view,
            // not the activity.
            setOnClickListener(TariffClickListener(0, this@TariffActivity))

            // 为 返回图标 设置 margin，向下移动 与状态栏同高
            val params = layoutParams as? ViewGroup.MarginLayoutParams
            // The as? cast yields null when the view's layout params carry no margins; the offset
            // is then skipped and the icon keeps its layout position.
            if (params != null) {
                params.topMargin = DreamApp.getStatusBarHeight()
            }
        }

        findViewById<View>(R.id.top_blue_area).apply {
            // 设置paddingTop，填充到 状态栏 所在的位置
            setPadding(0, DreamApp.getStatusBarHeight(), 0, 0)
        }

        findViewById<View>(R.id.input_hint).apply {
            setOnClickListener(TariffClickListener(1, this@TariffActivity))
        }

        findViewById<View>(R.id.goods_directory).apply {
            setOnClickListener(TariffClickListener(2, this@TariffActivity))
        }

    }

    /**
     * Index 0 closes the screen, 1 opens tariff search and 2 opens the goods directory.
     */
    class TariffClickListener(private val index: Int, private val activity: TariffActivity) : View.OnClickListener {

        override fun onClick(view: View) {
            when (index) {
                0 -> {
                    activity.finish()
                }
                1 -> {
                    activity.startActivity(Intent(activity, SearchTariffActivity::class.java))
                }
                2 -> {
                    // Unlike branch 1, this branch starts the screen through PushHelper and passes
                    // true as an extra argument.
                    PushHelper.startActivityWithBool(activity, AllGoodsActivity::class.java, true)
                }
            }
        }
    }
}
