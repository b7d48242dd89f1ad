/*
 * Holds the views of one comment row in a RecyclerView and wires its clicks once, at construction.
 * Two CommentFileAdapter instances back nested vertical lists: one for the comment's own files,
 * and one with small icons for the last node's files. Each clickable view gets an
 * ItemClickListener or ItemLongClickListener over commentList, paired with a CommentActionHandler.
 * That handler's fixed index selects the action: opening the author's home page, calling an
 * optional callback from config, or showing a popup with the comment text.
 */
package app.client.ui

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.text.ItemClickListener
import app.chat.text.ItemLongClickListener
import c.m.d.y7.PushHelper
import com.fennovia.android.R
import com.fennovia.android.bean.CommentDataBean
import com.fennovia.android.ui.salesman.SalesmanHomeActivity
import com.fennovia.android.ui.user_home.UserHomeActivity
import com.facebook.drawee.view.SimpleDraweeView
import dream.base.ui.DreamApp
import dream.base.widget.MoreTextView
import shared.comment.util.CommentUtils

class CommentViewHolder(view: View, val context: Context,
                        val commentList: List<CommentDataBean.Data>,
                        val config: CommentCallbacks) : RecyclerView.ViewHolder(view) {
    // index: 0 avatar click, 1 reply click, 2 more click, 3 long click on the content
    class CommentActionHandler(private val index: Int, private val holder: CommentViewHolder) :
            (Int, CommentDataBean.Data) -> Unit {
        /**
         * Index 1 calls config.onItemClick and index 2 calls config.onReplyClick. Either is
         * skipped when that callback is null, and an unknown index does nothing.
         */
        override fun invoke(position: Int, data: CommentDataBean.Data) {
            when (index) {
                0 -> {
                    val userinfo = data.userinfo ?: return
                    // A usertype of "1" opens SalesmanHomeActivity and any other value opens
                    // UserHomeActivity. A missing userinfo or userid ends the handler without
                    // navigating.
                    if (userinfo.usertype == "1") {
                        PushHelper.startActivityWithString(holder.context,
                                SalesmanHomeActivity::class.java, userinfo.userid ?: return)
                    } else {
                        UserHomeActivity.start(holder.context, userinfo.userid ?: return, 0)
                    }
                }
                1 -> holder.config.onItemClick?.invoke(data)
                2 -> holder.config.onReplyClick?.invoke(data)
                // A null content becomes an empty string first, so formatText never receives null.
                3 -> PushHelper.showPopupTip(holder.contentView,
                        DreamApp.getLocalizedString(R.string.copy_comment_content),
                        CommentUtils.formatText(data.content ?: ""),
                        DreamApp.getLocalizedString(R.string.copy_complete), true, 0)
            }
        }
    }

    val avatarView: SimpleDraweeView = view.findViewById(R.id.avatar)
    val userNameView: TextView = view.findViewById(R.id.user_name)
    val tagView: TextView = view.findViewById(R.id.tag)
    val subTitleView: TextView = view.findViewById(R.id.sub_title)
    val contentView: MoreTextView = view.findViewById(R.id.comment_content)
    val fileAdapter = CommentFileAdapter(context)
    val lastNodeView: View = view.findViewById(R.id.last_node)
    val lastNodeInfoView: TextView = view.findViewById(R.id.last_node_info)
    val lastNodeFileAdapter = CommentFileAdapter(context)
    /**
     * This id comes from the io.rong.imkit R class, not the app's own R.
     */
    val timeView: TextView = view.findViewById(io.rong.imkit.R.id.time)

    init {
        contentView.setMaxLine(10)

        // Nested scrolling is off so the inner list does not take scroll gestures from the outer
        // RecyclerView.
        view.findViewById<RecyclerView>(R.id.file_list).let {
            it.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            it.adapter = fileAdapter
            it.isNestedScrollingEnabled = false
        }

        view.findViewById<RecyclerView>(R.id.last_node_file_list).let {
            it.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            it.adapter = lastNodeFileAdapter
            it.isNestedScrollingEnabled = false
        }
        // Only the last-node adapter is switched to small icons; fileAdapter keeps its default.
        lastNodeFileAdapter.smallIcons = true

        // Each listener receives the commentList reference given to the holder at construction,
        // not whatever list the adapter holds later.
        avatarView.setOnClickListener(ItemClickListener(this, commentList,
                CommentActionHandler(0, this)))
        view.findViewById<View>(R.id.reply).setOnClickListener(ItemClickListener(this,
                commentList, CommentActionHandler(1, this)))
        view.findViewById<View>(R.id.more).setOnClickListener(ItemClickListener(this,
                commentList, CommentActionHandler(2, this)))
        contentView.setOnLongClickListener(ItemLongClickListener(this, commentList,
                CommentActionHandler(3, this)))
    }
}
