/*
 * Turns taps on the order list screen into actions on GoodsOrderListActivity, choosing the action
 * by the code fixed when the listener is created. One class serves every tappable filter area and
 * reads the activity's lateinit views at tap time, so it must not fire before onCreate has
 * assigned them. An unknown action code does nothing.
 */
package com.fennovia.android.ui.goods_order

import android.animation.ObjectAnimator
import android.view.View
import app.chat.text.DimenUtils

// Actions: 0 shows the filter panels, 1 hides them, 2..6 select an order type.
class TabClickListener(private val action: Int, private val activity: GoodsOrderListActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            // Each panel is made VISIBLE before it animates, so the fade from 0 and the slide from
            // 300dp can be seen. This mirrors hideFilterPanels in reverse, with the same 250 ms
            // duration.
            0 -> {
                activity.filterView1.visibility = View.VISIBLE
                ObjectAnimator.ofFloat(activity.filterView1, "alpha", 0f, 1f).apply {
                    duration = 250
                    start()
                }
                activity.filterView2.visibility = View.VISIBLE
                ObjectAnimator.ofFloat(activity.filterView2, "translationX", DimenUtils.dpToPxFloat(300f), 0f).apply {
                    duration = 250
                    start()
                }
            }
            1 -> {
                activity.hideFilterPanels()
            }
            2 -> {
                // Each type option passes its own view and code: "" for all, "0" China, "1"
                // global, "2" country bill of lading and "3" company bill of lading. The code
                // takes effect only when the confirm button is pressed.
                GoodsOrderListActivity.selectOrderType(activity, activity.allOrderTypeView, "")
            }
            3 -> {
                GoodsOrderListActivity.selectOrderType(activity, activity.chinaOrderTypeView, "0")
            }
            4 -> {
                GoodsOrderListActivity.selectOrderType(activity, activity.globalOrderTypeView, "1")
            }
            5 -> {
                GoodsOrderListActivity.selectOrderType(activity, activity.countryBillOfLadingTypeView, "2")
            }
            6 -> {
                GoodsOrderListActivity.selectOrderType(activity, activity.companyBillOfLadingTypeView, "3")
            }
        }
    }
}
