/*
 * Shows a full-width dropdown of text options and reports the chosen index and text to
 * selectListener. The constructor loads popup_recycler_view and attaches the inner adapter to its
 * RecyclerView. Each row's holder registers a click handler that records the tapped index, redraws
 * the rows so only that one is marked selected, then calls selectListener. The popup does not
 * dismiss itself after a choice.
 */
package app.demand.popup

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.text.CommonUtils
import com.fennovia.android.R

class TypeSelectPopup(
    context: Context,
    private val items: List<String>,
    private val selectListener: (index: Int, text: String) -> Unit,
) : PopupWindow() {
    private val inflater = LayoutInflater.from(context)
    private val adapter = TypeAdapter()

    /**
     * Starts at 0, so the first option shows as selected before any tap.
     */
    private var selectedIndex = 0

    init {
        val rootView = inflater.inflate(R.layout.popup_recycler_view, null)
        contentView = rootView
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Focusable and outside-touchable, with a background drawable set, so touches outside the
        // popup are handled by the window.
        isFocusable = true
        setBackgroundDrawable(ColorDrawable())
        isOutsideTouchable = true


        rootView.findViewById<RecyclerView>(R.id.recycler_view).run {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            // The qualifier is needed because inside run a bare adapter means the RecyclerView's
            // own property.
            adapter = this@TypeSelectPopup.adapter
        }
    }

    /**
     * Inner, so it can read items, selectedIndex and the shared inflater from the popup.
     */
    inner class TypeAdapter : RecyclerView.Adapter<TypeViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TypeViewHolder {
            val rootView = inflater.inflate(R.layout.item_demand_type2, parent, false)
            return TypeViewHolder(rootView)
        }

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: TypeViewHolder, position: Int) {
            holder.nameView.text = items[position]
            holder.itemView.isSelected = position == selectedIndex
        }
    }

    inner class TypeViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        val nameView = rootView.findViewById<TextView>(R.id.name)

        init {
            // The handler is set once per holder; CommonUtils.setClick gets the items list and
            // supplies the index and text of the tapped row.
            CommonUtils.setClick(this, rootView, items) { index, text ->
                selectedIndex = index
                // A full rebind clears isSelected on the row chosen before.
                adapter.notifyDataSetChanged()
                selectListener(index, text)
            }
        }
    }
}
