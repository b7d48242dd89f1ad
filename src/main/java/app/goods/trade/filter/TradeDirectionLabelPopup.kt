/*
 * Shows the trade-direction layout with both options relabelled as import and export bill of
 * lading, and highlights the current direction from isExport. A tap moves the highlight, reports 0
 * for import or 1 for export, and closes the popup.
 */
package app.goods.trade.filter

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import com.fennovia.android.R

class TradeDirectionLabelPopup(context: Context, isExport: Boolean, onSelect: (index: Int) -> Unit)
    : PopupWindow() {

    val inflater: LayoutInflater = LayoutInflater.from(context)

    init {
        val parent = inflater.inflate(R.layout.popup_trade_direction, null)
        // Replaces the layout's own texts; TradeDirectionPopup inflates the same layout without
        // this step.
        parent.findViewById<TextView>(R.id.import_data).setText(R.string.import_bill_of_lading)
        parent.findViewById<TextView>(R.id.export_data).setText(R.string.export_bill_of_lading)
        contentView = parent
        width = RelativeLayout.LayoutParams.MATCH_PARENT
        height = RelativeLayout.LayoutParams.WRAP_CONTENT
        isFocusable = true
        setBackgroundDrawable(ColorDrawable())
        isOutsideTouchable = true

        val importView = parent.findViewById<View>(R.id.import_data)
        val exportView = parent.findViewById<View>(R.id.export_data)
        if (isExport) {
            exportView.isSelected = true
        } else {
            importView.isSelected = true
        }

        // Each listener holds both views so a tap can clear the other option's highlight as well
        // as set its own.
        importView.setOnClickListener(TradeDirectionLabelClickListener(0, this, importView, exportView, onSelect))
        exportView.setOnClickListener(TradeDirectionLabelClickListener(1, this, importView, exportView, onSelect))
    }

    class TradeDirectionLabelClickListener
        (private val index: Int, private val popup: TradeDirectionLabelPopup, private val importView: View, private val exportView: View, private val callback: (index: Int) -> Unit)
        : View.OnClickListener {

        override fun onClick(v: View) {
            // Index 0 means import and any other index means export. The callback gets a literal 0
            // or 1, and both views are set each time so exactly one stays highlighted.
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
