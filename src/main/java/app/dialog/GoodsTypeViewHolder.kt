/*
 * Passes a row click to the callback as a category index, one less than the list position, so the
 * first row maps to -1.
 */
package app.dialog

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.industry.select.AppUtils

class GoodsTypeViewHolder constructor(
    itemView: View,
    next: (Int) -> Unit
) : RecyclerView.ViewHolder(itemView) {

    init {
        itemView.setOnClickListener {
            val position = adapterPosition
            // Clicks are dropped when adapterPosition is negative, which happens when the row is
            // not bound. The upper limit is the adapter's last position.
            if (position >= 0 && position <= AppUtils.getAllGoodsCategory().size) {
                // -1 means "all industries"
                next(position - 1)
            }
        }
    }
}
