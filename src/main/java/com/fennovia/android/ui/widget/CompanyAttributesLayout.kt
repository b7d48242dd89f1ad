/*
 * A flow layout that shows a company's fixed fields followed by tags built from a list of
 * attribute strings. onFinishInflate caches the fixed child views and an inflater, so
 * setAttributes works only after inflation. Each setAttributes call removes the tags it added
 * before and normalises the new list to a set of lowercased keys. It then adds one tag per key:
 * known keys show localized category text, the unknown markers are dropped, and any other key is
 * shown as lowercased text. Tags are inserted right after the fixed views, and one layout request
 * covers the whole update.
 */
package com.fennovia.android.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.fennovia.android.R
import com.facebook.drawee.view.SimpleDraweeView
import dream.base.ui.DreamApp
import dream.base.widget.flow_layout.FlowLayout
import java.util.Locale

class CompanyAttributesLayout(context: Context, attrs: AttributeSet) : FlowLayout(context, attrs) {

    /**
     * Public handles to the fixed children, assigned in onFinishInflate; reading any of them
     * before inflation finishes throws UninitializedPropertyAccessException.
     */
    lateinit var countryIconView: SimpleDraweeView
    lateinit var countryNameView: TextView

    lateinit var importSizeLayout: View
    lateinit var importSizeView: TextView

    lateinit var exportSizeLayout: View
    lateinit var exportSizeView: TextView

    lateinit var partnerView: View

    lateinit var tradeTimeLayout: View
    lateinit var tradeTimeView: TextView
    lateinit var tradeTimeLockView: View

    lateinit var tradeRateLayout: View
    lateinit var tradeRateView: TextView
    lateinit var tradeRateLockView: View

    lateinit var orderStatusView: View

    private lateinit var inflater: LayoutInflater

    /**
     * 记录动态添加的属性的 view
     */
    private val attributeViews = mutableListOf<View>()

    override fun onFinishInflate() {
        super.onFinishInflate()

        setVerticalInterval(2)
        setHorizontalInterval(4)

        countryIconView = findViewById(R.id.icon_country)
        countryNameView = findViewById(R.id.country_name)

        importSizeLayout = findViewById(R.id.import_size_layout)
        importSizeView = findViewById(R.id.import_size)

        exportSizeLayout = findViewById(R.id.export_size_layout)
        exportSizeView = findViewById(R.id.export_size)

        partnerView = findViewById(R.id.partner_layout)

        tradeTimeLayout = findViewById(R.id.trade_time_layout)
        tradeTimeView = findViewById(R.id.trade_time)
        tradeTimeLockView = findViewById(R.id.trade_time_lock)

        tradeRateLayout = findViewById(R.id.trade_rate_layout)
        tradeRateView = findViewById(R.id.trade_rate)
        tradeRateLockView = findViewById(R.id.trade_rate_lock)

        orderStatusView = findViewById(R.id.order_status)

        inflater = LayoutInflater.from(context)
    }

    fun setAttributes(attributes: List<String>?) {
        // 先清除 原有的属性 view
        while (attributeViews.isNotEmpty()) {
            // removeViewInLayout does not request a layout the way removeView does; the single
            // requestLayout at the end covers every removal and addition.
            removeViewInLayout(attributeViews.removeAt(0))
        }

        // A HashSet drops duplicates after lowercasing, so ["Retail", "retail"] yields one tag,
        // but it also loses input order, so tags may appear in any order.
        val currentAttributes = HashSet<String>()

        // attributes 添加的 view，放在 固定的属性 View 的后面
        if (attributes != null) {
            for (attribute in attributes) {
                // Locale.ROOT keeps the lowercasing independent of the device language; under a
                // Turkish locale, for example, "I" would otherwise become a dotless ı and miss the
                // matches below.
                currentAttributes.add(attribute.lowercase(Locale.ROOT))
            }
        }

        for (attr in currentAttributes) {
            when (attr) {
                "manufacturer" -> {
                    // 生产商
                    val category = DreamApp.getStr(R.string.company_category2)
                    addAttributeView(category)
                }
                "tradingcompany" -> {
                    // 贸易公司
                    val category = DreamApp.getStr(R.string.company_category3)
                    addAttributeView(category)
                }
                "logistics" -> {
                    // 物流商
                    val category = DreamApp.getStr(R.string.company_category6)
                    addAttributeView(category)
                }
                "retail" -> {
                    // 零售商
                    val category = DreamApp.getStr(R.string.company_category4)
                    addAttributeView(category)
                }
                "finance" -> {
                    // 金融行业
                    val category = DreamApp.getStr(R.string.company_category7)
                    addAttributeView(category)
                }
                "wholesale" -> {
                    // 批发商
                    val category = DreamApp.getStr(R.string.company_category5)
                    addAttributeView(category)
                }
                "unknow", "unknown", "未知" -> {
                    // 不显示 未知
                }
                "personal" -> {
                    // 个人
                    val category = DreamApp.getStr(R.string.company_category10)
                    addAttributeView(category)
                }
                "government" -> {
                    // 政府部门
                    val category = DreamApp.getStr(R.string.company_category8)
                    addAttributeView(category)
                }
                else -> {
                    // A key with no match is shown as its lowercased text, e.g. "Mining" appears
                    // as "mining".
                    addAttributeView(attr)
                }
            }
        }

        requestLayout()

    }

    private fun addAttributeView(attribute: String) {
        // With attachToRoot false, inflate returns the item itself, carrying layout params
        // generated by this parent, which addViewInLayout then reuses.
        val view = inflater.inflate(R.layout.item_company_attribute, this, false)
        val addressView = view.findViewById<TextView>(R.id.company_type)
        addressView.text = attribute

        // static Id 以及 country 相关状态 对应的 View 之后的位置
        val position = attributeViews.size + 4
        addViewInLayout(view, position, view.layoutParams)
        attributeViews.add(view)

    }

}
