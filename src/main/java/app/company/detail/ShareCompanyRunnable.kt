/*
 * Takes the layout's current width and height, so it must run after printLayout has been laid out;
 * a zero size makes createBitmap throw. The image is written to a file before the share intent is
 * built, because the intent points at that file.
 */
package app.company.detail

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import c.m.d.y7.PushHelper
import com.fennovia.android.R
import com.fennovia.android.ui.company_home.CompanyHomeActivity
import dream.base.ui.DreamApp
import java.io.File
import java.io.FileOutputStream

/**
 * 分享公司: 把分享视图绘制成图片, 通过系统分享发出, 最后关闭等待框.
 */
class ShareCompanyRunnable(private val activity: CompanyHomeActivity) : Runnable {

    override fun run() {
        val measuredWidth = activity.printLayout.width
        val measuredHeight = activity.printLayout.height
        val bitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888)
        activity.printLayout.draw(Canvas(bitmap))
        // The millisecond timestamp gives each share its own file name.
        val imageFile = File(PushHelper.dataFile, "company-info-" + System.currentTimeMillis() + ".jpg")
        imageFile.createNewFile()
        // use closes the stream even if compression throws; the JPEG quality is 95 out of 100.
        FileOutputStream(imageFile).use { stream -> bitmap.compress(Bitmap.CompressFormat.JPEG, 95, stream) }
        // The bitmap is recycled once written, since only the file is shared.
        bitmap.recycle()
        val text = DreamApp.getStr(R.string.share_company)
        val itt = Intent().apply {
            action = Intent.ACTION_SEND
            type = "image/*"
            putExtra(Intent.EXTRA_TEXT, text)
            val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) FileProvider.getUriForFile(
                activity, "com.fennovia.android.FileProvider", imageFile
            )
            else Uri.fromFile(imageFile)
            putExtra(Intent.EXTRA_STREAM, uri)
        }
        activity.startActivity(Intent.createChooser(itt, DreamApp.getStr(R.string.select_share)))
        // The spinner closes as soon as the chooser starts, not after the user picks a target.
        activity.dlgHelper.dismissSpinnerDialog()
    }
}
