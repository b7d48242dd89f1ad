/*
 * Passes the stored file and uri to callback, then dismisses the dialog, so callback runs while
 * the dialog is still open.
 */
package app.chat.text

import android.app.Dialog
import android.net.Uri
import android.view.View
import java.io.File

class FileSelectClickListener(private val callback: (File?, Uri?) -> Unit, private val file: File?, private val uri: Uri?, private val dialog: Dialog) : View.OnClickListener {
	override fun onClick(v: View?) {
		callback(file, uri)
		dialog.dismiss()
	}
}
