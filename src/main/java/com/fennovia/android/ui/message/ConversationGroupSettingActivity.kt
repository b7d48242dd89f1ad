/*
 * Shows the settings screen for one group chat, identified by the group id and name passed in the
 * launching intent. It loads the member list from the group API into a five-column grid, which
 * ends with an add tile and, for the owner, a remove tile. The screen also offers rename,
 * nickname, pin, mute, clear-history, quit and dismiss actions. Each action sends a request with a
 * callback object that is given this activity. EventBus events for the same group update the shown
 * name, reload the members, or close the screen; the activity registers at the end of onCreate and
 * unregisters in onDestroy.
 */
package com.fennovia.android.ui.message

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.common.model.GroupIdHolder
import app.common.model.GroupInfo
import app.common.model.GroupKey
import app.common.model.GroupMessage
import app.common.model.GroupQuery
import app.common.model.GroupRef
import app.conversation.ConversationGroupSettingCallback
import app.conversation.GroupNameUpdateCallback
import app.conversation.GroupNickChangeCallback
import app.conversation.LoadConversationCallback
import app.conversation.QuitGroupCallback
import app.conversation.SetNotificationCallback
import app.conversation.SetTopCallback
import c.m.d.y7.PushHelper

import com.fennovia.android.R
import com.fennovia.android.bean.GroupId
import com.fennovia.android.bean.GroupMemberBean
import com.fennovia.android.bean.QuitGroupParam
import com.fennovia.android.bean.RenameGroupParam
import com.fennovia.android.bean.SetNickInGroupParam
import com.fennovia.android.ui.user_home.UserHomeActivity
import com.facebook.drawee.view.SimpleDraweeView

import dream.base.ui.DreamApp
import dream.base.utils.RongCloudUtils

import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation

import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.base.BaseActivity
import app.session.AccountManager
import app.chat.text.CommonUtils
import app.chat.text.BooleanResultCallback
import app.chat.text.MainHandlerHolder

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Response

//会话群设置
class ConversationGroupSettingActivity : BaseActivity() {

    /**
     * Empty until onCreate reads the intent; every network action checks it with isBlank and does
     * nothing while it is blank.
     */
    var groupId = ""
    var groupName = ""
    lateinit var inflater: LayoutInflater
    /**
     * Null until the first member load succeeds, and replaced on each reload; the adapter and the
     * item click handler both read this field.
     */
    var groupMember: GroupMemberBean? = null
    /**
     * Set only in loadGroupMembers by comparing the current user id with the owner returned by the
     * server.
     */
    var isOwner = false
    /**
     * Starts false here; the pin listener sends the opposite of this value, and updateTopIcon
     * draws it.
     */
    var isTop = false
    lateinit var topView: ImageView
    lateinit var notifyView: ImageView
    var hasQuitGroup = false //退群后置为true
    var isDismissed = false //群解散后置为true
    var isRenamed = false //群名称修改后置为true
    val memberAdapter = MemberAdapter()
    var currentUserId = ""
    var currentUserPic = ""
    /**
     * Starts as NOTIFY; the mute listener sends the opposite status, and updateNotifyIcon draws
     * it.
     */
    var notificationStatus = Conversation.ConversationNotificationStatus.NOTIFY

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing extras fall back to empty strings, so a screen opened without a group id shows
        // no members and ignores the action buttons.
        groupId = intent.getStringExtra("group_id") ?: ""
        groupName = intent.getStringExtra("group_name") ?: ""
        currentUserId = AccountManager.instance.userData?.userId ?: ""
        currentUserPic = AccountManager.instance.userData?.pic ?: ""

        inflater = LayoutInflater.from(this)
        setContentView(R.layout.activity_msg_group_setting)

        initTopAreaById(R.string.group_chat_set)

        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        // Five members per row, stacked vertically.
        recyclerView.layoutManager = GridLayoutManager(this, 5, RecyclerView.VERTICAL, false)
        recyclerView.adapter = memberAdapter
        //不让RecyclerView滑动，parent scroller才会滑动
        recyclerView.isNestedScrollingEnabled = false

        val nameView = findViewById<TextView>(R.id.group_name)
        nameView.text = groupName
        findViewById<View>(R.id.group_name_layout).setOnClickListener {
            // The lambda receives the text entered in the dialog as it.
            PushHelper.showEditDialog(this, DreamApp.getStr(R.string.input_group_name), DreamApp.getStr(R.string.new_group_name)) {
                if (!groupId.isBlank()) {
                    if (!it.isBlank()) {
                        // A blank name shows a toast and sends no request.
                        enqueueCall(ApiConfig.groupApi.changeGroupName(RenameGroupParam(groupId, it)), GroupNameUpdateCallback(this, it))
                    } else CommonUtils.showToast(R.string.group_name_not_null)
                }
            }
        }

        findViewById<View>(R.id.layout_name_in_group).setOnClickListener {
            PushHelper.showEditDialog(this, DreamApp.getStr(R.string.input_nick_in_group), DreamApp.getStr(R.string.show_nick)) {
                if (!groupId.isBlank()) {
                    enqueueCall(ApiConfig.groupApi.changeNickname(SetNickInGroupParam(groupId, it)), GroupNickChangeCallback(this, it))
                }
            }
        }

        topView = findViewById(R.id.icon_msg_top)
        // The action codes 0, 1 and 2 choose the pin, mute and clear branches in
        // ActionClickListener.
        findViewById<View>(R.id.msg_top).setOnClickListener(ActionClickListener(0, this))

        notifyView = findViewById(R.id.icon_msg_not_notify)
        findViewById<View>(R.id.msg_not_notify).setOnClickListener(ActionClickListener(1, this))

        findViewById<View>(R.id.clear_msg).setOnClickListener(ActionClickListener(2, this))

        findViewById<View>(R.id.quit).setOnClickListener {
            PushHelper.showConfirmDialog(this, DreamApp.getStr(R.string.del_and_quit_group), null, null) {
                if (!groupId.isBlank()) {
                    var nextOwnerId = ""
                    if (isOwner) {
                        // If the members have not loaded yet, the owner cannot quit, because no
                        // successor can be chosen.
                        val datas = groupMember?.datas ?: return@showConfirmDialog
                        if (datas.size > 1) {
                            // The successor is the first listed member who is not the current
                            // user. For example, with members [me, A, B] it is A, and with [A, me]
                            // it is also A. When the owner is the only member, the id stays empty.
                            nextOwnerId = if (currentUserId == datas[0].userid) datas[1].userid
                                    ?: "" else datas[0].userid ?: ""
                        }
                    }
                    enqueueCall(ApiConfig.groupApi.quitGroup(QuitGroupParam(groupId, arrayListOf(currentUserId), nextOwnerId)), QuitGroupCallback(this))
                }
            }
        }

        findViewById<View>(R.id.dismiss).setOnClickListener {
            PushHelper.showConfirmDialog(this, DreamApp.getStr(R.string.dismiss_group), null, null) {
                if (!groupId.isBlank()) {
                    enqueueCall(ApiConfig.groupApi.dismissGroup(GroupId(groupId)), ConversationGroupSettingCallback(this))
                }
            }
        }

        // The member list and the local Rong conversation load in parallel; the conversation
        // result goes to LoadConversationCallback.
        loadGroupMembers()

        RongIM.getInstance().getConversation(Conversation.ConversationType.GROUP, groupId, LoadConversationCallback(this))

        // Registration comes after all views are bound, so event handlers that touch views can
        // find them.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * A dismiss event for this group marks the screen dismissed and closes it; events for other
     * groups are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDismissGroup(event: GroupQuery) {
        if (event.groupId == groupId) {
            isDismissed = true
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuitGroup(event: GroupRef) {
        if (event.groupId == groupId) {
            hasQuitGroup = true
            finish()
        }
    }

    /**
     * No thread mode is set, so this handler runs on the posting thread; the reload is posted to
     * the main handler and delayed by 500 ms.
     */
    @Subscribe
    fun onRemoveGroupMember(event: GroupIdHolder) {
        if (event.groupId == groupId) {
            MainHandlerHolder.mainHandler.postDelayed({ loadGroupMembers() }, 500)
        }
    }

    @Subscribe
    fun onRenameGroup(event: GroupInfo) {
        if (event.groupId == groupId) {
            isRenamed = true
            groupName = event.groupName
            val nameView = findViewById<TextView>(R.id.group_name)
            nameView.text = groupName
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSetNickInGroup(event: GroupMessage) {
        if (event.groupId == groupId) {
            loadGroupMembers()
        }
    }

    /**
     * Same delayed main-thread reload as for member removal.
     */
    @Subscribe
    fun onUserJoinGroup(event: GroupKey) {
        if (event.groupId == groupId) {
            MainHandlerHolder.mainHandler.postDelayed({ loadGroupMembers() }, 500)
        }
    }

    /**
     * Fetches the member list and keeps it in groupMember for the grid and the click handler. The
     * same list is passed to RongCloudUtils.refreshGroupUserInfos. The current user's row supplies
     * the displayed nickname.
     */
    fun loadGroupMembers() {
        if (groupId.isBlank()) return
        enqueueCall(ApiConfig.groupApi.queryGroupMembers(GroupId(groupId)), object : ResultCallback<GroupMemberBean>() {
            override fun onSuccess(call: Call<GroupMemberBean>, response: Response<GroupMemberBean>, result: GroupMemberBean?) {
                groupMember = result
                memberAdapter.notifyDataSetChanged()

                RongCloudUtils.refreshGroupUserInfos(groupId, result)
                isOwner = currentUserId == result?.owner

                // The return leaves onSuccess, because forEach is inline, so the scan stops at the
                // first row that matches the current user.
                result?.datas?.forEach {
                    if (it.userid == currentUserId) {
                        val nameInView = findViewById<TextView>(R.id.name_in_group)
                        nameInView.text = it.nn
                        return
                    }
                }
            }
        })
    }

    override fun needsLogin(): Boolean = true

    /**
     * Each grid cell opens a target chosen by its adapter position when clicked.
     */
    inner class MemberViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar: SimpleDraweeView = itemView.findViewById(R.id.avatar)
        val nameView: TextView = itemView.findViewById(R.id.name)

        init {
            itemView.setOnClickListener {
                // The position is read at click time, so it follows the current list instead of
                // the position at bind time.
                val position = this.adapterPosition
                val datas = this@ConversationGroupSettingActivity.groupMember?.datas ?: return@setOnClickListener
                // Member rows open that user's home page. The first slot after the members opens
                // the friend picker in join-group mode, and the next slot opens the remove screen.
                if (position < datas.size) {
                    UserHomeActivity.start(this@ConversationGroupSettingActivity, datas[position].userid, 0)
                } else if (position == datas.size) {
                    val intent = Intent(this@ConversationGroupSettingActivity, FriendsActivity::class.java)
                    intent.putExtra("is_join_group_chat", true)
                    intent.putExtra("group_id", groupId)
                    intent.putExtra("group_name", groupName)
                    this@ConversationGroupSettingActivity.startActivity(intent)
                } else if (position == datas.size + 1) {
                    PushHelper.startActivityWithString(this@ConversationGroupSettingActivity, RemoveGroupMemberActivity::class.java, groupId)
                }
            }
        }

    }

    /**
     * Shows all members, then the add tile, then the remove tile when the user is the owner.
     */
    inner class MemberAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int {
            // Worked count for an owner: 1 member gives 1+1=2 slots with no remove tile, and 3
            // members give 3+1+1=5. A non-owner with 3 members gets 4 slots, and an empty list
            // gives 0.
            var count = this@ConversationGroupSettingActivity.groupMember?.datas?.size ?: 0
            if (count > 0) {
                count++
                if (isOwner && count > 2) count++
            }
            return count
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return MemberViewHolder(inflater.inflate(R.layout.item_group_member, parent, false))
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder as MemberViewHolder
            // Nothing is bound until members have loaded.
            val datas = this@ConversationGroupSettingActivity.groupMember?.datas ?: return

            if (position < datas.size) {
                val data = datas[position]

                // The default avatar is used when the member photo is missing.
                CommonUtils.setImageOrResource(holder.avatar, ApiConfig.resolveImageUrl(data.photo), R.drawable.icon_avatar_def_50)

                holder.nameView.text = data.nn
            } else if (position == datas.size) {
                // Add tile: a fixed drawable with no caption.
                holder.avatar.setImageURI("res://drawable/2131230948")

                holder.nameView.text = ""
            } else if (position == datas.size + 1) { //isOwner
                // Remove tile: only reached when getItemCount added the owner slot.
                holder.avatar.setImageURI("res://drawable/2131231243")

                holder.nameView.text = ""
            }
        }

    }

    companion object {
        const val DEFAULT_INDEX = 0

        @JvmStatic
        fun updateTopIcon(activity: ConversationGroupSettingActivity) {
            activity.topView.setImageResource(if (activity.isTop) R.drawable.icon_open else R.drawable.icon_close)
        }

        /**
         * target is typed Any and cast to the activity in each branch; any other action code does
         * nothing.
         */
        private class ActionClickListener(private val action: Int, private val target: Any) : View.OnClickListener {
            override fun onClick(view: View) {
                when (action) {
                    0 -> {
                        val activity = target as ConversationGroupSettingActivity
                        // The new pin state goes to SetTopCallback together with the activity.
                        val isTop = !activity.isTop
                        RongIM.getInstance().setConversationToTop(Conversation.ConversationType.GROUP, activity.groupId, isTop, SetTopCallback(activity, isTop))
                    }
                    1 -> {
                        val activity = target as ConversationGroupSettingActivity
                        // Toggles between NOTIFY and DO_NOT_DISTURB; the requested status goes to
                        // SetNotificationCallback.
                        val status = if (activity.notificationStatus == Conversation.ConversationNotificationStatus.NOTIFY) Conversation.ConversationNotificationStatus.DO_NOT_DISTURB else Conversation.ConversationNotificationStatus.NOTIFY
                        RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.GROUP, activity.groupId, status, SetNotificationCallback(activity, status))
                    }
                    2 -> {
                        val activity = target as ConversationGroupSettingActivity
                        // Clears the local history of this group conversation; the outcome goes to
                        // a BooleanResultCallback.
                        RongIM.getInstance().clearMessages(Conversation.ConversationType.GROUP, activity.groupId, BooleanResultCallback())
                    }
                }
            }

        }

        @JvmStatic
        fun updateNotifyIcon(activity: ConversationGroupSettingActivity) {
            if (activity.notificationStatus == Conversation.ConversationNotificationStatus.NOTIFY) {
                activity.notifyView.setImageResource(R.drawable.icon_close)
            } else {
                activity.notifyView.setImageResource(R.drawable.icon_open)
            }
        }
    }
}
