/*
 * Prints the result of the script evaluated by sendError to standard output.
 */
package app.web.jsbridge

import android.webkit.ValueCallback

object ErrorCallback : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
        println(value)
    }
}
