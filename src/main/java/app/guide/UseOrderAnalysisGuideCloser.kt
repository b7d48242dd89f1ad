/*
 * Click handler that removes the order analysis guide from its container, which must be a
 * ContentFrameLayout or the cast throws.
 */
package app.guide

import android.view.View
import androidx.appcompat.widget.ContentFrameLayout
import com.fennovia.android.ui.guide.UseOrderAnalysisGuide

internal class UseOrderAnalysisGuideCloser(private val container: View, private val guide: UseOrderAnalysisGuide) : View.OnClickListener {

    override fun onClick(view: View) {
        (container as ContentFrameLayout).removeView(guide)
    }
}
