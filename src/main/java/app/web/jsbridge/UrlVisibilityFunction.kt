/*
 * Given the current URL, shows the back button only when the WebView can go back, the trimmed URL
 * differs from lastUrl and top_page is not "1". Otherwise the button is made invisible.
 */
package app.web.jsbridge

import android.net.Uri
import android.view.View

internal class UrlVisibilityFunction(private val fragment: BaseWebFragment) : (String) -> Unit {
    public override fun invoke(url: String) {
        fragment.backButton?.apply {
            if (fragment.webView.canGoBack()
                && fragment.lastUrl != url.trim()
                && Uri.parse(url).getQueryParameter("top_page") != "1"
            )
                visibility = View.VISIBLE
            else
                visibility = View.INVISIBLE
        }
    }
}
