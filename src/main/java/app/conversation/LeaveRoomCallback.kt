package app.conversation

import app.zalnovo.Logger
import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback
import cn.rongcloud.rtc.base.RTCErrorCode
import com.fennovia.android.ui.message.MeetingActivity

/**
 * After leaving the room the screen drops the room and its remote subscriptions; a failure is only
 * logged.
 */
class LeaveRoomCallback(private val activity: MeetingActivity) : IRCRTCResultCallback() {

	override fun onSuccess() {
		activity.room = null
		activity.memberViews.forEach { it.remoteUser = null }
	}

	override fun onFailed(error: RTCErrorCode?) {
		Logger.config.log("离开房间失败：${error?.reason}")
	}
}
