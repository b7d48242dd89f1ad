/*
 * Shows a sample screen for finding importers or exporters, chosen by the is_import extra, for the
 * goods6 code it was started with. onCreate reads both extras, then picks the title, description
 * text and image from that one flag. Its two buttons lead on to the gold task hall or to the
 * goods6 exchange screen for the same code, and each closes this screen so back does not return to
 * the sample.
 */
package com.fennovia.android.ui.goods6.company

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.fennovia.android.R
import com.fennovia.android.ui.gold.GoldHallActivity
import com.fennovia.android.ui.gold.Goods6ExchangeActivity
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout

import app.base.BaseActivity
import dream.base.widget.FixRatioImageView

class FindTraderDemoActivity : BaseActivity() {
    companion object {
        /**
         * Both extras written here are read back in onCreate; goods6Code is non-null, so the
         * goods6_code extra is present when launched this way.
         */
        fun start(context: Context, goods6Code: String, isImport: Boolean) {
            val intent = Intent(context, FindTraderDemoActivity::class.java)
            intent.putExtra("goods6_code", goods6Code)
            intent.putExtra("is_import", isImport)
            context.startActivity(intent)
        }
    }

    override fun useLightStatusBar(): Boolean {
        return true
    }

    private lateinit var goods6Code: String
    private var isImport = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_find_trader_demo)

        // The !! means a launch without goods6_code fails here; isImport falls back to true, which
        // gives the importer variant.
        goods6Code = intent.getStringExtra("goods6_code")!!
        isImport = intent.getBooleanExtra("is_import", true)

        val topArea: TopWhiteAreaLayout = findViewById(R.id.top_area)
        topArea.setCloseActivity(this)
        topArea.setTitle(if (isImport) R.string.find_importer else R.string.find_exporter)
        // No refresh layout is passed since this screen has none.
        setupTopArea(null, topArea, topArea)

        val sampleDesc: TextView = findViewById(R.id.sample_desc)
        sampleDesc.setText(if (isImport) R.string.find_importer_demo_desc else R.string.find_exporter_demo_desc)

        val image: FixRatioImageView = findViewById(R.id.image)
        image.setImageResource(if (isImport) R.drawable.img_find_importer else R.drawable.img_find_exporter)

        findViewById<View>(R.id.do_task).setOnClickListener {
            startActivity(Intent(this, GoldHallActivity::class.java))
            finish()
        }
        findViewById<View>(R.id.exchange_goods6).setOnClickListener {
            // goods6Code is only used here, to open the exchange for the same code.
            Goods6ExchangeActivity.start(this, goods6Code)
            finish()
        }
    }
}
