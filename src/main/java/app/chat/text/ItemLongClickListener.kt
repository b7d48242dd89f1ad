package app.chat.text

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ItemLongClickListener(private val holder: RecyclerView.ViewHolder, private val items: List<Any?>, private val callback: (Int, Any?) -> Unit) : View.OnLongClickListener {

	override fun onLongClick(v: View?): Boolean {
		val index = holder.adapterPosition
		if (index in 0..(items.size - 1)) {
			callback(index, items[index])
		}
		// The long click is consumed even when the position is out of range.
		return true
	}
}
