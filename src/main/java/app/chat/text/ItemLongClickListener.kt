/*
 * Forwards a long press on a row to callback with the holder's current position and its item.
 */
package app.chat.text

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ItemLongClickListener<T>(private val holder: RecyclerView.ViewHolder, private val items: List<T>, private val callback: (Int, T) -> Unit) : View.OnLongClickListener {

	override fun onLongClick(v: View?): Boolean {
		val index = holder.adapterPosition
		if (index in 0..(items.size - 1)) {
			callback(index, items[index])
		}
		// Returns true even when the index is out of range, so every long press is consumed.
		return true
	}
}
