/*
 * Fills in one labelled row of a trade summary: a name label, an optional country icon and a value
 * text. Label setters pick a string resource from a Boolean, where true picks the import variant
 * and false the export one. Some label setters add a unit or currency part and pass that part to
 * CommonUtils.highlightText for styling. Value setters share one rule: null or blank input shows
 * the empty-data string in gray at size 12, and anything else shows the formatted value in dark
 * gray at size 14. The three child views are bound in onFinishInflate, so the row must be inflated
 * from a layout holding those ids before any setter runs.
 */
package com.fennovia.android.ui.goods6.trade_raiders

import app.chat.text.CommonUtils
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.fennovia.android.R
import com.fennovia.android.bean.GlobalMarketRaidersBean
import com.fennovia.android.bean.TargetMarketRaidersBean
import com.facebook.drawee.view.SimpleDraweeView
import dream.base.ui.DreamApp
import app.api.ApiConfig
import util.app.format.ValueFormatter

/**
 * The two-argument constructor is the one the layout inflater calls when this view is declared in
 * XML.
 */
class TradeRaidersItemView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * All three are lateinit and assigned only in onFinishInflate, so reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var nameView: TextView
    lateinit var imageView: SimpleDraweeView
    lateinit var valueView: TextView

    override fun onFinishInflate() {
        super.onFinishInflate()

        nameView = findViewById(R.id.name)
        imageView = findViewById(R.id.image)
        valueView = findViewById(R.id.value)
    }

    /**
     * 出口
     * true 进口
     */
    fun setArea(visibility: Boolean) {
        // The label becomes the area text plus " [个]", and only the bracketed part is passed as
        // the highlight target.
        val area = DreamApp.getResString(if (visibility) R.string.import_need_area else R.string.export_need_area)
        nameView.text = CommonUtils.highlightText("$area [个]", "[个]", 0xff333333.toInt(), .7f, true)
    }

    /**
     * true 进口
     * 出口
     */
    fun setTradeTotalCount(visibility: Boolean) {
        nameView.setText(if (visibility) R.string.trade_import_total else R.string.trade_export_total)
    }

    /**
     * true 进口
     * 出口
     */
    fun setTradeTotalCount2(visibility: Boolean) {
        // Same shape as setTradeTotalCount, but it uses the global_* pair of resources instead of
        // the trade_* pair.
        nameView.setText(if (visibility) R.string.global_import_total else R.string.global_export_total)
    }

    /**
     * true 进口
     * 出口
     */
    fun setTradeTotalMoney(visibility: Boolean) {
        val area = DreamApp.getResString(if (visibility) R.string.import_trade_total_money else R.string.export_trade_total_money)
        val dollar = DreamApp.getResString(R.string.dollar)
        // The dollar string is used twice, once as the suffix and once as the highlight target, so
        // only the currency part is styled.
        nameView.text = CommonUtils.highlightText("$area $dollar", dollar, 0xff333333.toInt(), .7f, true)
    }

    /**
     * true 进口
     * 出口
     */
    fun setTradeTotalMoney2(visibility: Boolean) {
        val area = DreamApp.getResString(if (visibility) R.string.global_import_money else R.string.global_export_money)
        val dollar = DreamApp.getResString(R.string.dollar)
        nameView.text = CommonUtils.highlightText("$area $dollar", dollar, 0xff333333.toInt(), .7f, true)
    }

    /**
     * true 进口 -> 缺口最大国家
     * 出口 -> 剩余最大国家
     */
    fun setSurplusDeficitAreaMoney(visibility: Boolean) {
        val area = DreamApp.getResString(if (visibility) R.string.max_deficit_money_area else R.string.max_surplus_money_area)
        val dollar = DreamApp.getResString(R.string.dollar)
        nameView.text = CommonUtils.highlightText("$area $dollar", dollar, 0xff333333.toInt(), .7f, true)
    }

    /**
     * Label-only overload, resolved by its Boolean argument; the MaxCountry overload further down
     * fills the value and icon.
     */
    fun setMaxAreaMoney(visibility: Boolean) {
        val area = DreamApp.getResString(if (visibility) R.string.max_import_money_area else R.string.max_export_money_area)
        val dollar = DreamApp.getResString(R.string.dollar)
        nameView.text = CommonUtils.highlightText("$area $dollar", dollar, 0xff333333.toInt(), .7f, true)
    }

    /**
     * Shows the partner's flag icon and dollar-formatted value; a null partner or a blank value
     * falls back to the empty-data styling.
     */
    fun setPartnerAndMoney(maxPartner: TargetMarketRaidersBean.MaxPartner?) {
        // The icon is hidden first so that a partner without an icon does not leave an earlier
        // image showing.
        imageView.visibility = View.GONE
        if (maxPartner != null) {
            val url = maxPartner.countryinfo?.ico
            if (!url.isNullOrBlank()) {
                imageView.visibility = View.VISIBLE
                // The icon path goes through ApiConfig.resolveApiUrl before CommonUtils.setImage
                // loads it.
                val url1 = ApiConfig.resolveApiUrl(url)
                CommonUtils.setImage(url1, imageView)
            }
            val value = maxPartner.value
            // Each branch sets both color and size, so every call fully overrides the styling left
            // by an earlier call.
            valueView.text = if (value.isNullOrBlank()) {
                valueView.setTextColor(0xff999999.toInt())
                valueView.textSize = 12F
                DreamApp.getResString(R.string.empty_data)
            } else {
                valueView.setTextColor(0xff333333.toInt())
                valueView.textSize = 14F
                ValueFormatter.formatDollar(maxPartner.value)
            }
        } else {
            // No partner at all: the icon stays hidden and the value shows the empty-data text.
            valueView.setTextColor(0xff999999.toInt())
            valueView.textSize = 12F
            valueView.setText(DreamApp.getResString(R.string.empty_data))
        }
    }

    /**
     * true 进口
     * 出口
     */
    fun setPrice(visibility: Boolean) {
        nameView.setText(if (visibility) R.string.import_price else R.string.export_price)
    }

    /**
     * true 进口
     * 出口
     */
    fun setSort(visibility: Boolean) {
        nameView.setText(if (visibility) R.string.golbal_import_sort else R.string.golbal_export_sort)
    }

    /**
     * true 进口
     * 出口
     */
    fun setGlobalMarketPercent(visibility: Boolean) {
        nameView.setText(if (visibility) R.string.global_import_market_percent else R.string.global_export_market_percent)
    }


    /**
     * Shows the string unchanged; only the null or blank check and the styling are applied.
     */
    fun setValue(value: String?) {
        valueView.text = if (value.isNullOrBlank()) {
            valueView.setTextColor(0xff999999.toInt())
            valueView.textSize = 12F
            DreamApp.getResString(R.string.empty_data)
        } else {
            valueView.setTextColor(0xff333333.toInt())
            valueView.textSize = 14F
            value
        }
    }

    /**
     * Overload of the Boolean label setter of the same name; this one fills the value, formatted
     * by ValueFormatter.formatPercent.
     */
    fun setGlobalMarketPercent(value: String?) {
        valueView.text = if (value.isNullOrBlank()) {
            valueView.setTextColor(0xff999999.toInt())
            valueView.textSize = 12F
            DreamApp.getResString(R.string.empty_data)
        } else {
            valueView.setTextColor(0xff333333.toInt())
            valueView.textSize = 14F
            ValueFormatter.formatPercent(value)
        }
    }

    /**
     * Same flow as setPartnerAndMoney, but it reads the amount from tradevalue rather than value.
     */
    fun setMaxAreaMoney(maxPartner: GlobalMarketRaidersBean.MaxCountry?) {
        imageView.visibility = View.GONE
        if (maxPartner != null) {
            val url = maxPartner.countryinfo?.ico
            if (!url.isNullOrBlank()) {
                imageView.visibility = View.VISIBLE
                val url1 = ApiConfig.resolveApiUrl(url)
                CommonUtils.setImage(url1, imageView)
            }
            val value = maxPartner.tradevalue
            valueView.text = if (value.isNullOrBlank()) {
                valueView.setTextColor(0xff999999.toInt())
                valueView.textSize = 12F
                DreamApp.getResString(R.string.empty_data)
            } else {
                valueView.setTextColor(0xff333333.toInt())
                valueView.textSize = 14F
                ValueFormatter.formatDollar(maxPartner.tradevalue)
            }
        } else {
            valueView.setTextColor(0xff999999.toInt())
            valueView.textSize = 12F
            valueView.setText(DreamApp.getResString(R.string.empty_data))
        }
    }

    /**
     * Same flow as setPartnerAndMoney, with the amount taken from the country's value field.
     */
    fun setSurplusDeficitAreaMoney(maxPartner: GlobalMarketRaidersBean.SurplusDeficitCountry?) {
        imageView.visibility = View.GONE
        if (maxPartner != null) {
            val url = maxPartner.countryinfo?.ico
            if (!url.isNullOrBlank()) {
                imageView.visibility = View.VISIBLE
                val url1 = ApiConfig.resolveApiUrl(url)
                CommonUtils.setImage(url1, imageView)
            }
            val value = maxPartner.value
            valueView.text = if (value.isNullOrBlank()) {
                valueView.setTextColor(0xff999999.toInt())
                valueView.textSize = 12F
                DreamApp.getResString(R.string.empty_data)
            } else {
                valueView.setTextColor(0xff333333.toInt())
                valueView.textSize = 14F
                ValueFormatter.formatDollar(maxPartner.value)
            }
        } else {
            valueView.setTextColor(0xff999999.toInt())
            valueView.textSize = 12F
            valueView.setText(DreamApp.getResString(R.string.empty_data))
        }
    }

    /**
     * Dollar formatting through ValueFormatter.formatDollar, with the shared empty handling.
     */
    fun setValueFormatDollar2(value: String?) {
        valueView.text = if (value.isNullOrBlank()) {
            valueView.setTextColor(0xff999999.toInt())
            valueView.textSize = 12F
            DreamApp.getResString(R.string.empty_data)
        } else {
            valueView.setTextColor(0xff333333.toInt())
            valueView.textSize = 14F
            ValueFormatter.formatDollar(value)
        }
    }

    /**
     * Same as setValue, except non-blank input passes through ValueFormatter.formatValue.
     */
    fun setValueFormat2(value: String?) {
        valueView.text = if (value.isNullOrBlank()) {
            valueView.setTextColor(0xff999999.toInt())
            valueView.textSize = 12F
            DreamApp.getResString(R.string.empty_data)
        } else {
            valueView.setTextColor(0xff333333.toInt())
            valueView.textSize = 14F
            ValueFormatter.formatValue(value)
        }
    }

    /**
     * The empty text appears only when both ends are blank; with one end present the other side is
     * empty, e.g. min "3" and max null give "3-".
     */
    fun setValueRange(min: String?, max: String?) {
        valueView.text = if (min.isNullOrBlank() && max.isNullOrBlank()) {
            valueView.setTextColor(0xff999999.toInt())
            valueView.textSize = 12F
            DreamApp.getResString(R.string.empty_data)
        } else {
            valueView.setTextColor(0xff333333.toInt())
            valueView.textSize = 14F
            "${min ?: ""}-${max ?: ""}"
        }
    }

    /**
     * The label is the cycle text then the year text, and only the year part is highlighted.
     */
    fun setStatCycleYear() {
        val cycle = DreamApp.getResString(R.string.stat_cycle)
        val year = DreamApp.getResString(R.string.year)
        nameView.text = CommonUtils.highlightText("$cycle $year", year, 0xff333333.toInt(), .7f, true)
    }

    /** The unit row's label. */
    fun showUnit() {
        nameView.setText(R.string.unit)
    }

    /** The latest-data row's label. */
    fun showNewData() {
        nameView.setText(R.string.latest_data)
    }

    /**
     * The quantity row: the import or export total label with the unit after it, and the quantity
     * as the value.
     */
    fun setCountValue(visibility: Boolean, unit: String, count: String?) {
        // This must run first, because the next lines read nameView.text to build on the total
        // label.
        setTradeTotalCount(visibility)
        // With a blank unit the plain total label stays, e.g. unit "kg" gives "<label> [kg]" with
        // only the bracket styled.
        if (unit.isNotBlank()) {
            nameView.text = CommonUtils.highlightText("${nameView.text} [$unit]", "[$unit]", 0xff333333.toInt(), .7f, true)
        }
        // The count is shown through setValueFormat2, so a null or blank count shows the
        // empty-data text.
        setValueFormat2(count)
    }

    /**
     * The average price row: the money divided by the quantity, in dollars per unit. A missing or
     * zero quantity shows the empty-data text.
     */
    fun setPriceValue(visibility: Boolean, unit: String, money: String?, count: String?) {
        // Sets the price label first, because the suffix below is appended to whatever
        // nameView.text holds afterwards.
        setPrice(visibility)
        val dollar = DreamApp.getResString(R.string.dollar)
        // A blank unit leaves only the dollar string, otherwise the suffix is "dollar/unit".
        val suffix = if (unit.isBlank()) dollar else "$dollar/$unit"
        nameView.text = CommonUtils.highlightText("${nameView.text} $suffix", suffix, 0xff333333.toInt(), .7f, true)
        // Both inputs are trimmed and parsed as BigDecimal; any text that does not parse becomes
        // null and leads to the empty-data text.
        val value = money?.trim()?.toBigDecimalOrNull()
        val amount = count?.trim()?.toBigDecimalOrNull()
        // A zero count is rejected before divide, which would otherwise throw. The quotient is
        // rounded half-up to 2 places and trailing zeros are dropped: 1000/3 gives "333.33", 10/4
        // gives "2.5", and 100/1 gives 100.00, which stripTrailingZeros makes 1E+2 and
        // toPlainString shows as "100".
        setValue(if (value == null || amount == null || amount.signum() == 0) null
                 else value.divide(amount, 2, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString())
    }
}
