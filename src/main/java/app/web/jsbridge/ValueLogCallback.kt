/*
 * Prints each JavaScript evaluation result to standard output; sendErrorInfo uses its shared
 * instance.
 */
package app.web.jsbridge

import android.webkit.ValueCallback

internal class ValueLogCallback<T> : ValueCallback<String> {

    override fun onReceiveValue(value: String?) {
        println(value)
    }

    companion object {
        val instance = ValueLogCallback<Any>()
    }
}
