package app.conversation

import app.chat.text.CommonUtils
import com.fennovia.android.R
import com.fennovia.android.ui.message.ConversationGroupSettingActivity
import io.rong.imlib.RongIMClient

/**
 * Applies a requested group pin change once it succeeds. isTop is the state that was requested.
 */
class SetTopCallback(private val activity: ConversationGroupSettingActivity, private val isTop: Boolean) : RongIMClient.ResultCallback<Boolean>() {

	override fun onSuccess(result: Boolean?) {
		activity.isTop = isTop
		ConversationGroupSettingActivity.updateTopIcon(activity)
	}

	override fun onError(errorCode: RongIMClient.ErrorCode?) {
		CommonUtils.showToast(if (isTop) R.string.top_fail else R.string.cancel_top_fail)
	}
}
