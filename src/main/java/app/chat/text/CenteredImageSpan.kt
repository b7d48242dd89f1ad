/*
 * Draws an image span centered vertically between its line's top and bottom.
 */
package app.chat.text

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ImageSpan

//解决图片的位置问题，使它在文本中居中
class CenteredImageSpan(ctx: Context?, b: Bitmap) : ImageSpan(ctx, b) {
	override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
		canvas.save()

		val d = drawable
		// This is the line's midpoint minus half the drawable height, using integer division: top
		// 0, bottom 40 and height 20 give 10.
		val transY = (bottom - top) / 2 + top - d.bounds.height() / 2

		canvas.translate(x, transY.toFloat())
		d.draw(canvas)
		canvas.restore()
	}
}
