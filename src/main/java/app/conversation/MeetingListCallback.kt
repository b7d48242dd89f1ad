/*
 * Refreshes the meeting room list from a response: it replaces the rooms, redraws the adapter and
 * shows the empty page when no rooms remain. onFinish then stops the refresh spinner and toggles
 * the network banner.
 */
package app.conversation

import android.view.View
import com.fennovia.android.bean.MeetingRoomListBean
import com.fennovia.android.ui.message.MeetingListActivity
import app.api.callback.ResultCallback
import dream.base.http.base2.HttpResult
import retrofit2.Call
import retrofit2.Response

class MeetingListCallback(private val activity: MeetingListActivity) : ResultCallback<HttpResult>() {

	override fun onSuccess(call: Call<HttpResult>, response: Response<HttpResult>, result: HttpResult?) {
		// A null result or null datas still clears the list, so the empty page shows.
		val bean = result as MeetingRoomListBean?
		activity.meetingRooms.clear()
		bean?.datas?.let { activity.meetingRooms.addAll(it) }
		activity.adapter.notifyDataSetChanged()
		// INVISIBLE hides the empty page but keeps its layout space.
		activity.emptyDataPage.visibility = if (activity.meetingRooms.isEmpty()) View.VISIBLE else View.INVISIBLE
	}

	override fun onFinish(success: Boolean, error: Throwable?, networkIssue: Boolean) {
		activity.refreshLayout.isRefreshing = false
		// A network issue shows the network check banner.
		activity.checkNetworkLayout.visibility = if (networkIssue) View.VISIBLE else View.INVISIBLE
	}
}
