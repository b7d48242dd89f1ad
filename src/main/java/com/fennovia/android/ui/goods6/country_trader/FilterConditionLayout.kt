/*
 * Shows a summary of the current trade filter (date range, company and partner countries, source
 * and target areas, goods code) in a collapsible panel, and passes taps on its fields to a caller
 * callback. Child views are bound in onFinishInflate, so setJumpListener and updateView must run
 * after inflation, and updateView also needs filterCondition assigned first or the lateinit access
 * throws. The expand button flips the shared expanded flag and re-renders through updateView,
 * which hides every row except the dates while collapsed. Taps go through IndexedClickListener,
 * which turns each view's position into a 1-based code for the callback.
 */
package com.fennovia.android.ui.goods6.country_trader

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.goods.trade.filter.TradeFilterParams
import app.industry.select.AppUtils
import com.fennovia.android.R

class FilterConditionLayout(context: Context, attributeSet: AttributeSet?) : LinearLayout(context, attributeSet) {

    private lateinit var showStartTimeView: TextView
    private lateinit var showEndTimeView: TextView

    private lateinit var showFilterCountryLayout: View
    private lateinit var showFilterCountryView: TextView
    lateinit var showFilterCountryValueView: TextView
    private lateinit var showFilterPartnerCountryValueView: TextView

    private lateinit var showSourceTargetLayout: View
    private lateinit var showSourceAreaView: TextView
    private lateinit var showSourceAreaValueView: TextView
    private lateinit var showTargetAreaView: TextView
    private lateinit var showTargetAreaValueView: TextView

    private lateinit var showSelectGoodsLayout: View
    private lateinit var showSelectGoodsView: TextView

    private lateinit var btnExpandView: ImageView

    /**
     * Starts true, so the first render shows every row. Only the expand button's listener changes
     * it.
     */
    private var expanded = true

    /**
     * "1" selects the country_of_company1 label and any other value selects country_of_company2.
     * It is read only inside updateView, so a change shows only after the next updateView call.
     */
    var tradeType = "1"
    lateinit var filterCondition: TradeFilterParams

    /**
     * Re-reads filterCondition on every call rather than caching it, so the caller calls this
     * again after changing the filter. The two dates are always written. The country, area and
     * goods rows depend on expanded.
     */
    fun updateView() {
        showStartTimeView.text = filterCondition.startDateSlashText
        showEndTimeView.text = filterCondition.endDateSlashText

        if (expanded) {
            showFilterCountryLayout.visibility = View.VISIBLE
            showFilterCountryView.setText(
                    when (tradeType) {
                        "1" -> R.string.country_of_company1
                        else -> R.string.country_of_company2
                    }
            )
            // A blank code, meaning empty or whitespace only, shows the "all" string. The country
            // name is then ignored even if it is set.
            if (!filterCondition.companyCountryCode.isBlank()) {
                showFilterCountryValueView.text = filterCondition.companyCountryName
            } else {
                showFilterCountryValueView.setText(R.string.all)
            }
            if (!filterCondition.partnerCountryCode.isBlank()) {
                showFilterPartnerCountryValueView.text = filterCondition.partnerCountryName
            } else {
                showFilterPartnerCountryValueView.setText(R.string.all)
            }
        } else {
            showFilterCountryLayout.visibility = View.GONE
        }

        // The area section appears when at least one area code is non-blank. For example, from ""
        // and target "X" shows the section with only the target label and value, and the source
        // pair set to GONE.
        val isVisible = filterCondition.fromAreaCode.isBlank().not() || filterCondition.targetAreaCode.isBlank().not()
        if (isVisible && expanded) {
            showSourceTargetLayout.visibility = View.VISIBLE
            if (!filterCondition.fromAreaCode.isBlank()) {
                showSourceAreaView.visibility = View.VISIBLE
                showSourceAreaValueView.visibility = View.VISIBLE
                showSourceAreaValueView.text = filterCondition.fromAreaName
            } else {
                showSourceAreaView.visibility = View.GONE
                showSourceAreaValueView.visibility = View.GONE
            }
            if (!filterCondition.targetAreaCode.isBlank()) {
                showTargetAreaView.visibility = View.VISIBLE
                showTargetAreaValueView.visibility = View.VISIBLE
                showTargetAreaValueView.text = filterCondition.targetAreaName
            } else {
                showTargetAreaView.visibility = View.GONE
                showTargetAreaValueView.visibility = View.GONE
            }
        } else {
            showSourceTargetLayout.visibility = View.GONE
        }

        // Only strings longer than 6 characters reach AppUtils.formatCode8. Shorter or empty
        // values hide the row.
        if (filterCondition.goodsCode.length > 6 && expanded) {
            showSelectGoodsLayout.visibility = View.VISIBLE
            showSelectGoodsView.text = AppUtils.formatCode8(filterCondition.goodsCode)
        } else {
            showSelectGoodsLayout.visibility = View.GONE
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        showStartTimeView = findViewById(R.id.show_start_time)
        showEndTimeView = findViewById(R.id.show_end_time)

        showFilterCountryLayout = findViewById(R.id.show_filter_country_layout)
        showFilterCountryView = findViewById(R.id.show_filter_country)
        showFilterCountryValueView = findViewById(R.id.show_filter_country_value)
        showFilterPartnerCountryValueView = findViewById(R.id.show_filter_partner_country_value)

        showSourceTargetLayout = findViewById(R.id.show_source_target_layout)
        showSourceAreaView = findViewById(R.id.show_source_area)
        showSourceAreaValueView = findViewById(R.id.show_source_area_value)
        showTargetAreaView = findViewById(R.id.show_target_area)
        showTargetAreaValueView = findViewById(R.id.show_target_area_value)

        showSelectGoodsLayout = findViewById(R.id.show_select_goods_layout)
        showSelectGoodsView = findViewById(R.id.show_select_goods)

        btnExpandView = findViewById(R.id.btn_expand)

        // Toggles the flag, then shows the up arrow when expanded and the down arrow when
        // collapsed, then re-renders. The icon is set only here, so before the first tap it comes
        // from the layout.
        btnExpandView.setOnClickListener {
            expanded = !expanded
            if (expanded) {
                btnExpandView.setImageResource(R.drawable.icon_arrow_up)
            } else {
                btnExpandView.setImageResource(R.drawable.icon_arrow_down)
            }
            updateView()
        }


    }

    /**
     * Replaces any earlier listeners on six views. The goods view and the container layouts get
     * none. Positions 0 to 5 are reported as 1 to 6, so tapping the partner country value calls
     * selectCondition(4). The source and target value views keep their listeners while hidden but
     * cannot be tapped then.
     */
    fun setJumpListener(selectCondition: (Int) -> Unit) {
        showStartTimeView.setOnClickListener(IndexedClickListener(0, selectCondition))
        showEndTimeView.setOnClickListener(IndexedClickListener(1, selectCondition))
        showFilterCountryValueView.setOnClickListener(IndexedClickListener(2, selectCondition))
        showFilterPartnerCountryValueView.setOnClickListener(IndexedClickListener(3, selectCondition))
        showSourceAreaValueView.setOnClickListener(IndexedClickListener(4, selectCondition))
        showTargetAreaValueView.setOnClickListener(IndexedClickListener(5, selectCondition))
    }


    private class IndexedClickListener(private val index: Int,
                                       private val selectCondition: (Int) -> Unit) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Every instance is built in setJumpListener with an index from 0 to 5, so the else
            // branch is not reached from these calls.
            when (index) {
                0 -> selectCondition(1)
                1 -> selectCondition(2)
                2 -> selectCondition(3)
                3 -> selectCondition(4)
                4 -> selectCondition(5)
                5 -> selectCondition(6)
                else -> throw NullPointerException()
            }
        }
    }
}
