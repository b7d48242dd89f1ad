/*
 * Shows a full-width popup with two options, all and select, each wired to a listener fixed to
 * index 0 or 1 that reports the index to onSelect and then closes the popup.
 */
package app.goods.partner.popup

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.RelativeLayout
import com.fennovia.android.R

class SelectPartnerPopup(context: Context, onSelect: (index: Int) -> Unit)
    : PopupWindow() {

    val inflater: LayoutInflater = LayoutInflater.from(context)

    init {
        val parent = inflater.inflate(R.layout.popup_select_partner, null)
        contentView = parent

        width = RelativeLayout.LayoutParams.MATCH_PARENT
        height = RelativeLayout.LayoutParams.WRAP_CONTENT
        isFocusable = true
        // A background drawable is set so that, with isOutsideTouchable, a touch outside closes
        // the popup; older Android versions ignore outside touches when a PopupWindow has no
        // background.
        setBackgroundDrawable(ColorDrawable())
        isOutsideTouchable = true

        parent.findViewById<View>(R.id.all).setOnClickListener(SelectPartnerClickListener(0, this, onSelect))
        parent.findViewById<View>(R.id.select).setOnClickListener(SelectPartnerClickListener(1, this, onSelect))
    }

    class SelectPartnerClickListener(private val index: Int, private val popup: SelectPartnerPopup, private val callback: (index: Int) -> Unit) : View.OnClickListener {

        override fun onClick(v: View) {
            callback(index)
            popup.dismiss()
        }
    }
}
