package app.conversation

import cn.rongcloud.rtc.api.stream.RCRTCVideoView
import com.fennovia.android.ui.message.MeetingActivity
import kotlin.jvm.internal.Ref

/**
 * The tile is read through the ref when run executes, not when this runnable is built.
 */
class MeetingVideoRunnable(val item: Ref.ObjectRef<MeetingActivity.MemberView>, val view: RCRTCVideoView) : Runnable {

	override fun run() {
		item.element.attachVideo(view)
	}
}
