/*
 * Shows a group's members other than the signed-in user, lets the user tick several of them, and
 * removes the ticked ones from the group. Members come from the server into the members list,
 * which feeds both the letter index bar and MemberAdapter. Row taps toggle entries in
 * selectedMembers, keyed by user id. The Remove action asks for confirmation, then sends every
 * selected id with groupId in one request handled by RemoveGroupMemberCallback.
 */
package com.fennovia.android.ui.message

import app.chat.text.CommonUtils
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.conversation.RemoveGroupMemberCallback
import c.m.d.y7.PushHelper
import com.fennovia.android.R
import com.fennovia.android.bean.GroupId
import com.fennovia.android.bean.GroupMemberBean
import com.fennovia.android.bean.RemoveGroupMemberParam
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout
import com.facebook.drawee.view.SimpleDraweeView
import dream.base.ui.DreamApp
import dream.base.widget.sort_letter.LetterListView
import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.base.BaseActivity
import app.session.AccountManager
import app.ui.sort.LetterIndexer
import retrofit2.Call
import retrofit2.Response

class RemoveGroupMemberActivity : BaseActivity() {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    lateinit var inflater: LayoutInflater
    lateinit var refreshLayout: SwipeRefreshLayout
    lateinit var checkNetworkLayout: CheckNetworkLayout
    lateinit var letterListView: LetterListView
    var groupId: String = ""
    /**
     * Rows of the list in display order. They are replaced only when a load yields at least one
     * member besides the current user.
     */
    private val members = ArrayList<GroupMemberBean.Data>()
    private val adapter = MemberAdapter()
    /**
     * Ticked members keyed by user id, kept in the order they were ticked. The map is not cleared
     * on reload, so ticks survive a refresh whenever the same ids come back.
     */
    private val selectedMembers = LinkedHashMap<String, GroupMemberBean.Data>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inflater = LayoutInflater.from(this)
        // stringParam supplies the group id; if it is blank, loadMembers sends no request at all.
        groupId = stringParam


        setContentView(R.layout.activity_remove_group_member)
        refreshLayout = findViewById(R.id.refresh_layout)
        refreshLayout.setOnRefreshListener {
            loadMembers()
        }
        val topArea = findViewById<TopWhiteAreaLayout>(R.id.top_area)
        topArea.setActivityBack(this)
        topArea.setTitle(R.string.select_member)
        topArea.rightTxtView.setText(R.string.remove)
        topArea.rightTxtView.setOnClickListener {
            // 点击后从服务器端删除选中的用户列表
            PushHelper.showConfirmDialog(this, DreamApp.getStr(R.string.remove_member_from_group), null, null) {
                // Ids are collected in tick order from the LinkedHashMap; with nothing ticked the
                // request carries an empty list.
                val userIds = ArrayList<String>()
                for (data in selectedMembers.values) {
                    userIds.add(data.userid ?: "")
                }
                val param = RemoveGroupMemberParam(groupId, userIds)
                enqueueCall(ApiConfig.groupApi.removeGroupMember(param), RemoveGroupMemberCallback(this))
            }
        }

        applyTopPadding(refreshLayout, topArea, topArea)
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = adapter

        letterListView = findViewById(R.id.letter_list)
        letterListView.setupWithRecyclerView(recyclerView)
        letterListView.setTouchListener(object : LetterListView.TouchListener {
            override fun onTouch(touching: Boolean) {
                // Pull-to-refresh is disabled while a finger is on the letter bar, so dragging
                // down the index does not start a reload.
                refreshLayout.setEnabled(!touching)
            }
        })

        checkNetworkLayout = findViewById(R.id.check_network)
        // Retry turns the spinner on itself because loadMembers does not.
        checkNetworkLayout.btn.setOnClickListener {
            refreshLayout.setRefreshing(true)
            loadMembers()
        }
        loadMembers()
        refreshLayout.setRefreshing(true)
    }

    private fun loadMembers() {
        if (groupId.isBlank()) {
            return
        }
        enqueueCall(ApiConfig.groupApi.queryGroupMembers(GroupId(groupId)), object : ResultCallback<GroupMemberBean>() {
            override fun onSuccess(call: Call<GroupMemberBean>?, response: Response<GroupMemberBean>?, result: GroupMemberBean?) {
                // Without a signed-in user id the current user cannot be filtered out, so the
                // response is dropped and the list stays as it was.
                val currentUserId = AccountManager.instance.userData?.userId ?: return
                // 去除当前用户
                var filterMembers: MutableList<GroupMemberBean.Data>? = null
                // filterMembers stays null when the body or its datas is null. Otherwise it holds
                // every member whose userid differs from the current one: datas of A, B and the
                // current user C gives A and B.
                if (result != null && result.datas != null) {
                    filterMembers = mutableListOf()
                    for (data in result.datas) {
                        if (data.userid != currentUserId) {
                            filterMembers.add(data)
                        }
                    }
                }
                // A null or empty filtered result leaves the previous members in place rather than
                // clearing them. The index and adapter below are still refreshed from members.
                if (filterMembers != null && filterMembers.isNotEmpty()) {
                    members.clear()
                    members.addAll(filterMembers)
                }
                // The letter bar is rebuilt from members before the adapter is notified, so the
                // index matches the rows drawn.
                letterListView.setLetterListData(LetterIndexer.buildIndex(members))
                adapter.notifyDataSetChanged()
            }

            override fun onFinish(success: Boolean, error: Throwable?, networkIssue: Boolean) {
                refreshLayout.setRefreshing(false)
                // The retry page appears only for network failures; other failures just stop the
                // spinner.
                checkNetworkLayout.setVisibility(if (networkIssue) View.VISIBLE else View.INVISIBLE)
            }
        })
    }

    override fun useLightStatusBar(): Boolean {
        return true
    }

    /**
     * Draws each member with a letter header, tick icon, avatar and name. The icon is read from
     * selectedMembers on every bind, so recycled views show the right state.
     */
    inner class MemberAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = inflater.inflate(R.layout.item_group_member2, parent, false)
            return MemberViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder as MemberViewHolder
            val data = members[position]
            // Only rows flagged isFirstAtLetter show the header. The others use GONE so no blank
            // space is left.
            if (data.isFirstAtLetter) {
                holder.letterView.visibility = View.VISIBLE
                holder.letterView.setText(data.letter)
            } else {
                holder.letterView.visibility = View.GONE
            }
            // 绑定选中
            if (selectedMembers.containsKey(data.userid)) {
                holder.selectIcon.setImageResource(R.drawable.icon_circle_select_blue_50)
            } else {
                holder.selectIcon.setImageResource(R.drawable.icon_circle_no_select_50)
            }

            // The photo path goes through ApiConfig.resolveApiUrl, with icon_avatar_def_40 given
            // as the fallback resource.
            CommonUtils.setImageOrResource(holder.avatar, ApiConfig.resolveApiUrl(data.photo), R.drawable.icon_avatar_def_40)
            holder.nameView.text = data.nn
        }

        override fun getItemCount(): Int {
            return members.size
        }
    }

    inner class MemberViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val letterView: TextView = view.findViewById(R.id.letter)
        val selectIcon: ImageView = view.findViewById(R.id.icon_select)
        val avatar: SimpleDraweeView = view.findViewById(R.id.avatar)
        val nameView: TextView = view.findViewById(R.id.name)
        init {
            // The handler is set once per holder and receives the member for the tapped row. It
            // toggles that member in selectedMembers and updates this holder's icon directly
            // instead of rebinding the row. A member with a null userid cannot be ticked.
            CommonUtils.setClick(this, view, members) { _, data: GroupMemberBean.Data ->
                val userId = data.userid
                if (userId != null) {
                    if (selectedMembers.containsKey(userId)) {
                        selectedMembers.remove(userId)
                        selectIcon.setImageResource(R.drawable.icon_circle_no_select_50)
                    } else {
                        selectedMembers[userId] = data
                        selectIcon.setImageResource(R.drawable.icon_circle_select_blue_50)
                    }
                }
            }
        }
    }
}
