/*
 * Shows an import or export trade summary for one goods code in one country, with five links that
 * open web reports on the same data. onCreate reads five string extras set by start and treats
 * type "1" as import. It fills the direction-specific labels and first texts, then starts a load,
 * and every pull-to-refresh calls loadData again. The response flows into showSummary, which fills
 * the item views and stores lastYear. openWebForType appends lastYear to report URLs, so a link
 * tapped before the first response carries an empty year. The spinner is switched on before the
 * first load and switched off in onFinish.
 */
package com.fennovia.android.ui.goods6.trade_raiders

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.fennovia.android.R
import com.fennovia.android.bean.Goods6Param2
import com.fennovia.android.bean.TradeDetailAnalysisBean
import app.industry.select.AppUtils
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout
import dream.base.config.AppConfig
import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.translate.TranslateToggle
import app.base.BaseActivity
import dream.base.ui.DreamApp
import dream.base.ui.web.WebActivity
import dream.base.widget.MoreTextView
import retrofit2.Call
import retrofit2.Response

/**
 * 商品详情分析
 */
class TradeDetailAnalysisActivity : BaseActivity() {

    /**
     * All five lateinit fields are assigned from intent extras in onCreate before any other method
     * reads them.
     */
    private lateinit var countryCode: String
    private lateinit var countryName: String
    private lateinit var goodsCode: String
    private lateinit var goodsDesc: String
    private lateinit var type: String
    private lateinit var refreshLayout: SwipeRefreshLayout
    /**
     * Any type value other than "1" is treated as export.
     */
    private var isImport: Boolean = true
    /**
     * This is the server's latest data year. It stays empty until a response arrives and feeds
     * both the report URLs and the first analysis text.
     */
    private var lastYear: String = ""

    override fun isLightStatusBar(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trade_detail_analysis)
        this.countryCode = intent.getStringExtra("country_code")
        this.countryName = intent.getStringExtra("country_name")
        this.goodsCode = intent.getStringExtra("goods_code")
        this.goodsDesc = intent.getStringExtra("goods_desc")
        this.type = intent.getStringExtra("type")
        this.isImport = (type == "1")

        refreshLayout = findViewById(R.id.refresh_layout)
        refreshLayout.setOnRefreshListener {
            loadData()
        }

        val topArea = findViewById<TopWhiteAreaLayout>(R.id.top_area)
        topArea.setCloseActivity(this)
        topArea.setTitle(R.string.detail_analysis)
        setupTopArea(refreshLayout, topArea, topArea)

        findViewById<TextView>(R.id.goods_code).let {
            it.text = "HS " + AppUtils.formatCode4(goodsCode)
        }

        findViewById<MoreTextView>(R.id.goods_name).let {
            it.setMaxLine(3)
            it.text = goodsDesc
            TranslateToggle(it, goodsDesc, findViewById(R.id.translate), findViewById(R.id.back_source))
        }

        findViewById<TextView>(R.id.target_country_title).text = DreamApp.getString(
                if (isImport) R.string.import_trade_detail_analysis_title else R.string.export_trade_detail_analysis_title,
                countryName,
                AppUtils.formatCode4(goodsCode)
        )
        // Each item is set up here for the trade direction before any data arrives. showSummary
        // later fills the same views, found again by id, once the request returns.
        findViewById<TradeRaidersItemView>(R.id.total_money).setTradeTotalMoney(isImport)
        findViewById<TradeRaidersItemView>(R.id.count).setTradeTotalCount(isImport)
        findViewById<TradeRaidersItemView>(R.id.price).setPrice(isImport)
        findViewById<TradeRaidersItemView>(R.id.partner_area_money).setMaxAreaMoney(isImport)
        findViewById<TradeRaidersItemView>(R.id.surplus_deficit_money).setSurplusDeficitAreaMoney(isImport)
        findViewById<TradeRaidersItemView>(R.id.unit).showUnit()
        findViewById<TradeRaidersItemView>(R.id.new_data).showNewData()
        findViewById<TradeRaidersItemView>(R.id.cycle).setStatCycleYear()

        findViewById<TextView>(R.id.analysis1).let {
            val res = if (isImport) R.string.import_analysis_target_key_areas1 else R.string.export_analysis_target_key_areas1
            // The first text uses a fixed "2018" until showSummary rewrites it with the server's
            // last year. The other four texts take only the country name and are not rewritten.
            val text = DreamApp.getString(res, "2018", countryName)
            it.text = Html.fromHtml(text)
            // All five texts open the same web report page, each with its own report type:
            // partner, year, year-major, month and month-major.
            it.setOnClickListener {
                openWebForType("partner")
            }
        }
        findViewById<TextView>(R.id.analysis2).let {
            val res = if (isImport) R.string.import_analysis_target_key_areas2 else R.string.export_analysis_target_key_areas2
            val text = DreamApp.getString(res, countryName)
            it.text = Html.fromHtml(text)
            it.setOnClickListener {
                openWebForType("year")
            }
        }
        findViewById<TextView>(R.id.analysis3).let {
            val res = if (isImport) R.string.import_analysis_target_key_areas3 else R.string.export_analysis_target_key_areas3
            val text = DreamApp.getString(res, countryName)
            it.text = Html.fromHtml(text)
            it.setOnClickListener {
                openWebForType("year-major")
            }
        }
        findViewById<TextView>(R.id.analysis4).let {
            val res = if (isImport) R.string.import_analysis_target_key_areas4 else R.string.export_analysis_target_key_areas4
            val text = DreamApp.getString(res, countryName)
            it.text = Html.fromHtml(text)
            it.setOnClickListener {
                openWebForType("month")
            }
        }
        findViewById<TextView>(R.id.analysis5).let {
            val res = if (isImport) R.string.import_analysis_target_key_areas5 else R.string.export_analysis_target_key_areas5
            val text = DreamApp.getString(res, countryName)
            it.text = Html.fromHtml(text)
            it.setOnClickListener {
                openWebForType("month-major")
            }
        }

        // The first load is started directly rather than by a swipe, so the spinner is switched on
        // by hand to show it.
        refreshLayout.isRefreshing = true
        loadData()
    }

    private fun openWebForType(type: String) {
        // For example, report type "year", goods code "0101", country "US", trade type "1" and
        // last year "2020" give webBaseUrl +
        // "product-analysis/hy-region?type=year&hscode=0101&country=US&tradetype=1&year=2020".
        // Here this.type is the trade direction, while the parameter type is the report type.
        val url = AppConfig.getInstance().webBaseUrl +
                "product-analysis/hy-region?type=" + type +
                "&hscode=" + goodsCode +
                "&country=" + countryCode +
                "&tradetype=" + this.type +
                "&year=" + lastYear
        WebActivity.start(this, url, showTitle = true)
    }

    private fun loadData() {
        // The request sends the goods code, trade type and country code together in Goods6Param2.
        enqueueCall(ApiConfig.tradeApi.tradeDetailAnalysis(Goods6Param2(goodsCode, type, countryCode)),
                object : ResultCallback<TradeDetailAnalysisBean>() {
                    override fun onSuccess(
                            call: Call<TradeDetailAnalysisBean>?, response: Response<TradeDetailAnalysisBean>, bean: TradeDetailAnalysisBean?) {
                        // A null bean or a missing datas still reaches showSummary, which then
                        // passes nulls on to the item views.
                        showSummary(bean?.datas)
                    }

                    // onFinish is called with success true or false, and in both cases the spinner
                    // is stopped.
                    override fun onFinish(success: Boolean, error: Throwable?, networkIssue: Boolean) {
                        super.onFinish(success, error, networkIssue)
                        refreshLayout.isRefreshing = false
                    }
                })
    }

    private fun showSummary(data: TradeDetailAnalysisBean.Data?) {
        findViewById<TradeRaidersItemView>(R.id.total_money).setValueFormatDollar2(data?.tradevalue)

        // The unit falls back to an empty string, so the count, price and unit rows always receive
        // a non-null unit.
        val unit = data?.hscodeinfo?.unit ?: ""

        findViewById<TradeRaidersItemView>(R.id.count).setCountValue(isImport, unit, data?.tradevol)

        // Both the total value and the volume are passed, together with the unit and direction,
        // for the price row.
        findViewById<TradeRaidersItemView>(R.id.price).setPriceValue(isImport, unit, data?.tradevalue, data?.tradevol)

        findViewById<TradeRaidersItemView>(R.id.partner_area_money).setPartnerAndMoney(data?.maxpartner)

        findViewById<TradeRaidersItemView>(R.id.surplus_deficit_money).setValueFormatDollar2(data?.snvalue)

        findViewById<TradeRaidersItemView>(R.id.unit).setValue(unit)

        findViewById<TradeRaidersItemView>(R.id.new_data).setValue(data?.lastmonth)

        // openWebForType reads lastYear when a link is clicked, so links carry the server's year
        // only after this assignment.
        lastYear = data?.lastyear ?: ""
        findViewById<TradeRaidersItemView>(R.id.cycle).setValueRange(data?.startyear, data?.lastyear)

        // Only the first analysis text contains a year, so it alone is rebuilt. With no lastyear
        // it shows an empty year instead of the "2018" placeholder.
        findViewById<TextView>(R.id.analysis1).let {
            val res = if (isImport) R.string.import_analysis_target_key_areas1 else R.string.export_analysis_target_key_areas1
            val text = DreamApp.getString(res, lastYear, countryName)
            it.text = Html.fromHtml(text)
        }
    }

    companion object {
        /**
         * The five values go under the same keys onCreate reads. Pass type "1" for the import
         * view; any other value gives the export view.
         */
        fun start(
                context: Context, countryCode: String, countryName: String, goodsCode: String, goodsDesc: String, type: String
        ) {
            val intent = Intent(context, TradeDetailAnalysisActivity::class.java)
            intent.putExtra("country_code", countryCode)
            intent.putExtra("country_name", countryName)
            intent.putExtra("goods_code", goodsCode)
            intent.putExtra("goods_desc", goodsDesc)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }

}
