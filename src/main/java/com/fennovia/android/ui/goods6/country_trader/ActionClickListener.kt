/*
 * Resets or confirms a TraderFilterLayout's filter panel. Kind 0 returns every filter section to
 * its default, and kind 1 hands off to callbacks. Reset writes straight into the layout's shared
 * filterCondition and its lateinit views, so it can only run after the layout has finished
 * inflating.
 */
package com.fennovia.android.ui.goods6.country_trader

import android.view.View
import com.fennovia.android.R

class ActionClickListener(
    private val kind: Int,
    private val layout: TraderFilterLayout,
): View.OnClickListener {
    override fun onClick(v: View?) {
        // Any kind other than 0 or 1 makes the click do nothing.
        when(kind) {
            0->run { // R.id.reset
                // This restores the one-year preset, the same default that onFinishInflate
                // applies. setDateRange does not restyle any buttons, so the highlight is set on
                // the next line.
                layout.setDateRange(layout.oneYearStartText, layout.oneYearStartSlashText)
                layout.selectYearButton(layout.year1View)

                layout.filterCondition.star = 0

                // 清空企业规模
                layout.selectSizeView.isSelected = false
                // The old chip is deselected before the field moves to sizeViews[0], so only one
                // size chip stays selected. selectedView and typeViews[0] get the same treatment
                // below.
                layout.selectSizeView = layout.sizeViews[0]
                layout.selectSizeView.isSelected = true


                layout.resetCompanyCountry()

                // 重置企业类型数据
                layout.filterCondition.traderRoles = ""
                layout.selectedView.isSelected = false
                layout.selectedView = layout.typeViews[0]
                layout.selectedView.isSelected = true

                layout.filterCondition.startPortId = ""
                layout.filterCondition.startPortName = ""

                layout.startPortView.setText(R.string.all)
                layout.startPortView.isSelected = false
                layout.filterCondition.endPortId = ""
                layout.filterCondition.endPortName = ""
                layout.endPortView.setText(R.string.all)
                layout.endPortView.isSelected = false
                layout.filterCondition.fromAreaCode = ""

                layout.filterCondition.fromAreaName = ""
                layout.fromArea.setText(R.string.all)
                layout.fromArea.isSelected = false

                layout.filterCondition.targetAreaCode = ""
                layout.filterCondition.targetAreaName = ""
                layout.targetArea.setText(R.string.all)
                layout.targetArea.isSelected = false
                // goodsCode is restored from the layout's own goodsCode rather than cleared.
                layout.filterCondition.goodsCode = layout.goodsCode

                // The goods chips are reset only while that row is shown: every chip is deselected
                // and then the first one is selected. An empty row is left as it is.
                if (layout.goodsDetailView.visibility == View.VISIBLE) {
                    val childCount = layout.goodsDetailView.childCount
                    if (childCount > 0) {
                        for (i in 0 until childCount) {
                            val child = layout.goodsDetailView.getChildAt(i)
                            child.isSelected = false
                        }

                        val first = layout.goodsDetailView.getChildAt(0)
                        first.isSelected = true
                    }
                }

                layout.enterpriseSizeIndex = 0
            }

            1->run { // R.id.sure
                // visibilityCondition runs before clickSureNext, and either one is skipped when it
                // is null.
                layout.controller.visibilityCondition?.invoke()
                layout.clickSureNext?.invoke()
            }
        }
    }
}
