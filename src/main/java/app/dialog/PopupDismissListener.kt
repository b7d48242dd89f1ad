/*
 * Closes the given popup window whenever the view it is attached to is clicked.
 */
package app.dialog

import android.view.View
import android.widget.PopupWindow

class PopupDismissListener(private val popupWindow: PopupWindow) : View.OnClickListener {

    override fun onClick(v: View?) {
        popupWindow.dismiss()
    }
}
