/*
 * Horizontal container that opens GoldRechargeActivity when its inflated child inner_recharge_gold
 * is tapped.
 */
package com.fennovia.android.ui.widget.gold

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.fennovia.android.R
import com.fennovia.android.ui.gold.GoldRechargeActivity

class GoldCountLayout : LinearLayout {
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    override fun onFinishInflate() {
        super.onFinishInflate()
        // This runs after inflation so the XML children exist; a layout lacking
        // inner_recharge_gold makes this lookup fail.
        findViewById<View>(R.id.inner_recharge_gold).setOnClickListener {
            context.startActivity(Intent(context, GoldRechargeActivity::class.java))
        }
    }
}
