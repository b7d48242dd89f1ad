package app.conversation

import cn.rongcloud.rtc.api.stream.RCRTCVideoView
import com.fennovia.android.ui.message.MeetingActivity

/**
 * Attaches the remote video to the tile on the thread that runs it (the UI thread).
 */
class MeetingVideoRunnable(val item: MeetingActivity.MemberView, val view: RCRTCVideoView) : Runnable {

	override fun run() {
		item.attachVideo(view)
	}
}
