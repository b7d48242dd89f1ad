/*
 * Lists meeting rooms fetched from the group API and opens MeetingActivity for the tapped room.
 * onCreate attaches MeetingAdapter and starts the first load. Pull-to-refresh and the network
 * retry button trigger the same fetch, whose response MeetingListCallback handles. The adapter
 * reads meetingRooms directly, so rows always reflect that list's current contents once the
 * adapter is notified.
 */
package com.fennovia.android.ui.message

import app.chat.text.CommonUtils
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.api.ApiConfig
import app.base.BaseActivity
import app.conversation.MeetingListCallback
import c.m.d.y7.PushHelper
import com.fennovia.android.R
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage2

import dream.base.ui.DreamApp

import java.util.ArrayList

import com.fennovia.android.bean.MeetingRoomListBean

class MeetingListActivity : BaseActivity()
{
    lateinit var refreshLayout: SwipeRefreshLayout
    lateinit var inflater: LayoutInflater
    lateinit var emptyDataPage: EmptyDataPage2
    lateinit var checkNetworkLayout: CheckNetworkLayout
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_meeting_list)
        inflater = layoutInflater
        refreshLayout = setTopWhiteArea(R.string.meeting)
        refreshLayout.setOnRefreshListener {
            refreshMeetingList(initialPage)
        }
        val recyclerView: RecyclerView = findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // adapter is a property initialised during construction, so it already exists here even
        // though it is declared at the end of the class.
        recyclerView.adapter = adapter
        emptyDataPage = findViewById(R.id.empty_page2)
        emptyDataPage.infoView.setText(R.string.video_meeting_empty)
        emptyDataPage.setBottomSize(1)
        checkNetworkLayout = findViewById(R.id.check_network)
        checkNetworkLayout.setBottomWeight(1)
        checkNetworkLayout.btn.setOnClickListener {
            refreshMeetingList(initialPage)
        }

        refreshMeetingList(initialPage)
        // The spinner is shown for the first load, which has already been enqueued.
        refreshLayout.isRefreshing = true
    }

    override fun useLightStatusBar(): Boolean = true

    private fun refreshMeetingList(page: Int)
    {
        // Requests the whole room list; the response goes to MeetingListCallback built with this
        // activity.
        enqueueCall(ApiConfig.groupApi.getMeetingRoomList(),
            MeetingListCallback(this))
    }

    val meetingRooms = ArrayList<MeetingRoomListBean.Data>()

    inner class MeetingViewHolder(view: View): RecyclerView.ViewHolder(view)
    {
        val titleView: TextView = itemView.findViewById(R.id.title)
        val managerView: TextView = itemView.findViewById(R.id.manager)
        val timeView: TextView = itemView.findViewById(R.id.time)

        init
        {
            // Taps are resolved against meetingRooms; a room with a null roomid ignores the tap,
            // and otherwise its id is passed as the string parameter of MeetingActivity.
            CommonUtils.setClick(this, view, meetingRooms)
            { pos, item: MeetingRoomListBean.Data ->
                item.roomid?.also { room ->
                    PushHelper.startActivityWithString(this@MeetingListActivity, MeetingActivity::class.java, room)
                }
            }
        }
    }

    inner class MeetingAdapter: RecyclerView.Adapter<MeetingViewHolder>()
    {
        override fun getItemCount(): Int = meetingRooms.size

        override fun onBindViewHolder(holder: MeetingViewHolder, position: Int)
        {
            val meeting = meetingRooms[position]
            holder.titleView.text = meeting.title
            // A missing owner or time is formatted as an empty string, so the row still shows its
            // label text.
            holder.managerView.text = DreamApp.getFormattedString(R.string.host, meeting.owner?.name ?: "")
            holder.timeView.text = DreamApp.getFormattedString(R.string.create_time, meeting.time ?: "")
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MeetingViewHolder
        {
            // attachToRoot is false because RecyclerView adds the item itself and only needs the
            // parent for layout params.
            val view = inflater.inflate(R.layout.item_video_meeting, parent, false)
            return MeetingViewHolder(view)
        }
    }

    companion object
    {
        // The only page value passed to refreshMeetingList.
        const val initialPage = 0
    }

    val adapter = MeetingAdapter()
}
