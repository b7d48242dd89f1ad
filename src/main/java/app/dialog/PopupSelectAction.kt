/*
 * Serves as a position callback that first dismisses the popup and then passes the same position
 * on to the wrapped callback.
 */
package app.dialog

import android.widget.PopupWindow

class PopupSelectAction(
    private val popupWindow: PopupWindow,
    private val callback: (Int) -> Unit
) : (Int) -> Unit {

    override fun invoke(position: Int) {
        popupWindow.dismiss()
        callback(position)
    }
}
