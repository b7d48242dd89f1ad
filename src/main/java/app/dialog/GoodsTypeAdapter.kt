/*
 * Shows a list whose first row is an "all industries" entry, followed by one row for each goods
 * category from AppUtils. It highlights the row the caller chose and builds GoodsTypeViewHolder
 * rows that report clicks. Both the selection and the click index use category numbering, where -1
 * stands for the first row, so a row's list position is its category index plus 1.
 */
package app.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.industry.select.AppUtils
import com.fennovia.android.R

class GoodsTypeAdapter constructor(
    private val inflater: LayoutInflater,
    private val selectedPosition: Int,
    private val itemClickListener: (Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // First item stands for "all industries", the rest for the categories
    override fun getItemCount(): Int {
        return AppUtils.getAllGoodsCategory().size + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates GoodsTypeViewHolder instances.
        val viewHolder = holder as GoodsTypeViewHolder
        val view = viewHolder.itemView
        if (view is TextView) {
            if (position == 0) view.setText(R.string.all_industry)
            else view.text = AppUtils.getAllGoodsCategory()[position - 1]
        }
        // A selectedPosition of -1 highlights row 0, and a selectedPosition of 2 highlights row 3,
        // which is the third category.
        viewHolder.itemView.isSelected = position == selectedPosition + 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_goods_type2, parent, false)
        return GoodsTypeViewHolder(view, itemClickListener)
    }
}
