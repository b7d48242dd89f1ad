/*
 * Rotates the image at file by r degrees and overwrites the same path with a JPEG at quality 95.
 * It then evicts uri from Fresco's memory and disk caches and sets uri on imageView again, so the
 * view loads the new pixels.
 */
package app.chat.text

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.view.View
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import java.io.File
import java.io.FileOutputStream

class RotateImageClickListener(private val file: File, private val r: Float, private val uri: Uri?, private val imageView: SimpleDraweeView) : View.OnClickListener {
	override fun onClick(v: View?) {
		val src = file.absolutePath
		var b: Bitmap? = null
		try {
			val bitmap = BitmapFactory.decodeFile(file.absolutePath)

			val matrix = Matrix()
			matrix.postRotate(r)
			b = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
			bitmap.recycle()
		} catch (t: Throwable) {
			t.printStackTrace()
		}

		// If decoding or rotating fails, b stays null and the file is unchanged, but the caches
		// are still evicted and the view is reloaded.
		if (b != null) {
			try {
				val fos = FileOutputStream(src)
				try {
					b.compress(Bitmap.CompressFormat.JPEG, 95, fos)
				} finally {
					fos.close()
				}
				b.recycle()
			} catch (t: Throwable) {
				t.printStackTrace()
			}
		}

		//从缓存里面删除
		val imagePipeline = Fresco.getImagePipeline()
		imagePipeline.evictFromMemoryCache(uri)
		imagePipeline.evictFromDiskCache(uri)
		imageView.setImageURI(uri)
	}
}
