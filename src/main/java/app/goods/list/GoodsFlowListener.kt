/*
 * Handles a tap on a sub-category chip in AllGoodsActivity. It stores the tapped index and resets
 * paging to page 1. It then deselects every child of goodsTypeView, selects only the tapped view
 * and reloads the goods.
 */
package app.goods.list

import android.widget.TextView
import com.fennovia.android.ui.goods.AllGoodsActivity
import dream.base.widget.flow_layout.TxtFlowView

class GoodsFlowListener(private val activity: AllGoodsActivity): TxtFlowView.ItemClickListener {
    override fun onItemClick(view: TextView, index: Int, data: String) {
        activity.apply {
            selectedSubCategory = index
            pageNumber = 1
            goodsTypeView.run {
                for (i in 0 until childCount) {
                    getChildAt(i).isSelected = false
                }
            }
            view.isSelected = true
            loadGoods()
        }
    }
}
