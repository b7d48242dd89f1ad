/*
 * Handles the two bottom buttons of Goods6HomeActivity by kind: 0 opens the customer chat, and 1
 * opens demand creation for the activity's goods code.
 */
package com.fennovia.android.ui.goods6.goods6_home

import android.view.View

import com.fennovia.android.R
import com.fennovia.android.ui.demand.CreateDemandActivity

import dream.base.ui.DreamApp
import dream.base.utils.RongCloudUtils

class GoodsHomeClickListener(
        private val kind: Int,
        private val activity: Goods6HomeActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // goodsCode is read at click time, so it holds the value that onCreate stored.
        when (kind) {
//            联系客服
            0 -> RongCloudUtils.startCustomerChat(activity, DreamApp.getResString(R.string.customer))
//            发布需求
            1 -> CreateDemandActivity.launch(activity, activity.goodsCode)
            else -> throw NullPointerException()
        }
    }
}
