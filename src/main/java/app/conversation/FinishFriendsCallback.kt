package app.conversation

import com.fennovia.android.ui.message.FriendsActivity
import app.api.callback.ResultCallback
import app.common.model.GroupKey
import dream.base.http.base2.HttpResult
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Response

/**
 * After friends are invited: the picker closes, then GroupKey tells the screens showing the group.
 */
class FinishFriendsCallback(private val activity: FriendsActivity) : ResultCallback<HttpResult>() {

	override fun onSuccess(call: Call<HttpResult>, response: Response<HttpResult>, result: HttpResult?) {
		activity.finish()
		EventBus.getDefault().post(GroupKey(activity.groupId))
	}
}
