/*
 * Callback for a change to a group conversation's notification status: success stores the status
 * on the settings screen and redraws its switch, while failure shows a toast and keeps the old
 * status.
 */
package app.conversation

import app.chat.text.CommonUtils
import com.fennovia.android.R
import com.fennovia.android.ui.message.ConversationGroupSettingActivity
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation

/**
 * Stores the requested notification status once the change succeeds and redraws the switch.
 */
class SetNotificationCallback(private val activity: ConversationGroupSettingActivity, private val status: Conversation.ConversationNotificationStatus) : RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {

	override fun onSuccess(result: Conversation.ConversationNotificationStatus?) {
		// A null result falls back to the status that was requested.
		activity.notificationStatus = result ?: status
		ConversationGroupSettingActivity.updateNotifyIcon(activity)
	}

	override fun onError(errorCode: RongIMClient.ErrorCode?) {
		CommonUtils.showToast(R.string.set_fail)
	}
}
