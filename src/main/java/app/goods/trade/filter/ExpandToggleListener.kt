/*
 * Toggles two sections together on each click. It flips a shared expanded flag, then shows or
 * hides both layouts while the label and arrow switch between expand and shrink.
 */
package app.goods.trade.filter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.fennovia.android.R
import kotlin.jvm.internal.Ref

class ExpandToggleListener(
    private val expanded: Ref.BooleanRef,
    private val primaryLayout: LinearLayout,
    private val secondaryLayout: LinearLayout,
    private val toggleText: TextView,
    private val toggleIcon: ImageView
) : View.OnClickListener {
    override fun onClick(v: View) {
        // The flag is flipped first, so the branch below acts on the new state. Because it is a
        // Ref, whoever created this listener sees the same value.
        expanded.element = !expanded.element
        if (expanded.element) {
            primaryLayout.visibility = View.VISIBLE
            secondaryLayout.visibility = View.VISIBLE
            toggleText.setText(R.string.shrink)
            toggleIcon.setImageResource(R.drawable.icon_arrow_up_8)
        } else {
            primaryLayout.visibility = View.GONE
            secondaryLayout.visibility = View.GONE
            toggleText.setText(R.string.expand)
            toggleIcon.setImageResource(R.drawable.icon_arrow_down_8)
        }
    }
}
