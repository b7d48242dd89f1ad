/*
 * Handles a tap on a comment options menu by index. Item 0 opens the translation screen with the
 * commenter's name and text. Item 1 opens the complaint screen for commentId. Item 2 stores a
 * UserInfo2 record holding the commenter name from CommentUtils, then calls onDelete. Other
 * indices do nothing.
 */
package app.client.ui

import android.content.Context
import android.content.Intent
import shared.comment.util.CommentUtils
import app.user.model.UserInfo2
import com.fennovia.android.R
import com.fennovia.android.bean.CommentDataBean
import com.fennovia.android.ui.common.WatchTranslateActivity
import com.fennovia.android.ui.complaint.ComplaintActivity
import dream.base.ui.DreamApp

class CommentOptionAction(
        val context: Context,
        val data: CommentDataBean.Data,
        val commentId: String,
        val onDelete: () -> Unit
) : Function2<Int, String, Unit> {

    override fun invoke(which: Int, label: String) {
        when (which) {
            0 -> {
                val title = DreamApp.getFormattedString(R.string.whose_comment, data.userinfo?.name ?: "")
                val desc = data.content ?: ""
                context.startActivity(Intent(context, WatchTranslateActivity::class.java).putExtra("title", title).putExtra("desc", desc))
            }

            1 -> {
                ComplaintActivity.start(context, commentId)
            }

            2 -> {
                // Store the entry locally, then let the caller refresh
                DreamApp.getDaoSession().userInfo2Dao.save(UserInfo2(null, CommentUtils.commentUserName(data)))
                // This callback runs only after the save call has returned, so a refresh it
                // triggers can read the new record.
                onDelete()
            }
        }
    }
}
