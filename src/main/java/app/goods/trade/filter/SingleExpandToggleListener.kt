/*
 * Shows or hides one content section on each click. It flips the shared expanded flag first, then
 * switches the label and arrow between expand and shrink to match.
 */
package app.goods.trade.filter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.fennovia.android.R
import kotlin.jvm.internal.Ref

class SingleExpandToggleListener(
    private val expanded: Ref.BooleanRef,
    private val contentLayout: LinearLayout,
    private val toggleText: TextView,
    private val toggleIcon: ImageView
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Because the flag is a Ref, the code that created it reads the same state this listener
        // changed.
        expanded.element = !expanded.element
        if (expanded.element) {
            contentLayout.visibility = View.VISIBLE
            toggleText.setText(R.string.shrink)
            toggleIcon.setImageResource(R.drawable.icon_arrow_up_8)
        } else {
            contentLayout.visibility = View.GONE
            toggleText.setText(R.string.expand)
            toggleIcon.setImageResource(R.drawable.icon_arrow_down_8)
        }
    }
}
