/*
 * Fills the meeting screen from a room info response: the title, the speaker's name and the member
 * list. If the signed-in user is a member, it lays out member tiles in the video area. It then
 * either asks for the missing permissions or calls joinRoom2 directly. A user who is not a member
 * gets a toast and the screen closes, and with no signed-in user the login screen opens. onFinish
 * stops the refresh spinner whatever the outcome.
 */
package app.conversation

import android.content.Intent
import android.content.pm.PackageManager
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.api.callback.ResultCallback
import app.chat.text.CommonUtils
import app.chat.text.DimenUtils
import app.session.AccountManager
import com.fennovia.android.R
import com.fennovia.android.bean.MeetingRoomInfoBean
import com.fennovia.android.ui.login.LoginActivity
import com.fennovia.android.ui.message.MeetingActivity
import dream.base.http.base2.HttpResult
import dream.base.ui.DreamApp
import retrofit2.Call
import retrofit2.Response

class MeetingInfoCallback(private val activity: MeetingActivity) : ResultCallback<HttpResult>() {

	override fun onSuccess(call: Call<HttpResult>, response: Response<HttpResult>, result: HttpResult?) {
		// A null result or null datas ends here and leaves the screen as it was.
		val bean = result as MeetingRoomInfoBean? ?: return
		val datas = bean.datas ?: return

		activity.topArea.setTitle(datas.title ?: "")
		activity.findViewById<TextView>(R.id.person).text = DreamApp.getFormattedString(R.string.speaker, datas.creater?.name ?: "")

		// A null member list skips everything below and keeps the previous members and tiles.
		datas.members?.let {
			// Members are replaced, so a second successful call lists each member once.
			activity.members.clear()
			activity.memberViews.clear()
			activity.members.addAll(it)
			// An empty list only clears the old data: there is no toast, no finish and no layout.
			if (activity.members.isNotEmpty()) {
				val userData = AccountManager.instance.userData
				if (userData != null) {
					val userId = userData.userId
					val hasInMeeting = activity.members.any { it.usrid == userId }
					if (hasInMeeting) {
						// Sorting on a boolean puts false first, so the current user moves to
						// index 0. sortBy is stable, so the other members keep their order.
						activity.members.sortBy { it.usrid != userId }
						val videoArea = activity.findViewById<FrameLayout>(R.id.video_area)!!
						// Old tiles are removed so a repeated call does not stack a second set.
						videoArea.removeAllViews()
						// Each tile is a square, a third of the screen width less
						// DimenUtils.size4Dp.
						val size = (DimenUtils.getScreenWidth() - DimenUtils.size4Dp) / 3
						var px = 0
						var py = 0
						// Lay out at most nine member tiles, three per row
						for (i in 0 until 9) {
							if (i >= activity.members.size) {
								break
							}
							val member = activity.members[i]
							val memberView = activity.inflater.inflate(R.layout.layout_meeting_member, videoArea, false)
							val lp = memberView.layoutParams as? ViewGroup.MarginLayoutParams
							lp?.width = size
							lp?.height = size
							lp?.leftMargin = px
							lp?.topMargin = py

							// With tile size s and gap g, px is s+g after the first tile and
							// 2(s+g) after the second, which stays under 3s while 2g < s. After
							// the third tile px is 3(s+g), which exceeds 3s, so the row wraps.
							px += DimenUtils.size2Dp + size
							if (px > size * 3) {
								py += DimenUtils.size2Dp + size
								px = 0
							}

							videoArea.addView(memberView)
							val memberView1 = activity.MemberView(member, memberView)
							// The current user was moved to the front, so selfInfo is always set.
							if (member.usrid == userId) {
								activity.selfInfo = memberView1
							}
							activity.memberViews.add(memberView1)
						}

						// Only the permissions not yet granted are requested. joinRoom2 is called
						// here only when every required permission is already granted.
						val permissions = ArrayList<String>()
						for (value in activity.requiredPermissions) {
							if (ContextCompat.checkSelfPermission(activity, value) != PackageManager.PERMISSION_GRANTED) {
								permissions.add(value)
							}
						}
						if (permissions.isNotEmpty()) {
							ActivityCompat.requestPermissions(activity, permissions.toTypedArray(), activity.permissionRequestCode)
						} else {
							activity.joinRoom2()
						}
					} else {
						CommonUtils.showToast(R.string.not_meeting)
						activity.finish()
					}
				} else {
					CommonUtils.showToast(R.string.login_please)
					activity.startActivity(Intent(activity, LoginActivity::class.java))
					activity.finish()
				}
			}
		}
	}

	/**
	 * Runs after success or failure alike, so the spinner never stays on.
	 */
	override fun onFinish(success: Boolean, error: Throwable?, networkIssue: Boolean) {
		activity.refreshLayout.isRefreshing = false
	}
}
