/*
 * Holder for the footer row inflated from item_empty_tail, exposing its frame layout and the
 * TextView that FooterAdapter styles.
 */
package app.ui.recycler

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fennovia.android.R

class FooterHolder(view: View) : RecyclerView.ViewHolder(view) {
    val tailLayout: FrameLayout = view.findViewById(R.id.empty_tail_layout)
    val infoView: TextView = view.findViewById(R.id.empty_tail_info)
}
