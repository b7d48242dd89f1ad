/*
 * Binds a fixed list of comments to RecyclerView rows through LoadMoreAdapter. Each row shows the
 * author's avatar, name, optional job tag and subtitle, content, attachments, the latest reply and
 * the time. A single CommentCallbacks instance is handed to every CommentViewHolder so the host
 * can supply handlers and a reply formatter. Optional parts are hidden rather than left blank.
 */
package app.client.ui

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiConfig
import app.chat.text.CommonUtils
import app.ui.recycler.LoadMoreAdapter
import com.fennovia.android.R
import com.fennovia.android.bean.CommentDataBean

class CommentAdapter(private val context: Context?,
                     private val comments: List<CommentDataBean.Data>)
    : LoadMoreAdapter(context) {

    /**
     * Its fields are read on every bind, so a host can change them at any time and later binds
     * pick up the new values.
     */
    val callbacks = CommentCallbacks()

    override fun getDataCount() = comments.size

    override fun bindDataViewHolder(dataViewHolder: RecyclerView.ViewHolder, position: Int) {
        if (dataViewHolder !is CommentViewHolder) {
            return
        }

        val data = comments[position]
        with(dataViewHolder) {
            CommonUtils.setImageOrResource(avatarView,
                    ApiConfig.resolveApiUrl(data.userinfo?.photo), R.drawable.icon_avatar_def_34)
            userNameView.text = data.userinfo?.name?.trim() ?: ""

            val tag = data.userinfo?.job?.trim()
            if (tag.isNullOrBlank()) {
                tagView.visibility = View.GONE
            } else {
                tagView.visibility = View.VISIBLE

                // The tag uses the 41B5B2 style only when usertype is "1". Any other value,
                // including null, gets the CF8419 style.
                val tagSelected: Boolean
                if (data.userinfo?.usertype == "1") {
                    tagSelected = true
                } else {
                    tagSelected = false
                }

                if (tagSelected) {
                    tagView.setTextColor(0xFF41B5b2.toInt())
                    tagView.setBackgroundResource(
                            R.drawable.shape_stroke1px_41b5b2_corner1_padding_small)
                } else {
                    tagView.setTextColor(0xFFCF8419.toInt())
                    tagView.setBackgroundResource(
                            R.drawable.shape_stroke1px_cf8419_corner1_padding_small)
                }

                tagView.text = tag
            }

            val subtitle = data.userinfo?.subtitle?.trim()
            if (subtitle.isNullOrBlank()) {
                subTitleView.visibility = View.GONE
            } else {
                subTitleView.visibility = View.VISIBLE
                subTitleView.text = subtitle
            }

            // contentView is filled only through onContentExpand. With no handler set, it keeps
            // whatever a recycled holder last showed.
            callbacks.onContentExpand?.invoke(contentView, data)

            // The list is cleared first because holders are recycled. Without this, a row would
            // also show the previous comment's attachments.
            fileAdapter.files.clear()
            data.attachment?.let { fileAdapter.files.addAll(it) }
            fileAdapter.notifyDataSetChanged()

            val lastNode = data.lastnode
            if (lastNode == null) {
                lastNodeView.visibility = View.GONE
            } else {
                lastNodeView.visibility = View.VISIBLE

                // Example: a reply by X with content "ok" gives "@X: ok". The span then colours
                // indices 0 to 4, which is only the "@X: " prefix and not the formatted content.
                val jobLine = "@${lastNode.userinfo?.name ?: ""}: "
                val content = callbacks.contentFormatter(lastNode.content ?: "")
                val text = jobLine + content
                val ss = SpannableString(text)
                ss.setSpan(ForegroundColorSpan(0xFF507CA5.toInt()), 0, jobLine.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                lastNodeInfoView.text = ss

                lastNodeFileAdapter.files.clear()
                lastNode.attachment?.let { lastNodeFileAdapter.files.addAll(it) }
                lastNodeFileAdapter.notifyDataSetChanged()
            }

            // datetime is shown exactly as received, with no formatting.
            timeView.text = data.datetime
        }
    }

    override fun createDataViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_comment, parent, false)
        // Every holder gets the live comments list and the shared callbacks rather than a single
        // item.
        return CommentViewHolder(view, parent.context, comments, callbacks)
    }
}
