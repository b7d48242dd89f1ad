/*
 * Handles four kinds of button for ProjectTeamActivity, chosen by the kind given at construction;
 * any other kind does nothing. Two kinds open ProjectTeamListActivity for the current project. One
 * opens the comment dialog for a new top-level comment. One shows the refresh spinner and reloads
 * comments from page 1.
 */
package com.fennovia.android.ui.company_vip

import android.content.Intent
import android.view.View

class ProjectTeamActionClickListener(private val kind: Int, private val activity: ProjectTeamActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            // REFRESH_ITEM and REFRESH_INFO differ only in request_func_type, 1 versus 2; both
            // pass the project code as goods6_code.
            REFRESH_ITEM -> {
                val projectCode = activity.projectCode
                val intent = Intent(activity, ProjectTeamListActivity::class.java)
                intent.putExtra("goods6_code", projectCode)
                intent.putExtra("request_func_type", 1)
                activity.startActivity(intent)
            }
            REFRESH_INFO -> {
                val projectCode = activity.projectCode
                val intent = Intent(activity, ProjectTeamListActivity::class.java)
                intent.putExtra("goods6_code", projectCode)
                intent.putExtra("request_func_type", 2)
                activity.startActivity(intent)
            }
            REFRESH_VISIBILITY_SETTING -> {
                // Clearing the reply target makes the next send a top-level comment rather than a
                // reply.
                activity.selectedComment = null
                activity.commentDialog.updateReplyPerson()
                activity.commentDialog.show()
            }
            REFRESH_CHECK_NET_BTN -> {
                activity.refreshLayout.isRefreshing = true
                activity.page = 1
                activity.loadComments()
            }
        }
    }

    companion object {
        const val REFRESH_ITEM = 1
        const val REFRESH_INFO = 2
        const val REFRESH_VISIBILITY_SETTING = 0
        const val REFRESH_CHECK_NET_BTN = 3
    }
}
