/*
 * Handles an ID-card image upload. The returned URL is stored as the back or front card URL
 * depending on isBackSide, the preview for that side is refreshed, and then the commit button is
 * updated.
 */
package app.certification

import app.api.callback.ResultCallback
import com.fennovia.android.bean.UploadData
import com.fennovia.android.ui.personal.UserCertificationActivity
import dream.base.http.base2.HttpResult
import retrofit2.Call
import retrofit2.Response

class UploadCallback(private val activity: UserCertificationActivity,
                     val isBackSide: Boolean) : ResultCallback<HttpResult>() {

    override fun onSuccess(call: Call<HttpResult>?, response: Response<HttpResult>?, result: HttpResult?) {
        val userActivity = activity
        // A null result or a null url stores an empty string rather than null in the URL field.
        val uploadData = result as UploadData?
        if (isBackSide) {
            userActivity.orgBackCardUrl = uploadData?.url ?: ""
            userActivity.updateBackCardView()
        } else {
            userActivity.orgCardUrl = uploadData?.url ?: ""
            userActivity.updateFrontCardView()
        }
        // Called for both sides, after the matching URL field has been assigned.
        userActivity.updateCommitButton()
    }

    /**
     * Dismisses the spinner on every finish, whether success is true or false.
     */
    public override fun onFinish(success: Boolean, error: Throwable?, isNetworkError: Boolean) {
        activity.waitDlgHelper.dismissSpinnerDialog()
    }
}
