/*
 * Handles the reply to a follow request sent from FollowGoods6EnActivity. onFinish gets a success
 * flag and dismisses the spinner dialog. On success, the activity closes and a GoodsRequest
 * carrying its stringParam and true is posted over EventBus.
 */
package app.demand.follow

import app.api.callback.ResultCallback
import app.common.model.GoodsRequest
import com.fennovia.android.ui.goods6.follow_goods6.FollowGoods6EnActivity
import dream.base.http.base2.HttpResult
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Response

class FollowFinishCallback(private val activity: FollowGoods6EnActivity) : ResultCallback<HttpResult>() {
    override fun onFinish(isSuccess: Boolean, error: Throwable?, networkIssue: Boolean) {
        activity.waitDlgHelper.dismissSpinnerDialog()
    }

    override fun onSuccess(call: Call<HttpResult>, response: Response<HttpResult>, result: HttpResult) {
        activity.finish()
        // The event is posted after finish() is called, and it reads stringParam from the closing
        // activity.
        EventBus.getDefault().post(GoodsRequest(activity.stringParam, true))
    }
}
