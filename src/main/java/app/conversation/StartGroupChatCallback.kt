package app.conversation

import com.fennovia.android.bean.CreateGroupChatBean
import com.fennovia.android.ui.message.FriendsActivity
import app.api.callback.ResultCallback
import io.rong.imkit.RongIM
import retrofit2.Call
import retrofit2.Response

/**
 * Opens the new group's chat and closes the picker, so back from the chat skips it. Without a
 * group id the screen stays open.
 */
class StartGroupChatCallback(private val activity: FriendsActivity, private val groupName: String) : ResultCallback<CreateGroupChatBean>() {

	override fun onSuccess(call: Call<CreateGroupChatBean>, response: Response<CreateGroupChatBean>, result: CreateGroupChatBean?) {
		val groupId = result?.groupid ?: return
		RongIM.getInstance().startGroupChat(activity, groupId, groupName)
		activity.finish()
	}
}
