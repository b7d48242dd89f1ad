/*
 * Waits one second on the main thread after a successful request, then closes the group settings
 * screen, posts a GroupQuery event for the group and removes its group conversation, unless the
 * screen is already dismissed.
 */
package app.conversation

import com.fennovia.android.ui.message.ConversationGroupSettingActivity
import app.api.callback.ResultCallback
import app.chat.text.MainHandlerHolder
import app.common.model.GroupQuery
import dream.base.http.base2.HttpResult
import dream.base.utils.RongCloudUtils
import io.rong.imlib.model.Conversation
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Response

class ConversationGroupSettingCallback(private val activity: ConversationGroupSettingActivity) : ResultCallback<HttpResult>() {

	override fun onSuccess(call: Call<HttpResult>, response: Response<HttpResult>, result: HttpResult?) {
		MainHandlerHolder.mainHandler.postDelayed({
			// The group id is read when the delayed block runs, not when the response arrives.
			val groupId = activity.groupId
			// If the screen was dismissed within the delay, nothing happens: no finish, no event
			// and no conversation removal.
			if (!activity.isDismissed) {
				activity.finish()
				EventBus.getDefault().post(GroupQuery(groupId))
				RongCloudUtils.removeConversation2(Conversation.ConversationType.GROUP, groupId, null)
			}
		}, 1000)
	}
}
