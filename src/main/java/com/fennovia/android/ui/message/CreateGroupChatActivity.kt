/*
 * Lets the user pick friends from a multi-select FriendView, creates a group chat with them
 * through the group API, and then opens that chat in RongIM. onCreate wires the top bar's right
 * button to createGroup. Both pull-to-refresh and the friend-delete EventBus event reload the
 * friend list, and the first load starts with the spinner already showing. createGroup builds the
 * member id list and the group name, enqueues the request, and when a group id comes back it
 * starts the chat and closes this screen.
 */
package com.fennovia.android.ui.message

import android.os.Bundle
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.fennovia.android.R
import com.fennovia.android.bean.CreateGroupChatBean
import com.fennovia.android.bean.CreateGroupParam
import com.fennovia.android.bean.FriendBean
import app.common.model.LabelHolder
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout
import app.session.AccountManager
import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.base.BaseActivity
import io.rong.imkit.RongIM
import dream.base.utils.ToastUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import retrofit2.Call
import retrofit2.Response
import java.util.ArrayList

class CreateGroupChatActivity : BaseActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_group_chat)

        val refreshLayout = findViewById<SwipeRefreshLayout>(R.id.refresh_layout)

        val topArea = findViewById<TopWhiteAreaLayout>(R.id.top_area)
        topArea.setCloseActivity(this)
        topArea.setTitle("创建群聊")
        topArea.rightTxtView.text = "创建"
        setupTopArea(refreshLayout, topArea, topArea)

        val friendView = findViewById<FriendView>(R.id.friend_layout)
        // Multi-select lets selectUserMap hold several friends at once.
        friendView.setMultipleSelect(true)
        refreshLayout.setOnRefreshListener(RefreshListener(friendView))
        // The same SwipeRefreshLayout is given both the refresh listener and friendView, so
        // gesture and list share one spinner.
        friendView.setRefreshView(refreshLayout)

        topArea.rightTxtView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val map = friendView.selectUserMap
                createGroup(map)
            }

        })

        // Shows the spinner by hand, because setting isRefreshing does not fire onRefresh, and
        // then starts the first load directly.
        refreshLayout.isRefreshing = true
        friendView.loadFriends()

        // Registered for LabelHolder, the friend-delete event. This is undone in onDestroy so the
        // bus keeps no finished activity.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onDelFriendEvent(event: LabelHolder) {
        // The safe call skips the reload when the view is not found.
        findViewById<FriendView>(R.id.friend_layout)?.loadFriends()
    }

    private fun createGroup(map: Map<String, FriendBean.Data>) {
        // The current user is not in the map, so the smallest group has three people: for example,
        // the user plus friends B and C passes, while one selected friend only shows the toast and
        // sends nothing.
        if (map.size < 2) {
            ToastUtils.show("至少选择两名群成员！")
            return
        }

        val userDataManager = AccountManager.instance
        val loginUser = userDataManager.userData
        // With no logged-in user data, nothing is sent and no message is shown.
        if (loginUser != null) {
            val datas = ArrayList<String>()
            // The group name is the current user's name followed by the selected members' names
            val sb = StringBuilder()
            // The current user comes first, then the friends in map order: user A with B and C
            // gives ids [A, B, C] and the name "A、B、C".
            datas.add(loginUser.userId)
            sb.append(loginUser.name)
            for (data in map.values) {
                datas.add(data.userId)
                sb.append("、")
                sb.append(data.name)
            }
            val groupName = sb.toString()
            val call = ApiConfig.groupApi.createGroup(CreateGroupParam(datas, groupName))
            enqueueCall(call, object : ResultCallback<CreateGroupChatBean>() {
                override fun onSuccess(
                    call: Call<CreateGroupChatBean>,
                    response: Response<CreateGroupChatBean>,
                    res: CreateGroupChatBean?
                ) {
                    // A null body or a null groupid ends the callback quietly and leaves this
                    // screen open.
                    val groupId = res?.groupid ?: return
                    RongIM.getInstance().startGroupChat(this@CreateGroupChatActivity, groupId, groupName)
                    // Finishing after opening the chat means Back returns past this picker.
                    finish()
                }
            })
        }
    }

    override fun isSwipeBackEnabled(): Boolean {
        return true
    }

    /**
     * Holds only the FriendView, because a nested class has no reference to the activity.
     */
    private class RefreshListener(
        private val friendView: FriendView
    ) : SwipeRefreshLayout.OnRefreshListener {

        override fun onRefresh() {
            friendView.loadFriends()
        }

    }

}
