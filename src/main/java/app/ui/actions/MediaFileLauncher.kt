package app.ui.actions

import android.content.Context
import app.api.ApiConfig
import app.download.FileDownloader
import app.ui.dialog.ProgressDialogHelper
import c.m.d.y7.PushHelper
import com.fennovia.android.R
import com.fennovia.android.ui.common.ImagesActivity
import java.io.File

/**
 * Opens an attachment of a comment or notice. An image (file type "1") opens in the image viewer,
 * which pages through the images of the same list; any other file is downloaded under a progress
 * dialog and then opened in an app for its type. The three getters read a list item's type, name
 * and url.
 */
object MediaFileLauncher {

    @JvmStatic
    fun <T> openMediaFile(context: Context?, item: T, files: List<T>, typeGetter: (T) -> String?,
                          nameGetter: (T) -> String?, urlGetter: (T) -> String?) {
        if (context == null) return
        if ("1" == typeGetter(item)) {
            val images = files.filter { "1" == typeGetter(it) }
            val urls = images.mapTo(ArrayList<String>()) { ApiConfig.resolveApiUrl(urlGetter(it)) }
            ImagesActivity.start(context, urls, images.indexOf(item).coerceAtLeast(0))
        } else {
            val url = ApiConfig.resolveApiUrl(urlGetter(item))
            // A file without a url has nothing to open.
            if (url.isBlank()) return
            val downloader = FileDownloader(url)
            val name = nameGetter(item)?.let { File(it).name }?.takeUnless { it == "." || it == ".." }
            // The file keeps its own name, so the app chosen to open it matches its extension.
            val file = File(PushHelper.configFile, if (name.isNullOrBlank()) downloader.getFileName() else name)
            downloader.file = file
            val progress = ProgressDialogHelper(context)
            progress.showHorizontalDialog(R.string.download_file, 100, true, false)
            downloader.progressListener = DownloadProgressCallback2(progress)
            downloader.completeListener = FileOpenCallback(context, progress, file)
            downloader.failureListener = DownloadFailCallback(file, progress)
            downloader.download()
        }
    }
}
