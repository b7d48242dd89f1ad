package shared.comment.util

import android.content.Context
import android.text.Spannable
import app.client.ui.CommentDialog
import app.client.ui.CommentMenuAction
import app.client.ui.CommentOptionAction
import app.session.AccountManager
import c.m.d.y7.PushHelper
import com.fennovia.android.R
import com.fennovia.android.bean.CommentDataBean
import dream.base.ui.DreamApp
import dream.base.util.StringUtils

/**
 * The text side of comments on a client or a project team. Typed, a mention is "@code&&"; sent
 * and shown it is "@name&&", and the shown form turns each "&&" into a space (StringUtils).
 */
object CommentUtils {

    /** Comment text as shown. */
    @JvmStatic
    fun formatText(content: String): String = StringUtils.formatText(content)

    /** A replied-to comment as quoted: shown form without surrounding whitespace. */
    @JvmStatic
    fun trimText(content: String): String = StringUtils.formatReplyText(content)

    /** The typed text with each picked mention's "@code&&" written as "@name&&". */
    @JvmStatic
    fun formatContentWithMentions(content: String, mentions: List<CommentDialog.Mention>): String {
        var text = content
        for (mention in mentions) {
            text = text.replace("@" + mention.code + "&&", "@" + mention.name + "&&")
        }
        return text
    }

    /** Colours each mention of shown comment text. */
    @JvmStatic
    fun setColorForReplyUsername(context: Context, text: Spannable, color: Int) {
        StringUtils.styleSpans(context, text, color)
    }

    /** The key of a comment's author, as the hidden-author records store it. */
    @JvmStatic
    fun commentUserName(data: CommentDataBean.Data): String = data.userinfo?.userid ?: ""

    /**
     * The menu of a comment: on one's own comment, translate and delete (onDelete runs once the
     * deletion is confirmed); on another's, translate, report and hide (onHidden runs once the
     * author is stored as hidden).
     */
    @JvmStatic
    fun showCommentActions(context: Context, data: CommentDataBean.Data, onDelete: () -> Unit, onHidden: () -> Unit) {
        val userId = AccountManager.instance.userData?.userId
        if (userId != null && userId == data.userinfo?.userid) {
            val items = arrayOf(DreamApp.getStr(R.string.translate), DreamApp.getStr(R.string.delete))
            PushHelper.showSingleChoiceDialog(context, items, CommentMenuAction(context, data, onDelete))
        } else {
            val items = arrayOf(DreamApp.getStr(R.string.translate), DreamApp.getStr(R.string.complaint),
                    DreamApp.getStr(R.string.hide))
            PushHelper.showSingleChoiceDialog(context, items, CommentOptionAction(context, data, data.id ?: "", onHidden))
        }
    }
}
