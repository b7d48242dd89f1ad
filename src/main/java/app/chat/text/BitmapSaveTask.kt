package app.chat.text

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.IOException

/**
 * Runs off the main thread, while the callback is posted back through the main handler.
 */
class BitmapSaveTask(private val path: String, private val options: BitmapFactory.Options?, private val callback: (Boolean, File?) -> Unit) : Runnable {
	override fun run() {
		val bitmap = BitmapFactory.decodeFile(path, options)
		try {
			val file = FileUtils.createImageFile()
			file.createNewFile()
			val fos = file.outputStream()
			bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fos)
			bitmap.recycle()
			// The callback fires only on success; an IOException is just logged.
			MainHandlerHolder.mainHandler.post {
				callback(true, file)
			}
		} catch (ie: IOException) {
			ie.printStackTrace()
		}
	}
}
