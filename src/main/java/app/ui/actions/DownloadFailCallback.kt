/*
 * On a failed download, deletes the target file, closes the horizontal progress dialog and shows a
 * failure toast. The call and exception are not read.
 */
package app.ui.actions

import app.chat.text.CommonUtils
import app.ui.dialog.ProgressDialogHelper
import com.fennovia.android.R
import java.io.File
import java.io.IOException
import okhttp3.Call

/** 下载失败回调 */
class DownloadFailCallback(private val file: File, private val downloader: ProgressDialogHelper) : Function2<Call?, IOException?, Unit> {
    override fun invoke(p1: Call?, p2: IOException?) {
        file.delete()
        downloader.dismissHorizontalDialog()
        CommonUtils.showToast(R.string.download_fail)
    }
}
