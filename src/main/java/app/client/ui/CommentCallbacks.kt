/*
 * Mutable hooks for CommentAdapter. The handlers default to null, and contentFormatter returns its
 * text unchanged.
 */
package app.client.ui

import com.fennovia.android.bean.CommentDataBean
import dream.base.widget.MoreTextView

class CommentCallbacks {
    var onItemClick: ((CommentDataBean.Data) -> Unit)? = null
    var onReplyClick: ((CommentDataBean.Data) -> Unit)? = null
    var onContentExpand: ((MoreTextView, CommentDataBean.Data) -> Unit)? = null

    var contentFormatter: (String) -> String = { it }
}
