/*
 * Handles a choice in a system message's list dialog. Item 0 removes the message from the
 * activity's list and deletes it through systemMessageV1Dao, and every choice closes the dialog.
 */
package app.notify

import android.view.View
import android.widget.AdapterView
import app.dialog2.ListDialog
import com.fennovia.android.ui.notify.SystemMsgActivity
import dream.base.ui.DreamApp

internal class SystemMsgItemClickListener(
    private val holder: SystemMsgActivity.MsgViewHolder,
    private val dialog: ListDialog
) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (position == 0) {
            val i = holder.adapterPosition
            // adapterPosition is -1 once the holder is unbound, so the range check stops a stale
            // tap from removing the wrong entry or throwing.
            if (i in holder.activity.dataList.indices) {
                val data = holder.activity.dataList.removeAt(i)
                holder.activity.adapter.notifyDataSetChanged()
                DreamApp.daoSession.systemMessageV1Dao?.delete(data)
            }
        }
        dialog.dismiss()
    }
}
