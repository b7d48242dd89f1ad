/*
 * Logs whether an RTC subscribe request succeeded, or on failure the error's reason, which may be
 * null.
 */
package app.conversation

import app.zalnovo.Logger
import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback
import cn.rongcloud.rtc.base.RTCErrorCode

class SubscribeCallback : IRCRTCResultCallback() {

	override fun onSuccess() {
		Logger.log("订阅成功")
	}

	override fun onFailed(error: RTCErrorCode?) {
		Logger.log("订阅失败：${error?.reason}")
	}
}
