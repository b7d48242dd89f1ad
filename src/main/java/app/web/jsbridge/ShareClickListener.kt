/*
 * Shares a title, description, link and image fixed at construction when a view is clicked. When
 * DreamApp.isNonChinese() is true it shares newline-joined text; otherwise it opens ShareDialog.
 */
package app.web.jsbridge

import android.view.View
import app.share.ShareDialog
import c.m.d.y7.PushHelper
import dream.base.ui.DreamApp

class ShareClickListener(
    val activity: BaseWebActivity,
    val title: String,
    val desc: String,
    val link: String,
    val imageUrl: String
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (DreamApp.isNonChinese()) {
            PushHelper.shareText(activity, "$title\n$desc\n$link")
        } else {
            ShareDialog(activity, title, desc, link, imageUrl).show()
        }
    }
}
