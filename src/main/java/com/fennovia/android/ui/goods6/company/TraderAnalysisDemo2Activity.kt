/*
 * Shows one of four sample trade-analysis screens, chosen by a "type" string passed through the
 * launching intent, plus a button that opens the VIP purchase flow. start writes the extra and
 * onCreate reads it back, so callers should go through start to make sure the extra is present.
 * Each recognised type sets a matching title, description text and image. Any other value leaves
 * the layout's own defaults in place.
 */
package com.fennovia.android.ui.goods6.company

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.fennovia.android.R
import com.fennovia.android.ui.gold.VipPurchase
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout
import app.base.BaseActivity
import dream.base.widget.FixRatioImageView

class TraderAnalysisDemo2Activity : BaseActivity() {

    private lateinit var type: String

    override fun isLightStatusBar(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trader_analysis_demo2)
        // The !! throws if the activity is launched without the "type" extra, which is why start
        // is the expected entry point.
        type = intent.getStringExtra("type")!!

        val topArea = findViewById<TopWhiteAreaLayout>(R.id.top_area)
        topArea.setCloseActivity(this)
        setupTopArea(null, topArea, topArea)
        // There is no else branch, so an unrecognised type leaves the title, description and image
        // untouched rather than failing.
        when (type) {
            "trade_relation" -> {
                topArea.setTitle(R.string.trade_relation)
                findViewById<TextView>(R.id.sample_desc).setText(R.string.company_trade_analysis_relation_demo)
                findViewById<FixRatioImageView>(R.id.image).setImageResource(R.drawable.img_company_trade_analysis_relation_demo)
            }
            "trade_area" -> {
                topArea.setTitle(R.string.trade_area)
                findViewById<TextView>(R.id.sample_desc).setText(R.string.company_trade_analysis_area_demo)
                findViewById<FixRatioImageView>(R.id.image).setImageResource(R.drawable.img_company_trade_analysis_area_demo)
            }
            "trade_bill" -> {
                topArea.setTitle(R.string.trade_bill)
                findViewById<TextView>(R.id.sample_desc).setText(R.string.company_trade_analysis_bill_demo)
                findViewById<FixRatioImageView>(R.id.image).setImageResource(R.drawable.img_company_trade_analysis_bill_demo)
            }
            "trade_port" -> {
                topArea.setTitle(R.string.trade_port)
                findViewById<TextView>(R.id.sample_desc).setText(R.string.company_trade_analysis_port_demo)
                findViewById<FixRatioImageView>(R.id.image).setImageResource(R.drawable.img_company_trade_analysis_port_demo)
            }
        }

        // The button hands off to VipPurchase.openVip with this activity as the context.
        findViewById<View>(R.id.buy_company_vip).setOnClickListener {
            VipPurchase.openVip(this)
        }
    }

    companion object {
        fun start(
                context: Context,
                type: String
        ) {
            val intent = Intent(context, TraderAnalysisDemo2Activity::class.java)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }

}
