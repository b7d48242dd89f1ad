/*
 * Pushes the download percent into the horizontal progress dialog, but only while it exists and is
 * showing, so updates after dismissal are dropped.
 */
package app.ui.actions

import app.ui.dialog.ProgressDialogHelper

/** 下载进度回调 */
class DownloadProgressCallback2(private val downloader: ProgressDialogHelper) : (Int) -> Unit {
    override fun invoke(percent: Int) {
        val progressDialog = downloader.horizontalDialog
        if (progressDialog != null && progressDialog.isShowing) {
            progressDialog.progress = percent
        }
    }
}
