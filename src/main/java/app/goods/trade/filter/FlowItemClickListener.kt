/*
 * Handles a tap in the goods specification flow view. It clears every highlight, selects the
 * tapped item and records its code and index in the filter.
 */
package app.goods.trade.filter

import android.widget.TextView
import dream.base.widget.flow_layout.TxtFlowView

class FlowItemClickListener(
    private val holder: GoodsDetailCallback,
    private val datas: List<String>
) : TxtFlowView.ItemClickListener {
    override fun onItemClick(clickView: TextView, selectedIndex: Int, text: String) {
        val childCount = holder.filterLayout.goodsDetailView.childCount
        for (i in 0 until childCount) {
            val child = holder.filterLayout.goodsDetailView.getChildAt(i)
            child.isSelected = false
        }
        clickView.isSelected = true
        // Index 0 is the leading all-specifications entry, so it uses the layout's own goodsCode;
        // index 3 maps to datas[2].
        holder.filterLayout.filterCondition.goodsCode =
            if (selectedIndex == 0)
                holder.filterLayout.goodsCode
            else
                datas[selectedIndex - 1]
        holder.filterLayout.selectIndex = selectedIndex
    }
}
