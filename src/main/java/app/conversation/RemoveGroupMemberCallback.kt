/*
 * On success it closes the remove-member screen and posts a GroupIdHolder event carrying that
 * screen's group id.
 */
package app.conversation

import com.fennovia.android.ui.message.RemoveGroupMemberActivity
import app.api.callback.ResultCallback
import app.common.model.GroupIdHolder
import dream.base.http.base2.HttpResult
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Response

class RemoveGroupMemberCallback(private val activity: RemoveGroupMemberActivity) : ResultCallback<HttpResult>() {

	override fun onSuccess(call: Call<HttpResult>, response: Response<HttpResult>, result: HttpResult?) {
		activity.finish()
		// groupId is read from the same activity object after finish() is called.
		EventBus.getDefault().post(GroupIdHolder(activity.groupId))
	}
}
