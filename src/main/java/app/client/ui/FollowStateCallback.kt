/*
 * Handles the reply to a follow-state change. On success it writes the new state into the cached
 * client record, updates the label and posts a ClientInfoChangedEvent for other listeners.
 */
package app.client.ui

import app.api.callback.ResultCallback
import app.utils.getTrackStateLabel
import com.fennovia.android.ui.company_vip.ClientInfoActivity
import app.common.model.ClientInfoChangedEvent
import dream.base.http.base2.HttpResult
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Response

internal class FollowStateCallback(val activity: ClientInfoActivity, val state: String) : ResultCallback<HttpResult>() {

    /**
     * The spinner is dismissed here rather than in onSuccess, so it does not stay up after a
     * failed request.
     */
    override fun onFinish(success: Boolean, error: Throwable?, networkIssue: Boolean) {
        activity.waitDlgHelper.dismissSpinnerDialog()
    }

    override fun onSuccess(call: Call<HttpResult>?, response: Response<HttpResult>?, result: HttpResult?) {
        // clientInfo may still be null if the details have not loaded yet; the label is updated
        // either way.
        activity.clientInfo?.followstate = state
        activity.trackStateView.text = state.getTrackStateLabel()
        EventBus.getDefault().post(ClientInfoChangedEvent())
    }
}
