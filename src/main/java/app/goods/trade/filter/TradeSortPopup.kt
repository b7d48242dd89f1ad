/*
 * Shows a full-width popup of four sort options, time, frequency, bill count and amount, reported
 * as indexes 0 to 3. A tap highlights only the tapped option, passes its index to onSelect and
 * closes the popup.
 */
package app.goods.trade.filter

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.RelativeLayout
import com.fennovia.android.R

class TradeSortPopup(context: Context, onSelect: (index: Int) -> Unit)
    : PopupWindow() {

    val inflater: LayoutInflater = LayoutInflater.from(context)

    init {
        val parent = inflater.inflate(R.layout.popup_trade_sort, null)
        contentView = parent
        width = RelativeLayout.LayoutParams.MATCH_PARENT
        height = RelativeLayout.LayoutParams.WRAP_CONTENT
        isFocusable = true
        setBackgroundDrawable(ColorDrawable())
        isOutsideTouchable = true

        val timeView = parent.findViewById<View>(R.id.trade_time)
        val frequencyView = parent.findViewById<View>(R.id.trade_frequency)
        // Bill count is highlighted on every new popup whatever sort was chosen before, since no
        // current choice is passed in.
        val billCountView = parent.findViewById<View>(R.id.trade_bill_count).apply {
            isSelected = true
        }
        val amountView = parent.findViewById<View>(R.id.trade_amount)

        timeView.setOnClickListener(TradeSortClickListener(0, this, timeView, frequencyView, billCountView, amountView, onSelect))
        frequencyView.setOnClickListener(TradeSortClickListener(1, this, timeView, frequencyView, billCountView, amountView, onSelect))
        billCountView.setOnClickListener(TradeSortClickListener(2, this, timeView, frequencyView, billCountView, amountView, onSelect))
        amountView.setOnClickListener(TradeSortClickListener(3, this, timeView, frequencyView, billCountView, amountView, onSelect))
    }

    class TradeSortClickListener(
        private val index: Int,
        private val popup: TradeSortPopup,
        private val timeView: View,
        private val frequencyView: View,
        private val billCountView: View,
        private val amountView: View,
        private val callback: (index: Int) -> Unit
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            // Each view is set from the index, so exactly one stays highlighted; index 3, for
            // example, clears time, frequency and bill count and marks amount.
            timeView.isSelected = index == 0
            frequencyView.isSelected = index == 1
            billCountView.isSelected = index == 2
            amountView.isSelected = index == 3
            // onSelect runs before dismiss, so the popup is still showing and the highlights have
            // already moved when it is called.
            callback(index)
            popup.dismiss()
        }
    }
}
