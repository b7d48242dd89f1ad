/*
 * Room event listener for the meeting screen: a publish event binds a remote user's video streams
 * to that user's member tile and subscribes them through the room's local user. Unpublish, leave
 * and offline events all take the same clearing path, run on the UI thread.
 */
package app.conversation

import cn.rongcloud.rtc.api.RCRTCRemoteUser
import cn.rongcloud.rtc.api.callback.IRCRTCRoomEventsListener
import cn.rongcloud.rtc.api.stream.RCRTCInputStream
import cn.rongcloud.rtc.api.stream.RCRTCVideoInputStream
import cn.rongcloud.rtc.api.stream.RCRTCVideoView
import cn.rongcloud.rtc.base.RCRTCMediaType
import cn.rongcloud.rtc.base.RCRTCStreamType
import com.fennovia.android.ui.message.MeetingActivity

/**
 * Follows the joined room: a member who publishes is subscribed and shown in their tile, a member
 * who unpublishes or leaves has their tile emptied. Remote users with no member tile are ignored.
 */
class MeetingRoomListener(private val activity: MeetingActivity) : IRCRTCRoomEventsListener() {

	override fun onRemoteUserPublishResource(remoteUser: RCRTCRemoteUser?, streams: List<RCRTCInputStream>?) {
		val memberView = findMember(remoteUser) ?: return
		// Nothing is bound or subscribed while the screen holds no room, for example after
		// LeaveRoomCallback set it to null.
		val room = activity.room ?: return
		memberView.remoteUser = remoteUser
		streams?.forEach { stream ->
			if (stream.getMediaType() == RCRTCMediaType.VIDEO && stream is RCRTCVideoInputStream) {
				stream.setStreamType(RCRTCStreamType.NORMAL)
				// Each video stream gets its own new view, and attaching it to the tile goes
				// through runOnUiThread.
				val vv = RCRTCVideoView(activity.applicationContext)
				stream.setVideoView(vv)
				activity.runOnUiThread(MeetingVideoRunnable(memberView, vv))
			}
		}
		// Every stream in the list is subscribed, not only video ones; a null list subscribes an
		// empty list.
		room.localUser.subscribeStreams(streams ?: emptyList(), SubscribeCallback())
	}

	override fun onRemoteUserUnpublishResource(remoteUser: RCRTCRemoteUser?, streams: List<RCRTCInputStream>?) {
		clearMember(remoteUser)
	}

	override fun onUserLeft(remoteUser: RCRTCRemoteUser?) {
		clearMember(remoteUser)
	}

	override fun onUserOffline(remoteUser: RCRTCRemoteUser?) {
		clearMember(remoteUser)
	}

	private fun findMember(remoteUser: RCRTCRemoteUser?): MeetingActivity.MemberView? {
		val userId = remoteUser?.getUserId() ?: return null
		// The remote user id is compared with each member's usrid, and the first match wins.
		return activity.memberViews.find { it.member.usrid == userId }
	}

	private fun clearMember(remoteUser: RCRTCRemoteUser?) {
		val memberView = findMember(remoteUser) ?: return
		activity.runOnUiThread {
			memberView.unsubscribeStreams()
			memberView.detachVideo()
		}
	}
}
