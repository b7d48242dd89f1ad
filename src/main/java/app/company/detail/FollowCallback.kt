/*
 * Completes a follow or unfollow request for the company page. The spinner closes on every finish.
 * On success it posts a FollowChangedEvent, shows the matching toast and swaps which of the follow
 * and cancel-follow views is visible.
 */
package app.company.detail

import android.view.View
import app.api.callback.ResultCallback
import app.chat.text.CommonUtils
import app.common.model.FollowChangedEvent
import com.fennovia.android.R
import com.fennovia.android.ui.company_home.CompanyHomeActivity
import dream.base.http.base2.HttpResult
import retrofit2.Call
import retrofit2.Response

class FollowCallback(
    private val helper: CompanyHomeActivity.CompanyInfoHelper,
    private val follow: Boolean,
) : ResultCallback<HttpResult>() {

    override fun onFinish(success: Boolean, error: Throwable?, networkIssue: Boolean) {
        helper.activity.dlgHelper.dismissSpinnerDialog()
    }

    override fun onSuccess(call: Call<HttpResult?>?, response: Response<HttpResult?>?, result: HttpResult?) {
        org.greenrobot.eventbus.EventBus.getDefault().post(FollowChangedEvent())
        CommonUtils.showToast(if (follow) R.string.follow_success else R.string.cancel_success)
        // follow=true hides the follow view and shows the cancel view; false does the reverse, so
        // exactly one of the two is visible.
        helper.focusCompanyView.visibility = if (follow) View.GONE else View.VISIBLE
        helper.cancelFocusView.visibility = if (follow) View.VISIBLE else View.GONE
    }
}
