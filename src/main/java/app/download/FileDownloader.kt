/*
 * Downloads a URL with the app's shared OkHttp client and streams the body into a local file in 1
 * KB chunks. Progress, completion and failure are each posted to the main handler and reach
 * optional listeners. Set the listeners, and optionally the target file, before calling download.
 * A listener is read only when its posted runnable runs.
 */
package app.download

import app.chat.text.MainHandlerHolder
import c.m.d.y7.PushHelper
import dream.base.ui.DreamApp
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class FileDownloader(val url: String) {
    var completeListener: ((DownloadResult) -> Unit) ?= null
    var progressListener: ((Int) -> Unit) ?= null
    var failureListener: ((Call?, IOException?) -> Unit) ?= null
    /**
     * Optional caller-chosen target. When it is null, createTargetFile builds a file named by
     * getFileName under PushHelper.configFile.
     */
    var file : File ?= null
    /**
     * Cache for getFileName. A blank value means the name has not been computed yet.
     */
    private var fileName: String = ""
    class DownloadResult{
        @JvmField var file : File ?= null
    }


    /**
     * Deletes any existing file at the target path and then creates it again empty before writing.
     */
    private fun createTargetFile() : File{
        var targetFile = file
        if(targetFile == null){
            targetFile = File(PushHelper.configFile, getFileName())
        }
        if(targetFile.exists()){
            targetFile.delete()
        }
        targetFile.createNewFile()
        return targetFile
    }


    /**
     * Failures arrive on OkHttp's callback thread, so they are posted here to run the listener on
     * the main handler's thread.
     */
    private fun notifyFailure(call: Call?, exception: IOException?) {
        MainHandlerHolder.mainHandler.post (FailureNotifier(this, call, exception))
    }

    // Uses the last path segment of the URL, or the current time when there is none.
    fun getFileName() : String{
        if(fileName.isBlank()){
            val name : String
            val separator = url.lastIndexOf("/")
            if(separator > 0 && separator < url.length-1){
                name = url.substring(separator + 1)
            }else{
                name = System.currentTimeMillis().toString()
            }
            fileName = name
        }
        return fileName
    }

    fun download(){
        val request = Request.Builder()
            .url(url)
            .build()
        val call = DreamApp.httpClient.newCall(request)
        call.enqueue(object : Callback{
            override fun onFailure(call: Call, e: IOException) {
                notifyFailure(call, e)
            }

            override fun onResponse(call: Call, response: Response) {
                val body = response.body()
                // A missing body is reported with both the call and the exception null.
                if(body == null){
                    notifyFailure(null, null)
                    return
                }
                // For a non-2xx status, the body is closed and the failure carries a message such
                // as "HTTP 404".
                if(!response.isSuccessful){
                    body.close()
                    notifyFailure(call, IOException("HTTP " + response.code()))
                    return
                }
                val length = body.contentLength()
                val input = body.byteStream()
                var output: FileOutputStream? = null
                var targetFile: File? = null
                try{
                    targetFile = createTargetFile()
                    output = FileOutputStream(targetFile)
                    val bytes = ByteArray(1024)
                    var count = 0
                    var downloaded = 0L
                    var preProgress = 0
                    while (true){
                        count = input.read(bytes)
                        if(count == -1){
                            break
                        }
                        output.write(bytes, 0, count)
                        downloaded += count.toLong()
                        // Percentage of the content length received so far; 0 while the length
                        // is unknown (-1)
                        val progress = if (length > 0) (100 * downloaded / length).toInt() else 0
                        // Only changes are posted. With a length of 2048, the first chunk posts 50
                        // and the second posts 100.
                        if(progress != preProgress){
                            MainHandlerHolder.mainHandler.post {
                                progressListener?.invoke(progress)
                            }
                            preProgress = progress
                        }
                    }
                    output.flush()
                    val result = DownloadResult()
                    result.file = targetFile
                    // Completion is posted only after the loop ends and the flush succeeds, and
                    // the result carries the target file.
                    MainHandlerHolder.mainHandler.post {
                        completeListener?.invoke(result)
                    }
                }catch (e: IOException){
                    notifyFailure(call, e)
                }finally {
                    // Both streams are closed whether the download succeeds or fails, which also
                    // releases the response body.
                    output?.close()
                    input.close()
                }

            }

        })
    }
}
