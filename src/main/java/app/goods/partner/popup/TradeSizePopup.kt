/*
 * Shows a full-width popup of six trade-size options, all plus size1 to size5, and highlights the
 * one that matches selected. A tap reports that option's index to onSelect and closes the popup,
 * but for the five sizes the highlight values and the reported indexes run in opposite orders.
 */
package app.goods.partner.popup

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.RelativeLayout
import com.fennovia.android.R

class TradeSizePopup(context: Context, selected: Int, onSelect: (index: Int) -> Unit)
    : PopupWindow() {

    val inflater: LayoutInflater = LayoutInflater.from(context)

    init {
        val parent = inflater.inflate(R.layout.popup_select_trade_size, null)
        contentView = parent

        width = RelativeLayout.LayoutParams.MATCH_PARENT
        height = RelativeLayout.LayoutParams.WRAP_CONTENT
        isFocusable = true
        setBackgroundDrawable(ColorDrawable())
        isOutsideTouchable = true

        parent.findViewById<View>(R.id.all).run {
            isSelected = 0 == selected
            // this@TradeSizePopup is needed because inside run, this refers to the view.
            setOnClickListener(TradeSizeClickListener(0, this@TradeSizePopup, onSelect))
        }
        parent.findViewById<View>(R.id.size1).run {
            // For the sizes the highlight tests 6 minus the index reported on click: size1 reports
            // 1 but is highlighted only when selected is 5, and size5 reports 5 but is highlighted
            // when selected is 1; all uses 0 for both.
            isSelected = 5 == selected
            setOnClickListener(TradeSizeClickListener(1, this@TradeSizePopup, onSelect))
        }
        parent.findViewById<View>(R.id.size2).run {
            isSelected = 4 == selected
            setOnClickListener(TradeSizeClickListener(2, this@TradeSizePopup, onSelect))
        }
        parent.findViewById<View>(R.id.size3).run {
            isSelected = 3 == selected
            setOnClickListener(TradeSizeClickListener(3, this@TradeSizePopup, onSelect))
        }
        parent.findViewById<View>(R.id.size4).run {
            isSelected = 2 == selected
            setOnClickListener(TradeSizeClickListener(4, this@TradeSizePopup, onSelect))
        }
        parent.findViewById<View>(R.id.size5).run {
            isSelected = 1 == selected
            setOnClickListener(TradeSizeClickListener(5, this@TradeSizePopup, onSelect))
        }
    }

    class TradeSizeClickListener(
        private val index: Int,
        private val popup: TradeSizePopup,
        private val callback: (index: Int) -> Unit
    ) : View.OnClickListener {

        override fun onClick(view: View) {
            // Highlights are not changed on click; they are set only from selected when the popup
            // is built.
            callback(index)
            popup.dismiss()
        }
    }
}
