/*
 * Shows the user's friend list with a search filter and a letter index, and reuses the same screen
 * in three modes read from the launching intent: returning one chosen friend as an activity
 * result, picking several friends to create a group chat, or inviting friends into an existing
 * group. loadFriends fills allFriends from the server, and refreshList copies the entries that
 * match the search into displayedFriends and redraws the adapter. The adapter, the row click
 * handler and ButtonClickListener share selectedFriends and lockedUserIds. onCreate must bind the
 * lateinit views before the first loadFriends call, because its callbacks write to them. The
 * EventBus registration made in onCreate is released in onDestroy.
 */
package com.fennovia.android.ui.message

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.base.BaseActivity
import app.chat.text.CommonUtils
import app.chat.text.DimenUtils
import app.common.model.LabelHolder
import app.conversation.FinishFriendsCallback
import app.conversation.LoadGroupMembersCallback
import app.conversation.StartGroupChatCallback
import app.session.AccountManager
import app.ui.sort.LetterIndexer
import com.fennovia.android.R
import com.fennovia.android.bean.CreateGroupParam
import com.fennovia.android.bean.FriendBean
import com.fennovia.android.bean.GroupId
import com.fennovia.android.bean.JoinGroupParam
import com.fennovia.android.ui.user_home.UserHomeActivity
import com.fennovia.android.ui.widget.AvatarLayout
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage2
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout
import dream.base.ui.DreamApp
import dream.base.utils.RongCloudUtils
import dream.base.widget.sort_letter.LetterListView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import retrofit2.Call
import retrofit2.Response
import java.util.ArrayList
import java.util.HashSet
import java.util.LinkedHashMap

class FriendsActivity : BaseActivity() {

    /**
     * Mode flags come from intent extras. The create and join modes both show selection icons. If
     * both flags are set, create mode wins for the top button label and action.
     */
    var isSelectFriend = false
    var isCreateGroupChat = false
    var isJoinGroupChat = false
    lateinit var inflater: LayoutInflater
    lateinit var refreshLayout: SwipeRefreshLayout
    lateinit var letterListView: LetterListView
    lateinit var emptyDataPage2: EmptyDataPage2
    lateinit var checkNetworkLayout: CheckNetworkLayout
    var groupId: String = ""//加入群聊的Id
    /**
     * Sent with JoinGroupParam together with groupId when friends are invited.
     */
    var groupName: String = ""

    override fun useLightStatusBar(): Boolean {
        return true
    }

    /**
     * Built when the activity is constructed. It reads only displayedFriends, so every change to
     * that list must be followed by a notify call.
     */
    val adapter = FriendAdapter()
    /**
     * Holds the full list from the last successful load. It is cleared and refilled on every load.
     */
    val allFriends = mutableListOf<FriendBean.Data>()
    /**
     * The subset currently shown: all friends when the keyword is blank, otherwise the name
     * matches.
     */
    val displayedFriends = mutableListOf<FriendBean.Data>()
    /**
     * Only the first input callback in onCreate updates this field. The second callback re-filters
     * with whatever keyword is already stored.
     */
    var searchKeyword = ""
    /**
     * Keyed by userId, so a friend cannot be added twice. Insertion order is kept, so the created
     * group's member list and name follow the order of taps.
     */
    val selectedFriends = LinkedHashMap<String, FriendBean.Data>()
    /**
     * Rows whose id is in this set show a grey icon and cannot be selected or deselected.
     */
    val lockedUserIds = HashSet<String>()


    inner class FriendAdapter : RecyclerView.Adapter<FriendViewHolder>() {
        override fun getItemCount(): Int {
            return displayedFriends.size
        }

        override fun onBindViewHolder(_holder: FriendViewHolder, _position: Int) {
            val data = displayedFriends[_position]
            // The letter header appears only on rows flagged as the first of their letter group.
            if (data.isFirstAtLetter) {
                _holder.letterText.visibility = View.VISIBLE
                _holder.letterText.text = data.letter
            } else {
                _holder.letterText.visibility = View.GONE
            }
            _holder.avatarLayout.setAvatar(data.pic, data.isRealEmployee)
            _holder.nameView.text = data.name

            val job = data.job

            // INVISIBLE keeps the space of the job views in the layout, unlike the company view,
            // which uses GONE and collapses.
            if (job.isNullOrBlank()) {
                _holder.nameLine.visibility = View.INVISIBLE
                _holder.jobView.visibility = View.INVISIBLE
            } else {
                _holder.nameLine.visibility = View.VISIBLE
                _holder.jobView.visibility = View.VISIBLE
                _holder.jobView.text = job
            }

            val company = data.company
            if (company.isNullOrBlank()) {
                _holder.companyView.visibility = View.GONE
            } else {
                _holder.companyView.visibility = View.VISIBLE
                _holder.companyView.text = company
            }

            if (isCreateGroupChat || isJoinGroupChat) {
                _holder.selectIcon.visibility = View.VISIBLE
                // A locked id takes precedence over the selected state, so a locked friend always
                // shows the grey icon.
                if (lockedUserIds.contains(data.userId)) {
                    _holder.selectIcon.setImageResource(R.drawable.icon_circle_select_gray_50)
                } else {
                    val isSelect = selectedFriends.containsKey(data.userId)
                    if (isSelect) {
                        _holder.selectIcon.setImageResource(R.drawable.icon_circle_select_blue_50)
                    } else {
                        _holder.selectIcon.setImageResource(R.drawable.icon_circle_no_select_50)
                    }
                }
            } else {
                _holder.selectIcon.visibility = View.GONE
            }
        }

        override fun onCreateViewHolder(_parent: ViewGroup, _viewType: Int): FriendViewHolder {
            val view = inflater.inflate(R.layout.item_friend, _parent, false)
            return FriendViewHolder(view)
        }
    }

    inner class FriendViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val letterText: TextView = itemView.findViewById(R.id.letter)
        val avatarLayout: AvatarLayout = itemView.findViewById(R.id.avatar_layout)
        val nameView: TextView = itemView.findViewById(R.id.name)
        val nameLine: View = itemView.findViewById(R.id.name_line)
        val jobView: TextView = itemView.findViewById(R.id.job)
        val companyView: TextView = itemView.findViewById(R.id.company_name)
        val selectIcon: ImageView = itemView.findViewById(R.id.icon_select)

        init {
            // The handler receives the FriendBean.Data entry from displayedFriends. The branch
            // order matters: selection modes are checked before single-pick mode.
            CommonUtils.setClick(this, itemView, displayedFriends) { _: Int, data: FriendBean.Data ->
                if (isCreateGroupChat || isJoinGroupChat) {
                    // Rows without a userId ignore taps in selection mode.
                    data.userId?.also { selectUserId ->
                        if (lockedUserIds.contains(selectUserId)) {
                            CommonUtils.showToast(R.string.can_not_cancel)
                        } else {
                            val isSelect = selectedFriends.containsKey(selectUserId)
                            if (isSelect) {
                                selectedFriends.remove(selectUserId)
                                // The icon is changed in place instead of rebinding the row. This
                                // is consistent with onBindViewHolder, which derives the same icon
                                // from selectedFriends.
                                selectIcon.setImageResource(R.drawable.icon_circle_no_select_50)
                            } else {
                                selectedFriends[selectUserId] = data
                                selectIcon.setImageResource(R.drawable.icon_circle_select_blue_50)
                            }
                        }
                    }
                } else if (isSelectFriend) {
                    // Both id and name must be non-null; otherwise the tap does nothing and the
                    // activity stays open.
                    data.userId?.also { userId ->
                        data.name?.also { name ->
                            val intent = Intent()
                            intent.putExtra("user_id", userId)
                            intent.putExtra("user_name", name)
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        }
                    }
                } else {
                    // The plain list mode opens the tapped friend's profile.
                    data.userId?.also { userId ->
                        UserHomeActivity.start(this@FriendsActivity, userId, 0)
                    }
                }
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        isSelectFriend = intent.getBooleanExtra("is_select_friend", false)
        isCreateGroupChat = intent.getBooleanExtra("is_create_group_chat", false)
        isJoinGroupChat = intent.getBooleanExtra("is_join_group_chat", false)
        // Missing extras become empty strings, so groupId is never null when sent in GroupId or
        // JoinGroupParam.
        groupId = intent.getStringExtra("group_id") ?: ""
        groupName = intent.getStringExtra("group_name") ?: ""


        inflater = layoutInflater
        setContentView(R.layout.activity_friends)
        refreshLayout = findViewById(R.id.refresh_layout)
        // A pull to refresh reloads from the server. The search keyword is kept and reapplied by
        // refreshList.
        refreshLayout.setOnRefreshListener {
            loadFriends()
        }

        val compTopArea = findViewById<TopWhiteAreaLayout>(R.id.top_area)
        compTopArea.setActivityBack(this)

        val inputView = compTopArea.inputKeyView

        // The first callback copies the input text into searchKeyword before filtering. The second
        // callback re-filters without reading the input.
        compTopArea.bindInput(R.string.search_user, {
            searchKeyword = inputView.text.toString()
            this@FriendsActivity.refreshList()
        }, {
            this@FriendsActivity.refreshList()
        })
        val rightTxtView = compTopArea.rightTxtView
        // Only the two selection modes get an action label. Otherwise the button is hidden and the
        // search box gets a 12dp end margin in place of the button's space.
        if (isCreateGroupChat) {
            rightTxtView.setText(R.string.create)
        } else if (isJoinGroupChat) {
            rightTxtView.setText(R.string.invite)
        } else {
            rightTxtView.visibility = View.INVISIBLE
            (compTopArea.inputLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd = DimenUtils.size12Dp
        }
        // Index 0 routes clicks to the create or invite action in ButtonClickListener.
        rightTxtView.setOnClickListener (ButtonClickListener( 0,this))

        applyTopPadding(refreshLayout, compTopArea, compTopArea)

        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = adapter

        this.letterListView = findViewById(R.id.letter_list)
        this.letterListView.setupWithRecyclerView(recyclerView)
        // Disables pull to refresh while a finger is on the letter bar, so dragging along the
        // index does not start a reload.
        this.letterListView.setTouchListener { _isTouch ->
            refreshLayout.isEnabled = !_isTouch
        }

        this.emptyDataPage2 = findViewById(R.id.empty_page2)
        this.emptyDataPage2.setBottomSize(1)
        this.checkNetworkLayout = findViewById(R.id.check_network)
        // Index 1 makes the network retry button reload the list.
        this.checkNetworkLayout.btn.setOnClickListener (ButtonClickListener( 1,this))
        // Setting isRefreshing in code does not fire the refresh listener, so the first load is
        // started explicitly on the next line.
        this.refreshLayout.isRefreshing = true
        this.loadFriends()
    }

    @Subscribe
    fun onDelFriendEvent(event: LabelHolder) {
        loadFriends()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    fun loadFriends() {
        val call = ApiConfig.userApi2.getFriend()
        enqueueCall(call, object : ResultCallback<FriendBean>() {
            // The network-issue state controls the retry layout. In join mode the group members
            // are queried after every load, whether or not it succeeded.
            override fun onFinish(success: Boolean, e: Throwable?, networkIssue: Boolean) {
                refreshLayout.isRefreshing = false
                checkNetworkLayout.visibility = if (networkIssue) View.VISIBLE else View.INVISIBLE
                if (isJoinGroupChat) {
                    enqueueCall(ApiConfig.groupApi.queryGroupMembers(GroupId(groupId)),
                        LoadGroupMembersCallback(this@FriendsActivity))
                }
            }

            override fun onSuccess(_call: Call<FriendBean>?, _response: Response<FriendBean>?, _result: FriendBean?) {
                val friendList = _result
                RongCloudUtils.refreshFriendUserInfos(friendList)
                allFriends.clear()
                // A null result or null datas leaves allFriends empty, which falls into the empty
                // branch below.
                friendList?.datas?.also { datas ->
                    allFriends.addAll(datas)
                }
                // With no friends at all, the list is cleared and the empty page is shown
                // directly, without refreshList and without rebuilding the letter index.
                if (allFriends.isEmpty()) {
                    displayedFriends.clear()
                    emptyDataPage2.infoView.setText(R.string.friend_empty)
                    emptyDataPage2.visibility = View.VISIBLE
                    adapter.notifyDataSetChanged()
                } else {
                    this@FriendsActivity.refreshList()
                }
            }

        })
    }

    companion object {

        /**
         * Matches the index passed for the top-right button, so the when branch in
         * ButtonClickListener can use this name.
         */
        const val initialIndex = 0

        fun FriendsActivity.refreshList() {
            this.displayedFriends.clear()
            if (this.searchKeyword.isBlank()) {
                this.displayedFriends.addAll(this.allFriends)
                this.letterListView.setLetterListData(LetterIndexer.buildIndex(this.displayedFriends))
                if (this.displayedFriends.isEmpty()) {
                    this.emptyDataPage2.infoView.setText(R.string.friend_empty)
                    this.emptyDataPage2.visibility = View.VISIBLE
                } else {
                    this.emptyDataPage2.visibility = View.INVISIBLE
                }
            } else {
                // The match is a case-sensitive substring test, and friends with a null name are
                // skipped. For example, keyword "an" matches "Dan" but not "Anna".
                this.allFriends.forEach { data ->
                    data.name?.also { name ->
                        if (name.contains(this.searchKeyword)) {
                            this.displayedFriends.add(data)
                        }
                    }
                }
                if (this.displayedFriends.isEmpty()) {
                    // The empty message includes the keyword that found nothing.
                    this.emptyDataPage2.infoView.text =
                        DreamApp.getFormattedString(R.string.not_find_friend_contain_name, this.searchKeyword)
                    this.emptyDataPage2.visibility = View.VISIBLE
                } else {
                    this.letterListView.setLetterListData(LetterIndexer.buildIndex(this.displayedFriends))
                    this.emptyDataPage2.visibility = View.INVISIBLE
                }
            }
            this.adapter.notifyDataSetChanged()
        }
    }

    /**
     * Index 0 handles the top-right action, 1 is the retry button, and any other index throws.
     */
    class ButtonClickListener(private val index: Int, private val activity: FriendsActivity) : View.OnClickListener {
        override fun onClick(v: View) {
            when (index) {
                initialIndex -> {
                    if (activity.isCreateGroupChat) {
                        // At least two friends are required, so a new group has three or more
                        // members once the current user is added.
                        if (activity.selectedFriends.size < 2) {
                            CommonUtils.showToast(R.string.group_member_great_two)
                        } else {
                            // Without logged-in user data, the tap does nothing and shows no
                            // message.
                            AccountManager.instance.userData?.also { userData ->
                                val groupMembers = ArrayList<String>()
                                val chatGroupNameSB = StringBuilder()
                                // The current user goes first in both lists. For example, user Amy
                                // selecting Bo then Cy gives the group name "Amy、Bo、Cy".
                                groupMembers.add(userData.userId)
                                chatGroupNameSB.append(userData.name)
                                activity.selectedFriends.values.forEach { friendData ->
                                    groupMembers.add(friendData.userId)
                                    chatGroupNameSB.append("、").append(friendData.name)
                                }
                                val chatGroupName = chatGroupNameSB.toString()
                                activity.enqueueCall(ApiConfig.groupApi.createGroup(
                                    CreateGroupParam(groupMembers, chatGroupName)),
                                    StartGroupChatCallback(activity, chatGroupName))
                            }
                        }
                    } else if (activity.isJoinGroupChat){
                        // Inviting requires at least one selected friend.
                        if(activity.selectedFriends.isEmpty()){
                            CommonUtils.showToast(R.string.select_friends_great_one)
                        }else {
                            // Only the selected friend ids are sent. The current user and the
                            // friend names are not included.
                            val groupMembers = ArrayList<String>()
                            activity.selectedFriends.values.forEach {
                                groupMembers.add(it.userId)
                            }
                            activity.enqueueCall(ApiConfig.groupApi.joinGroup(
                                JoinGroupParam(activity.groupId, groupMembers, activity.groupName)),
                                FinishFriendsCallback(activity))
                        }
                    }
                }
                // The retry button shows the spinner itself, because setting isRefreshing does not
                // call the refresh listener.
                1 -> {
                    activity.refreshLayout.isRefreshing = true
                    activity.loadFriends()
                }
                else -> throw NullPointerException()
            }
        }
    }
}
