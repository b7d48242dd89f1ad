/*
 * Shows a full-width popup with import and export options under the layout's own labels, and
 * highlights the current direction from isExport. A tap moves the highlight to the tapped option,
 * reports 0 for import or 1 for export to onSelect, and closes the popup.
 */
package app.goods.trade.filter

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.RelativeLayout
import com.fennovia.android.R

class TradeDirectionPopup(context: Context, isExport: Boolean, onSelect: (index: Int) -> Unit)
    : PopupWindow() {

    val inflater: LayoutInflater = LayoutInflater.from(context)

    init {
        val parent = inflater.inflate(R.layout.popup_trade_direction, null)
        contentView = parent
        width = RelativeLayout.LayoutParams.MATCH_PARENT
        height = RelativeLayout.LayoutParams.WRAP_CONTENT
        isFocusable = true
        setBackgroundDrawable(ColorDrawable())
        isOutsideTouchable = true

        val importView = parent.findViewById<View>(R.id.import_data)
        val exportView = parent.findViewById<View>(R.id.export_data)
        // Only the current direction is marked here; the other view is left as the layout inflates
        // it.
        if (isExport) {
            exportView.isSelected = true
        } else {
            importView.isSelected = true
        }

        importView.setOnClickListener(TradeDirectionClickListener(0, this, importView, exportView, onSelect))
        exportView.setOnClickListener(TradeDirectionClickListener(1, this, importView, exportView, onSelect))
    }

    class TradeDirectionClickListener
        (private val index: Int, private val popup: TradeDirectionPopup, private val importView: View, private val exportView: View, private val callback: (index: Int) -> Unit)
        : View.OnClickListener {

        override fun onClick(v: View) {
            // Any index other than 0 takes the export branch; onSelect runs before dismiss, after
            // both highlights are updated.
            if (index == 0) {
                importView.isSelected = true
                exportView.isSelected = false
                callback(0)
                popup.dismiss()
            } else {
                importView.isSelected = false
                exportView.isSelected = true
                callback(1)
                popup.dismiss()
            }
        }
    }
}
