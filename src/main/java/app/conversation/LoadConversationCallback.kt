/*
 * Callback from the IM client that fills the group settings screen's pin and notification fields
 * and redraws both icons; an error shows a toast and closes the screen.
 */
package app.conversation

import app.chat.text.CommonUtils
import com.fennovia.android.R
import com.fennovia.android.ui.message.ConversationGroupSettingActivity
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation

/**
 * Loads the pin and notification state of the group conversation. Without it the screen is closed.
 */
class LoadConversationCallback(private val activity: ConversationGroupSettingActivity) : RongIMClient.ResultCallback<Conversation>() {

	override fun onSuccess(conversation: Conversation?) {
		// A null conversation counts as unpinned with notifications on (NOTIFY), so both icons
		// still get drawn.
		activity.isTop = conversation?.isTop ?: false
		activity.notificationStatus = conversation?.notificationStatus ?: Conversation.ConversationNotificationStatus.NOTIFY
		ConversationGroupSettingActivity.updateTopIcon(activity)
		ConversationGroupSettingActivity.updateNotifyIcon(activity)
	}

	override fun onError(errorCode: RongIMClient.ErrorCode?) {
		CommonUtils.showToast(R.string.get_msg_set_fail)
		activity.finish()
	}
}
