/*
 * Click listener that closes the given dialog on any click.
 */
package app.chat.text

import android.app.Dialog
import android.view.View

class DialogDismissListener(private val dialog: Dialog) : View.OnClickListener {
	override fun onClick(v: View?) {
		dialog.dismiss()
	}
}
