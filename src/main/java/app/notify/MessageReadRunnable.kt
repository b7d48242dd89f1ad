/*
 * Runs for one message in the fragment's list. It first fires the fragment's refreshCallback, then
 * either drops the message from the list or sets isread to "1" and hides the message's dot.
 */
package app.notify

import android.view.View
import com.fennovia.android.bean.VipMessageListBean

internal class MessageReadRunnable(
    private val holder: VipCommentMsgFragment.MessageViewHolder,
    private val data: VipMessageListBean.Data
) : Runnable {
    override fun run() {
        holder.fragment.refreshCallback?.run()
        val fragment = holder.fragment
        // With readFilter 1 the message leaves the list, and emptying the list calls
        // loadMessages(true) instead of refreshing an empty adapter.
        if (fragment.readFilter == 1) {
            fragment.messages.remove(data)
            if (holder.fragment.messages.isEmpty()) {
                holder.fragment.loadMessages(true)
            } else {
                holder.fragment.adapter.notifyDataSetChanged()
            }
        } else {
            data.isread = "1"
            holder.msgDot.visibility = View.INVISIBLE
        }
    }
}
