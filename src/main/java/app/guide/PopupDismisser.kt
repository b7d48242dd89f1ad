/*
 * Runnable that dismisses the popup window only if it is still showing.
 */
package app.guide

import android.widget.PopupWindow

internal class PopupDismisser(private val window: PopupWindow) : Runnable {

    override fun run() {
        if (window.isShowing) {
            window.dismiss()
        }
    }
}
