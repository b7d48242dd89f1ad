/*
 * Forwards a row click to callback with the holder's position at click time and the item at that
 * index.
 */
package app.chat.text

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ItemClickListener<T>(private val holder: RecyclerView.ViewHolder, private val items: List<T>, private val callback: (Int, T) -> Unit) : View.OnClickListener {

	override fun onClick(v: View?) {
		val index = holder.adapterPosition
		// Skips -1 (no position) and any index past the end of items.
		if (index in 0..(items.size - 1)) {
			callback(index, items[index])
		}
	}
}
