/*
 * Applies a tap on a goods-type filter tag. It moves the selection highlight, stores the tag index
 * and matching keyword on the activity, and reloads goods from the first page.
 */
package app.company.detail

import android.widget.TextView
import com.fennovia.android.ui.company_home.CompanyHomeActivity
import dream.base.widget.flow_layout.TxtFlowView

class FilterSelectListener(private val helper: CompanyHomeActivity.CompanyInfoHelper) :
    TxtFlowView.ItemClickListener {

    override fun onItemClick(view: TextView?, index: Int, text: String?) {
        // The previous tag is unselected before its index is overwritten.
        helper.setGoodsTypeSelected(helper.activity.goodsTypeIndex, false)
        view!!.isSelected = true
        // E.g. tapping index 3 with tradeType "1" sets the keyword to importTrades[2]; any other
        // tradeType reads exportTrades.
        helper.activity.goodsTypeIndex = index
        // 第 0 项为"全部", 其余项对应当前贸易类型的行业列表
        helper.activity.keyword = if (index == 0) "" else (
            if (helper.activity.tradeType == "1") helper.activity.importTrades
            else helper.activity.exportTrades
            )[index - 1]
        // Resetting to page 1 makes GoodsListCallback clear the old goods before adding the
        // results.
        helper.activity.pageNum = 1
        CompanyHomeActivity.loadGoods(helper.activity)
    }
}
