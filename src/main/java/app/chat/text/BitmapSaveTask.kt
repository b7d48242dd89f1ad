/*
 * Decodes the image at path with the given options, writes it as a JPEG at quality 95 into a new
 * file from FileUtils.createImageFile, and reports the result through callback. Every outcome is
 * posted to the main handler, so callback runs on the main thread whichever thread runs this task.
 */
package app.chat.text

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.IOException

class BitmapSaveTask(private val path: String, private val options: BitmapFactory.Options?, private val callback: (Boolean, File?) -> Unit) : Runnable {
	override fun run() {
		val bitmap = BitmapFactory.decodeFile(path, options)
		// A failed decode reports failure before any file is created.
		if (bitmap == null) {
			MainHandlerHolder.mainHandler.post { callback(false, null) }
			return
		}
		try {
			val file = FileUtils.createImageFile()
			file.createNewFile()
			val fos = file.outputStream()
			fos.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
			bitmap.recycle()
			// The callback fires on success; an IOException is logged and reported as failure.
			MainHandlerHolder.mainHandler.post {
				callback(true, file)
			}
		} catch (ie: IOException) {
			ie.printStackTrace()
			MainHandlerHolder.mainHandler.post { callback(false, null) }
		}
	}
}
