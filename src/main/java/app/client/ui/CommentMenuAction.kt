/*
 * Handles a tap on a comment menu item by its index and ignores the label. Item 0 opens the
 * translation screen with a title naming the commenter and the comment text. Item 1 shows a
 * confirmation dialog whose action is a ClearAction built from this handler. Any other index does
 * nothing.
 */
package app.client.ui

import android.content.Context
import android.content.Intent
import c.m.d.y7.PushHelper
import com.fennovia.android.R
import com.fennovia.android.bean.CommentDataBean
import com.fennovia.android.ui.common.WatchTranslateActivity
import dream.base.ui.DreamApp

class CommentMenuAction(
        val context: Context,
        val data: CommentDataBean.Data,
        val onDelete: () -> Unit
) : Function2<Int, String, Unit> {

    override fun invoke(which: Int, label: String) {
        when (which) {
            0 -> {
                // A missing user or name gives an empty name, and missing content gives an empty
                // description, so the screen always gets both extras.
                val title = DreamApp.getFormattedString(R.string.whose_comment, data.userinfo?.name ?: "")
                val desc = data.content ?: ""
                context.startActivity(Intent(context, WatchTranslateActivity::class.java).putExtra("title", title).putExtra("desc", desc))
            }

            1 -> {
                val msg = DreamApp.getLocalizedString(R.string.confirm_del_comment)
                PushHelper.showConfirmDialog(context, msg, null, null, ClearAction(this))
            }
        }
    }
}
