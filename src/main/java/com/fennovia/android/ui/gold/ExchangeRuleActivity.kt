/*
 * Shows the rules for earning gold as four text lines. Each line fills a string resource's
 * placeholders with fixed numbers, and nothing is loaded or stored.
 */
package com.fennovia.android.ui.gold

import android.os.Bundle
import android.widget.TextView
import app.base.BaseActivity
import com.fennovia.android.R
import dream.base.ui.DreamApp

class ExchangeRuleActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exchange_rule)

        this.initTopAreaById(R.string.exchange_rule)

        findViewById<TextView>(R.id.get_gold_desc1).text = DreamApp.getFormattedString(R.string.get_gold_desc1, 10)
        findViewById<TextView>(R.id.get_gold_desc2).text = DreamApp.getFormattedString(R.string.get_gold_desc2, 10)
        findViewById<TextView>(R.id.get_gold_desc3).text =DreamApp.getFormattedString(R.string.get_gold_desc3, 1)
        // Passes two arguments, so this resource needs two format placeholders, filled with 20 and
        // then 10 in that order.
        findViewById<TextView>(R.id.get_gold_desc4).text = DreamApp.getFormattedString(R.string.get_gold_desc4, 20, 10)
    }

    override fun useLightStatusBar() = true
}
