/*
 * Runnable that hands the call and exception to the downloader's failure listener, and does
 * nothing when that listener is null.
 */
package app.download

import okhttp3.Call
import java.io.IOException

class FailureNotifier(val downloader: FileDownloader, val call: Call?, val exception: IOException?) : Runnable{
    override fun run() {
        downloader.failureListener?.invoke(call, exception)
    }
}
