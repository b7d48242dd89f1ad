package app.conversation

import app.zalnovo.Logger
import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback
import cn.rongcloud.rtc.base.RTCErrorCode

/**
 * Only logs the publish outcome; nothing is retried or shown to the user.
 */
class PublishResultCallback : IRCRTCResultCallback() {

	override fun onSuccess() {
		Logger.config.log("发布资源成功")
	}

	override fun onFailed(error: RTCErrorCode?) {
		Logger.config.log("发布资源失败：${error?.reason}")
	}
}
