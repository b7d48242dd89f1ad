package app.conversation

import com.fennovia.android.ui.message.ConversationGroupSettingActivity
import app.api.callback.ResultCallback
import app.chat.text.SendMessageCallback
import app.common.model.GroupMessage
import dream.base.http.base2.HttpResult
import dream.base.utils.RongCloudUtils
import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Response

/**
 * After the nickname in the group changes: the group hears it through a GroupNickChangedMessage,
 * and GroupMessage makes the settings screen reload its members.
 */
class GroupNickChangeCallback(private val activity: ConversationGroupSettingActivity, private val nick: String) : ResultCallback<HttpResult>() {

	override fun onSuccess(call: Call<HttpResult>, response: Response<HttpResult>, result: HttpResult?) {
		val groupId = activity.groupId
		val message = Message.obtain(groupId, Conversation.ConversationType.GROUP, RongCloudUtils.GroupNickChangedMessage(nick, activity.currentUserPic))
		RongIM.getInstance().sendMessage(message, null, null, SendMessageCallback())
		EventBus.getDefault().post(GroupMessage(groupId))
	}
}
