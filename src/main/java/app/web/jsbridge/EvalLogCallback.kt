/*
 * Prints the value returned by each JavaScript evaluation to standard output; sendResponse uses
 * its shared instance.
 */
package app.web.jsbridge

import android.webkit.ValueCallback

internal class EvalLogCallback<T> : ValueCallback<String> {

    override fun onReceiveValue(value: String?) {
        println(value)
    }

    companion object {
        val instance = EvalLogCallback<Any>()
    }
}
