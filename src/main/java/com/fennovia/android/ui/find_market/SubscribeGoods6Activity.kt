/*
 * Hosts the "my exchange" screen inside the white top bar, whose right-hand text acts as a link
 * that opens the exchange record list.
 */
package com.fennovia.android.ui.find_market

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.fennovia.android.R
import com.fennovia.android.ui.gold.ExchangeRecordActivity
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout

import app.base.BaseActivity
import dream.base.utils.ThemeColors

class SubscribeGoods6Activity : BaseActivity() {

    override fun isTopAreaEnabled(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscribe_goods6)

        val topAreaLayout = findViewById<TopWhiteAreaLayout>(R.id.top_area)
        topAreaLayout.setCloseActivity(this)
        topAreaLayout.setTitle(R.string.my_exchange)
        // Inside run, this refers to the right text view, so the label's size, color, text and
        // click handler all apply to that view.
        topAreaLayout.getRightTxtView().run {
            textSize = 13f
            setTextColor(ThemeColors.actionTextColor)
            // The label is a hard-coded literal rather than a string resource.
            text = "兑换记录"

            setOnClickListener {
                // The activity is captured explicitly because this inside the listener refers to
                // the text view.
                val context: Context = this@SubscribeGoods6Activity
                context.startActivity(Intent(context, ExchangeRecordActivity::class.java))
            }
        }
        // Top-area initialisation runs after the right text view has been configured.
        initTopArea(null, topAreaLayout, topAreaLayout)
    }
}
