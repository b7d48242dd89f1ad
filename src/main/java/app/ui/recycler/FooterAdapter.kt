/*
 * Wraps another RecyclerView adapter and appends one footer row. Positions before the inner count
 * go to the inner adapter. The last position uses view type 999 from item_empty_tail and is hidden
 * when the list is empty.
 */
package app.ui.recycler

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fennovia.android.R

class FooterAdapter<T : RecyclerView.ViewHolder, S: RecyclerView.Adapter<T>>(
    private val inflater: LayoutInflater,
    private val innerAdapter: S
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var text: String = ""
    var textSize = 0f
    var textColor = 0

    /**
     * One extra row for the footer: 3 inner items give 4 rows, with the footer at position 3.
     */
    override fun getItemCount(): Int = innerAdapter.itemCount + 1

    // The last position is the footer, with view type 999
    override fun getItemViewType(position: Int): Int {
        return if (position == innerAdapter.itemCount) {
            // Inner adapters must not use 999 themselves, or their rows would be built as footers.
            999
        } else {
            innerAdapter.getItemViewType(position)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val count = innerAdapter.itemCount
        if (position < count) {
            innerAdapter.onBindViewHolder(holder as T, position)
        } else {
            // The footer stays hidden while the list is empty
            holder.itemView.visibility = if (position == 0) View.INVISIBLE else View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 999) {
            val view = inflater.inflate(R.layout.item_empty_tail, parent, false)
            val holder = FooterHolder(view)
            // Blank text keeps the layout's own text, and zero size or colour leaves that
            // attribute alone. These fields are read only here, so later changes reach only newly
            // created footers.
            if (text.isNotBlank()) {
                holder.infoView.text = text.trim()
                if (textSize != 0f) {
                    holder.infoView.textSize = textSize
                }
                if (textColor != 0) {
                    holder.infoView.setTextColor(textColor)
                }
            }
            return holder
        } else {
            return innerAdapter.onCreateViewHolder(parent, viewType)
        }
    }
}
