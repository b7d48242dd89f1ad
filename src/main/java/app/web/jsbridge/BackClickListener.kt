/*
 * Forwards any click to the fragment's handleBack and discards its Boolean result.
 */
package app.web.jsbridge

import android.view.View

internal class BackClickListener(private val fragment: BaseWebFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.handleBack()
    }
}
