package app.conversation

import com.fennovia.android.ui.message.ConversationGroupSettingActivity
import app.api.callback.ResultCallback
import app.chat.text.MainHandlerHolder
import app.common.model.GroupRef
import dream.base.http.base2.HttpResult
import dream.base.utils.RongCloudUtils
import io.rong.imlib.model.Conversation
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Response

class QuitGroupCallback(private val activity: ConversationGroupSettingActivity) : ResultCallback<HttpResult>() {

	override fun onSuccess(call: Call<HttpResult>, response: Response<HttpResult>, result: HttpResult?) {
		// Like the dismiss callback: after one second the screen closes, GroupRef is posted and the
		// local conversation is removed, unless the quit was already handled.
		MainHandlerHolder.mainHandler.postDelayed({
			val groupId = activity.groupId
			if (!activity.hasQuitGroup) {
				activity.finish()
				EventBus.getDefault().post(GroupRef(groupId))
				RongCloudUtils.removeConversation2(Conversation.ConversationType.GROUP, groupId, null)
			}
		}, 1000)
	}
}
