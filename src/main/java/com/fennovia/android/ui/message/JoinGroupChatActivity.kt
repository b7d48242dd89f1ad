/*
 * Invites more friends into an existing group chat. start() passes the group id and name as intent
 * extras, and onCreate reads them back. onCreate then queries the current members so they are
 * pre-selected in the multi-select FriendView, and loads the friend list. The invite button sends
 * the selected friends' user ids, together with the group id and name, through joinGroup. On
 * success the screen closes and a GroupKey carrying the group id is posted on EventBus.
 * Pull-to-refresh and the friend-delete event both reload the list.
 */
package com.fennovia.android.ui.message

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.fennovia.android.R
import com.fennovia.android.bean.FriendBean
import com.fennovia.android.bean.GroupId
import com.fennovia.android.bean.GroupMemberBean
import com.fennovia.android.bean.JoinGroupParam
import app.common.model.LabelHolder
import app.common.model.GroupKey
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout
import app.api.ApiConfig
import app.api.callback.ResultCallback
import dream.base.http.base2.HttpResult
import app.base.BaseActivity
import dream.base.utils.ToastUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import retrofit2.Call
import retrofit2.Response
import java.util.ArrayList

class JoinGroupChatActivity : BaseActivity() {

    companion object {

        /**
         * The extra keys "group_id" and "group_name" must match the ones read in onCreate.
         */
        fun start(context: Context, groupId: String, groupName: String) {
            val intent = Intent(context, JoinGroupChatActivity::class.java)
            intent.putExtra("group_id", groupId)
            intent.putExtra("group_name", groupName)
            context.startActivity(intent)
        }

    }

    /**
     * These stay empty until onCreate reads the extras, and both the members query and joinGroup
     * send them.
     */
    private var groupId: String = ""
    private var groupName: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_join_group_chat)

        // Must run before the members query below, which sends groupId.
        groupId = intent.getStringExtra("group_id")
        groupName = intent.getStringExtra("group_name")

        val refreshLayout = findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
        val topArea = findViewById<TopWhiteAreaLayout>(R.id.top_area)
        topArea.setCloseActivity(this)
        topArea.setTitle("选择好友")
        topArea.rightTxtView.text = "邀请"
        setupTopArea(refreshLayout, topArea, topArea)

        val friendView = findViewById<FriendView>(R.id.friend_layout)
        friendView.setMultipleSelect(true)
        // Existing members are pre-selected in the friend list
        enqueueCall(
            ApiConfig.groupApi.queryGroupMembers(GroupId(groupId)),
            GroupMembersCallback(friendView)
        )
        refreshLayout.setOnRefreshListener(RefreshListener(friendView))
        friendView.setRefreshView(refreshLayout)

        topArea.rightTxtView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val selectUserMap = friendView.getSelectUserMap()
                joinGroup(selectUserMap)
            }

        })

        // Shows the spinner by hand, since setting isRefreshing does not call onRefresh, then
        // loads directly.
        refreshLayout.isRefreshing = true
        friendView.loadFriends()
        // Registered for the LabelHolder event and unregistered in onDestroy, so the bus keeps no
        // finished activity.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onDelFriendEvent(event: LabelHolder) {
        findViewById<FriendView>(R.id.friend_layout)?.loadFriends()
    }

    private fun joinGroup(map: MutableMap<String, FriendBean.Data>) {
        // Only an empty selection is rejected, so a single friend is enough to send an invite.
        if (map.isEmpty()) {
            ToastUtils.show("至少选择一名好友")
            return
        }

        // Only user ids from the map are sent, and the friends' names are not used.
        val list = ArrayList<String>()
        for (data in map.values) {
            list.add(data.userId)
        }

        val call = ApiConfig.groupApi.joinGroup(JoinGroupParam(groupId, list, groupName))
        enqueueCall(call, object : ResultCallback<HttpResult>() {
            override fun onSuccess(
                call: Call<HttpResult>,
                response: Response<HttpResult>,
                result: HttpResult?
            ) {
                // finish() only schedules the close, so the post below still runs, and subscribers
                // receive the id of the group that changed.
                finish()
                EventBus.getDefault().post(GroupKey(groupId))
            }

        })
    }

    override fun isSwipeBackEnabled(): Boolean {
        return true
    }

    /**
     * Marks existing members as selected: each member's userid goes into the FriendView's
     * selected-user manager, and refresh() then redraws the list. The member query and loadFriends
     * are both started in onCreate with no fixed order, so this callback redraws whatever list is
     * present at that moment.
     */
    private class GroupMembersCallback(private val friendView: FriendView) :
        ResultCallback<GroupMemberBean>() {

        override fun onSuccess(
            call: Call<GroupMemberBean>,
            response: Response<GroupMemberBean>,
            res: GroupMemberBean?
        ) {
            // A null body or null datas returns without touching the selection.
            val datas = res?.datas ?: return
            for (data in datas) {
                friendView.getSelectedUserManager().add(data.userid)
            }
            friendView.refresh()
        }

    }

    /**
     * Holds only the FriendView, so pull-to-refresh reloads the friends without referencing the
     * activity.
     */
    private class RefreshListener(
        private val friendView: FriendView
    ) : SwipeRefreshLayout.OnRefreshListener {

        override fun onRefresh() {
            friendView.loadFriends()
        }

    }

}
