/*
 * Binds four trade-analysis entries for one company and six-digit goods code, switching each
 * between an unlocked and a locked look according to hasPermission. bindTradeInfo is the only
 * entry point: it sets the trade-size label, builds a shared parameter map and base web URL once,
 * then configures each entry in turn. Unlocked entries with data open WebActivity at the base URL
 * plus a per-entry type suffix, together with the shared parameters. Locked entries open
 * TraderAnalysisDemo2Activity with a per-entry key instead. Child views are looked up by id, so
 * the layout holding those ids must be inflated before binding.
 */
package com.fennovia.android.ui.goods6

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.fennovia.android.R
import com.fennovia.android.bean.Goods6AnalyzeBean
import app.industry.select.AppUtils
import com.fennovia.android.ui.goods6.company.TraderAnalysisDemo2Activity
import dream.base.config.AppConfig
import app.session.AccountManager
import dream.base.ui.web.WebActivity
import dream.base.utils.ThemeColors
import app.chat.text.CommonUtils

/**
 * Has no state of its own; everything shown comes from the arguments of the latest bindTradeInfo
 * call.
 */
class CompanyGoods6AnalyzeSubLayout(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    /**
     * Every count-based branch sets its own background, click listener and arrow visibility, so
     * calling this again on the same view replaces the earlier state instead of mixing with it.
     */
    fun bindTradeInfo(
        hasPermission: Boolean,
        isImport: Boolean, tradeSize: Int,
        companyCode: String, goods6Code: String, info: Goods6AnalyzeBean.ImportExportInfo,
    ) {
        findViewById<TextView>(R.id.item_trade_size).text = AppUtils.getSizeLabel(tradeSize)

        // The !! throws a NullPointerException when no user data is loaded, so this must only be
        // called while an account is signed in.
        val user = AccountManager.instance.userData!!
        // The auth code is made from userId joined directly to token, passed through aesEncrypt
        // with two fixed string arguments; it travels with the raw token (cid) and userid on every
        // web page opened below.
        val authcode = CommonUtils.aesEncrypt(
            user.userId + user.token, "YOUR_16_CHAR_KEY", "YOUR_16_CHAR_KEY")
        val urlExtraParams = hashMapOf(
            "cid" to user.token,
            "userid" to user.userId,
            "authcode" to authcode
        )
        // The URL ends in "type=" so each entry only appends its name; e.g. companyCode "C1",
        // goods6Code "850440", isImport true and suffix "partner" give webBaseUrl +
        // "enterprice/?companycode=C1&hscode=850440&tradetype=1&type=partner", with tradetype 2
        // for export.
        val urlBase = AppConfig.get().webBaseUrl +
                "enterprice/" +
                "?companycode=$companyCode&hscode=$goods6Code&tradetype=${if (isImport) 1 else 2}&type="

        // 贸易范围
        findViewById<View>(R.id.item_trade_country_layout).let { layout ->
            val titleTxtView = findViewById<TextView>(R.id.item_trade_country_title)
            val txtView = findViewById<TextView>(R.id.item_trade_country)
            val lock = findViewById<View>(R.id.item_trade_country_lock)
            val arrow = findViewById<View>(R.id.item_trade_country_arrow)
            // The permitted branch shows the count text and hides the lock icon.
            if (hasPermission) {
                txtView.visibility = View.VISIBLE
                lock.visibility = View.GONE
                val count = info.partner_countrycnt.toInt()
                // With a zero count the entry is greyed out, shows "未发现", loses its click listener
                // and hides the arrow with INVISIBLE, which keeps its space so the row layout does
                // not shift.
                if (count == 0) {
                    titleTxtView.setTextColor(ThemeColors.disabledText)
                    txtView.setTextColor(ThemeColors.disabledText)
                    txtView.text = "未发现"
                    layout.setBackgroundResource(R.drawable.shape_stroke1px_e5e5e5)
                    layout.setOnClickListener(null)
                    arrow.visibility = View.INVISIBLE
                } else {
                    titleTxtView.setTextColor(ThemeColors.normalText)
                    txtView.setTextColor(ThemeColors.normalText)
                    // A count of 12 is shown as "12个".
                    txtView.text = count.toString() + "个"
                    layout.setBackgroundResource(R.drawable.drawable_f5f5f5)
                    layout.setOnClickListener {
                        WebActivity.start(context,
                            urlBase + "partner", showTitle = true, extraParams = urlExtraParams)
                    }
                    arrow.visibility = View.VISIBLE
                }
            } else {
                // The title colour is reset here because an earlier bind with a zero count may
                // have greyed it; the count text is hidden rather than cleared.
                titleTxtView.setTextColor(ThemeColors.normalText)
                txtView.visibility = View.GONE
                lock.visibility = View.VISIBLE
                layout.setBackgroundResource(R.drawable.drawable_f5f5f5)
                layout.setOnClickListener {
                    // The key passed tells the demo screen which entry was tapped; each entry uses
                    // its own key.
                    TraderAnalysisDemo2Activity.start(context, "trade_area")
                }
                arrow.visibility = View.VISIBLE
            }
        }

        // 贸易联系
        findViewById<View>(R.id.item_trade_relation_layout).let { layout ->
            val titleTxtView = findViewById<TextView>(R.id.item_trade_relation_title)
            val txtView = findViewById<TextView>(R.id.item_trade_relation)
            val lock = findViewById<View>(R.id.item_trade_relation_lock)
            val arrow = findViewById<View>(R.id.item_trade_relation_arrow)
            if (hasPermission) {
                txtView.visibility = View.VISIBLE
                lock.visibility = View.GONE
                // The partner-company count follows the same zero and non-zero rules as the
                // country entry and opens the "relation" type.
                val count = info.parter_companycnt.toInt()
                if (count == 0) {
                    titleTxtView.setTextColor(ThemeColors.disabledText)
                    txtView.setTextColor(ThemeColors.disabledText)
                    txtView.text = "未发现"
                    layout.setBackgroundResource(R.drawable.shape_stroke1px_e5e5e5)
                    layout.setOnClickListener(null)
                    arrow.visibility = View.INVISIBLE
                } else {
                    titleTxtView.setTextColor(ThemeColors.normalText)
                    txtView.setTextColor(ThemeColors.normalText)
                    txtView.text = count.toString() + "个"
                    layout.setBackgroundResource(R.drawable.drawable_f5f5f5)
                    layout.setOnClickListener {
                        WebActivity.start(context,
                            urlBase + "relation", showTitle = true, extraParams = urlExtraParams)
                    }
                    arrow.visibility = View.VISIBLE
                }
            } else {
                titleTxtView.setTextColor(ThemeColors.normalText)
                txtView.visibility = View.GONE
                lock.visibility = View.VISIBLE
                layout.setBackgroundResource(R.drawable.drawable_f5f5f5)
                layout.setOnClickListener {
                    TraderAnalysisDemo2Activity.start(context, "trade_relation")
                }
                arrow.visibility = View.VISIBLE
            }
        }

        // 运输通道
        findViewById<View>(R.id.item_trade_port_layout).let { layout ->
            val titleTxtView = findViewById<TextView>(R.id.item_trade_port_title)
            val txtView = findViewById<TextView>(R.id.item_trade_port)
            val lock = findViewById<View>(R.id.item_trade_port_lock)
            val arrow = findViewById<View>(R.id.item_trade_port_arrow)
            if (hasPermission) {
                txtView.visibility = View.VISIBLE
                lock.visibility = View.GONE
                // The port count follows the same rules and opens the "tradeport" type.
                val count = info.portcnt.toInt()
                if (count == 0) {
                    titleTxtView.setTextColor(ThemeColors.disabledText)
                    txtView.setTextColor(ThemeColors.disabledText)
                    txtView.text = "未发现"
                    layout.setBackgroundResource(R.drawable.shape_stroke1px_e5e5e5)
                    layout.setOnClickListener(null)
                    arrow.visibility = View.INVISIBLE
                } else {
                    titleTxtView.setTextColor(ThemeColors.normalText)
                    txtView.setTextColor(ThemeColors.normalText)
                    txtView.text = count.toString() + "个"
                    layout.setBackgroundResource(R.drawable.drawable_f5f5f5)
                    layout.setOnClickListener {
                        WebActivity.start(context,
                            urlBase + "tradeport", showTitle = true, extraParams = urlExtraParams)
                    }
                    arrow.visibility = View.VISIBLE
                }
            } else {
                titleTxtView.setTextColor(ThemeColors.normalText)
                txtView.visibility = View.GONE
                lock.visibility = View.VISIBLE
                layout.setBackgroundResource(R.drawable.drawable_f5f5f5)
                layout.setOnClickListener {
                    TraderAnalysisDemo2Activity.start(context, "trade_port")
                }
                arrow.visibility = View.VISIBLE
            }
        }

        // 贸易概况
        findViewById<View>(R.id.item_trade_bill_layout).let { layout ->
            val lock = findViewById<View>(R.id.item_trade_bill_lock)
            // This entry has no count, title colour or arrow handling; only the lock icon and the
            // click target change.
            if (hasPermission) {
                lock.visibility = View.GONE
                // This page uses the trade-indicator path with no type parameter and a different
                // parameter order, but it gets the same auth parameters.
                val url = AppConfig.get().webBaseUrl +
                        "trade-indicator/" +
                        "?companycode=$companyCode&tradetype=${if (isImport) 1 else 2}&hscode=$goods6Code"
                layout.setOnClickListener {
                    WebActivity.start(context, url, showTitle = true, extraParams = urlExtraParams)
                }
            } else {
                lock.visibility = View.VISIBLE
                layout.setOnClickListener {
                    TraderAnalysisDemo2Activity.start(context, "trade_bill")
                }
            }
        }
    }

}
