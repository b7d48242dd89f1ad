/*
 * Shows the screen after an order is paid and keeps the order number it receives as a string
 * parameter. The view-order button closes this screen and opens that order's detail screen, and
 * the complete button only closes it.
 */
package com.fennovia.android.ui.gold

import android.os.Bundle
import android.view.View
import app.base.BaseActivity
import com.fennovia.android.R
import com.fennovia.android.ui.goods_order.GoodsOrderDetailActivity
import c.m.d.y7.PushHelper

class PayOrderSuccessActivity : BaseActivity() {

    private var orderNo: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_order_success)
        orderNo = stringParam
        findViewById<View>(R.id.view_order).setOnClickListener {
            finish()
            // finish() is called before the detail screen is started, so this screen is already
            // finishing and back from the detail does not return to it.
            PushHelper.startActivityWithString(this, GoodsOrderDetailActivity::class.java, orderNo)
        }
        findViewById<View>(R.id.complete).setOnClickListener {
            finish()
        }
    }

    override fun useLightStatusBar(): Boolean {
        return true
    }
}
