package app.conversation

import com.fennovia.android.ui.message.ConversationGroupSettingActivity
import app.api.callback.ResultCallback
import app.common.model.GroupInfo
import dream.base.http.base2.HttpResult
import io.rong.imkit.RongIM
import io.rong.imlib.model.Group
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Response

/**
 * After a rename: the IM group cache takes the new name (the portrait is kept) and GroupInfo tells
 * the screens showing the group.
 */
class GroupNameUpdateCallback(private val activity: ConversationGroupSettingActivity, private val groupName: String) : ResultCallback<HttpResult>() {

	override fun onSuccess(call: Call<HttpResult>, response: Response<HttpResult>, result: HttpResult?) {
		val groupId = activity.groupId
		RongIM.getInstance().refreshGroupInfoCache(Group(groupId, groupName, RongIM.getInstance().getGroupInfo(groupId)?.portraitUri))
		EventBus.getDefault().post(GroupInfo(groupId, groupName))
	}
}
