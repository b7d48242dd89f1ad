/*
 * Shows a full-width sheet pinned to the bottom of the screen, with a four-column grid of goods
 * categories led by one extra cell for all industries. The adapter reads the category list from
 * AppUtils on every count and bind. The view holder's click handler reports the tapped adapter
 * position through onSelected, stores it in selectedIndex and rebinds the grid, so only the cell
 * at selectedIndex is marked selected. Callers receive the grid position, not a category index: 0
 * means all, and n means category n - 1.
 */
package app.firstpage

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.industry.select.AppUtils
import com.fennovia.android.R

class IndustrySelectDialog(context: Context) : Dialog(context, R.style.DreamDialogStyle_CustomizeAnimal) {
    private val inflater = LayoutInflater.from(context)
    private val adapter = IndustryAdapter()
    /**
     * A null callback still moves the highlight on a tap but reports nothing.
     */
    var onSelected: ((Int) -> Unit)? = null
    /**
     * Starts at 0, so the all-industries cell is highlighted until another cell is tapped.
     */
    private var selectedIndex = 0

    init {
        setContentView(R.layout.dialog_select_industry)
        window?.attributes?.let { attributes ->
            attributes.width = MATCH_PARENT
            attributes.height = WRAP_CONTENT
            attributes.gravity = Gravity.BOTTOM
            // The width, height and gravity changes take effect only once the edited layout params
            // are assigned back to the window.
            window?.attributes = attributes
        }
        findViewById<View>(R.id.close_dlg).setOnClickListener {
            dismiss()
        }
        findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = GridLayoutManager(context, 4, RecyclerView.VERTICAL, false)
            // Inside apply, a bare adapter would name the RecyclerView's own property, so the
            // label picks the dialog's field.
            adapter = this@IndustrySelectDialog.adapter
        }
    }

    private inner class IndustryAdapter : RecyclerView.Adapter<IndustryViewHolder>() {
        override fun getItemCount(): Int {
            // One cell more than there are categories. With 3 categories the grid holds 4 cells:
            // position 0 is all, and positions 1 to 3 show categories 0 to 2.
            return AppUtils.getAllGoodsCategory().size + 1
        }

        override fun onBindViewHolder(holder: IndustryViewHolder, position: Int) {
            val view = holder.itemView
            if (view is TextView) {
                if (position == 0) {
                    view.setText(R.string.all_industry)
                } else {
                    view.text = AppUtils.getAllGoodsCategory()[position - 1]
                }
            }
            // Set on every bind, not only for TextViews, so rebinding after a tap clears the
            // previous highlight.
            view.isSelected = (position == selectedIndex)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IndustryViewHolder {
            val view = inflater.inflate(R.layout.item_goods_type, parent, false)
            return IndustryViewHolder(view)
        }
    }

    private inner class IndustryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            view.setOnClickListener {
                val position = adapterPosition
                // adapterPosition is -1 once the holder is unbound, and 0..size matches the item
                // count, so a tap outside the grid's positions is ignored.
                if (position in 0..AppUtils.getAllGoodsCategory().size) {
                    onSelected?.invoke(position)
                    selectedIndex = position
                    // Rebinds every cell so the old highlight goes off; the dialog is not
                    // dismissed here after a selection.
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }
}
