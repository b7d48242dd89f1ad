/*
 * Marks the first TextView of each created batch as selected and leaves the rest unchanged.
 */
package com.fennovia.android.ui.salesman

import android.widget.TextView
import dream.base.widget.flow_layout.TxtFlowView

object FirstItemSelector : TxtFlowView.ItemCreateListener {
    override fun onItemCreated(item: TextView, positionInBatch: Int) {
        if (positionInBatch == 0) {
            item.isSelected = true
        }
    }
}
