package app.conversation

import com.fennovia.android.bean.GroupMemberBean
import com.fennovia.android.ui.message.FriendsActivity
import app.api.callback.ResultCallback
import retrofit2.Call
import retrofit2.Response

/**
 * In invite mode, the group's members are locked in the friend list: drawn gray, not toggled.
 */
class LoadGroupMembersCallback(private val activity: FriendsActivity) : ResultCallback<GroupMemberBean>() {

	override fun onSuccess(call: Call<GroupMemberBean>, response: Response<GroupMemberBean>, result: GroupMemberBean?) {
		val datas = result?.datas ?: return
		for (data in datas) {
			data.userid?.let { activity.lockedUserIds.add(it) }
		}
		activity.adapter.notifyDataSetChanged()
	}
}
