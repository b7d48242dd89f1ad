/*
 * When the download finishes, closes the progress dialog and opens the file through BrowserOpener.
 * The result value itself is not read.
 */
package app.ui.actions

import android.content.Context
import app.chat.text.BrowserOpener
import app.download.FileDownloader
import app.ui.dialog.ProgressDialogHelper
import java.io.File

/** 打开文件回调 */
class FileOpenCallback(private val context: Context, private val downloader: ProgressDialogHelper, private val file: File) : Function1<FileDownloader.DownloadResult, Unit> {
    override fun invoke(result: FileDownloader.DownloadResult) {
        downloader.dismissHorizontalDialog()
        BrowserOpener.openFile(context, file)
    }
}
