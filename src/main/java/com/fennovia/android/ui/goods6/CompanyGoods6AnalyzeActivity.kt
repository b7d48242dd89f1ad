/*
 * Shows a company's trade analysis of one six-digit goods code. It loads once per open or
 * pull-to-refresh through getHs6Analysis, using the company and goods codes from the extras. The
 * answer is kept in analyzeBean and drawn by showData, and the import and export tabs only flip
 * isExport and redraw from that kept answer. showData fills the company and goods headers, the
 * chosen side's trade block, the order and demand cards when present, and the bill-exchange
 * button. Their clicks go to CompanyHomeActivity or to Goods6AnalyzeClickListener with different
 * first arguments.
 */
package com.fennovia.android.ui.goods6

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.base.BaseActivity
import app.chat.text.CommonUtils
import app.industry.select.GoodsCode
import c.m.d.y7.PushHelper
import com.facebook.drawee.view.SimpleDraweeView
import com.fennovia.android.R
import com.fennovia.android.bean.Goods6AnalyzeBean
import com.fennovia.android.ui.company_home.CompanyHomeActivity
import retrofit2.Call
import retrofit2.Response
import unnamed.Goods6AnalyzeClickListener

/**
 * 企业某一6位编码商品的贸易分析: the company and the goods at the top, then the company's import or
 * export of these goods (trade range, partners, ports, bills of lading), its latest order of these
 * goods and its demand. The extras are company_code, goods_code and first_show_export (the
 * export side shown first), as the web pages' bridge sends them too.
 */
class CompanyGoods6AnalyzeActivity : BaseActivity() {

    companion object {
        @JvmStatic
        @JvmOverloads
        fun start(context: Context?, companyCode: String, goodsCode: String, isExport: Boolean = false) {
            // A null context opens nothing. isExport defaults to false, so callers that pass only
            // the two codes land on the import side.
            context?.startActivity(Intent(context, CompanyGoods6AnalyzeActivity::class.java)
                    .putExtra("company_code", companyCode)
                    .putExtra("goods_code", goodsCode)
                    .putExtra("first_show_export", isExport))
        }
    }

    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var importTab: TextView
    private lateinit var exportTab: TextView
    private lateinit var tradeLayout: CompanyGoods6AnalyzeSubLayout

    private var companyCode = ""
    private var goodsCode = ""
    private var isExport = false

    /** The last answer of the server; null until the first load succeeds. */
    private var analyzeBean: Goods6AnalyzeBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_company_goods6_analyze2)
        // Missing extras become empty strings, which are still sent in the request.
        companyCode = intent.getStringExtra("company_code").orEmpty()
        goodsCode = intent.getStringExtra("goods_code").orEmpty()
        isExport = intent.getBooleanExtra("first_show_export", false)

        refreshLayout = initTopAreaById(R.string.company_goods6_analyze)
        refreshLayout.setOnRefreshListener { loadData() }

        importTab = findViewById(R.id.import_tab)
        exportTab = findViewById(R.id.export_tab)
        tradeLayout = findViewById(R.id.trade_info_layout)
        // Switching the side only rebinds what is already loaded.
        importTab.setOnClickListener { selectSide(false) }
        exportTab.setOnClickListener { selectSide(true) }
        // The tab highlight follows first_show_export before any data arrives.
        importTab.isSelected = !isExport
        exportTab.isSelected = isExport

        loadData()
        // The answer comes back through the callback, and its onFinish turns the spinner off
        // again.
        refreshLayout.isRefreshing = true
    }

    private fun selectSide(export: Boolean) {
        isExport = export
        importTab.isSelected = !export
        exportTab.isSelected = export
        // Before the first successful load analyzeBean is null, so only the highlight changes.
        analyzeBean?.let { showData(it) }
    }

    private fun loadData() {
        enqueueCall(ApiConfig.tradeApi.getHs6Analysis(companyCode, goodsCode), object : ResultCallback<Goods6AnalyzeBean>() {
            override fun onSuccess(call: Call<Goods6AnalyzeBean>?, response: Response<Goods6AnalyzeBean>?, result: Goods6AnalyzeBean?) {
                // A null result also clears the kept answer, so a later tab switch redraws
                // nothing.
                analyzeBean = result
                result?.let { showData(it) }
            }

            override fun onFinish(success: Boolean, t: Throwable?, networkIssue: Boolean) {
                refreshLayout.isRefreshing = false
            }
        })
    }

    private fun showData(bean: Goods6AnalyzeBean) {
        val data = bean.datas ?: return

        // 企业
        val company = data.companyinfo
        // The government name wins unless it is null or blank. For example, a blank
        // company_name_gov falls back to company_name_en.
        val companyName = company?.company_name_gov.takeUnless { it.isNullOrBlank() } ?: company?.company_name_en
        findViewById<TextView>(R.id.company_name).text = companyName.orEmpty()
        findViewById<TextView>(R.id.country_name).text = company?.countryname.orEmpty()
        CommonUtils.setImage(ApiConfig.resolveApiUrl(company?.photo), findViewById<SimpleDraweeView>(R.id.company_icon))
        findViewById<View>(R.id.company_layout).setOnClickListener {
            // Opens the company page with the code from the extras, not with one from the answer.
            PushHelper.startActivityWithString(this, CompanyHomeActivity::class.java, companyCode)
        }

        // 商品
        val hsInfo = data.hsinfo
        // Falls back to the requested code when the answer has no hscode, so the code line and the
        // trade block get the asked-for code.
        val hsCode = hsInfo?.hscode ?: goodsCode
        findViewById<TextView>(R.id.goods_code).text = "HS " + GoodsCode.addGoodsCodeDot2(hsCode)
        findViewById<TextView>(R.id.goods_name).text = hsInfo?.code_desc.orEmpty()
        // Without hscode the goods row gets a null listener, so tapping it does nothing.
        findViewById<View>(R.id.goods_layout).setOnClickListener(
                if (hsInfo?.hscode != null) Goods6AnalyzeClickListener(3, this, hsInfo) else null)

        val remarkView = findViewById<TextView>(R.id.remark)
        remarkView.text = bean.recomandremark.orEmpty()
        // Hidden when the remark is null or blank; the text is set either way.
        remarkView.visibility = if (bean.recomandremark.isNullOrBlank()) View.GONE else View.VISIBLE

        // 进口或出口: the cards open their pages only for a company with the VIP service.
        val info = if (isExport) data.exportInfo else data.importInfo
        // The side shown follows isExport, and a side the server did not send hides the whole
        // trade block.
        if (info == null) {
            tradeLayout.visibility = View.GONE
        } else {
            tradeLayout.visibility = View.VISIBLE
            // The VIP flag is true only when companyVip is "1", and the second argument is true on
            // the import side.
            tradeLayout.bindTradeInfo(data.companyVip == "1", !isExport, info.leveltag, companyCode, hsCode, info)
        }

        // 订单
        val orderLayout = findViewById<View>(R.id.order_layout)
        // The order card shows only with a non-blank orderId, and its listener gets that id.
        if (data.orderId.isNullOrBlank()) {
            orderLayout.visibility = View.GONE
        } else {
            orderLayout.visibility = View.VISIBLE
            findViewById<TextView>(R.id.order_no).text = data.orderNo.orEmpty()
            orderLayout.setOnClickListener(Goods6AnalyzeClickListener(0, this, data.orderId))
        }

        // 需求
        val demand = data.demand
        val demandLayout = findViewById<View>(R.id.demand_layout)
        // Without a demand the card is hidden and keeps any listener set by an earlier answer.
        if (demand == null) {
            demandLayout.visibility = View.GONE
        } else {
            demandLayout.visibility = View.VISIBLE
            findViewById<TextView>(R.id.demand_title).text = demand.title.orEmpty()
            demandLayout.setOnClickListener(Goods6AnalyzeClickListener(4, this, demand))
        }

        // 兑换提单数据
        findViewById<View>(R.id.exchange_bill).setOnClickListener(Goods6AnalyzeClickListener(1, this, bean))
    }
}
