/*
 * Drives an AdapterViewFlipper that cycles through strings, each shown in a TextView. The
 * constructor installs an inner adapter over the shared items list, along with vertical slide
 * animations of anim_spacing pixels. setTexts replaces that list, refreshes the adapter and
 * restarts flipping.
 */
package app.ui.dialog

import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterViewFlipper
import android.widget.BaseAdapter
import android.widget.TextView

open class TextFlipper(val flipper: AdapterViewFlipper, anim_spacing: Float) {
    private val inflater = LayoutInflater.from(flipper.context)
    private val adapter = TextAdapter()
    private val items = mutableListOf<String>()
    /**
     * Read only in init, so changing it later does not alter the 600 ms animations.
     */
    private var duration = 600L
    /**
     * Must be set before rows are created; a nonzero value must inflate a layout whose root is a
     * TextView, otherwise a plain TextView is built.
     */
    var layoutRes = 0

    init {
        flipper.adapter = adapter
        flipper.inAnimation = ObjectAnimator.ofFloat(flipper, "translationY", anim_spacing, 0f)
            .setDuration(duration)
        flipper.outAnimation = ObjectAnimator.ofFloat(flipper, "translationY", 0f, -anim_spacing)
            .setDuration(duration)
    }


    fun setTexts(list: List<String>?) {
        // A null list is ignored and the old texts keep flipping.
        list ?: return
        flipper.stopFlipping()
        items.clear()
        items.addAll(list)
        adapter.notifyDataSetChanged()
        flipper.startFlipping()
    }

    private inner class TextAdapter : BaseAdapter() {
        override fun getItem(position: Int): Any = items[position]

        override fun getItemId(position: Int): Long = position.toLong()

        override fun getCount(): Int = items.size

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var cv = convertView as? TextView
            if (cv == null) {
                cv = if (layoutRes != 0) {
                    inflater.inflate(layoutRes, parent, false) as TextView
                } else {
                    TextView(flipper.context)
                }
            }
            cv.text = items[position]
            return cv
        }
    }
}
