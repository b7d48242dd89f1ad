/*
 * Handles the reply to a task-company removal for the activity held by the DeleteTaskAction. The
 * spinner is always hidden when the call ends. A success also triggers a reload of the list from
 * page 1.
 */
package app.client.ui

import app.api.callback.ResultCallback
import app.chat.text.CommonUtils
import app.chat.text.MainHandlerHolder
import com.fennovia.android.R
import dream.base.http.base2.HttpResult
import retrofit2.Call
import retrofit2.Response

class DeleteTaskCallback(val action: DeleteTaskAction) : ResultCallback<HttpResult>() {
    override fun onFinish(isSuccess: Boolean, error: Throwable?, isNetworkError: Boolean) {
        // The dismiss runs 800 ms after the call ends, whether the call succeeded or failed.
        MainHandlerHolder.mainHandler.postDelayed({action.activity.waitDlgHelper.dismissSpinnerDialog()}, 800)
    }

    override fun onSuccess(call: Call<HttpResult>?, response: Response<HttpResult>?, result: HttpResult?) {
        val activity = action.activity
        MainHandlerHolder.mainHandler.postDelayed({
            CommonUtils.showToast(R.string.delete_success)
            activity.refreshLayout.isRefreshing = true
            // Setting page to 1 makes loadCompanies fetch the first page again. The reloaded list
            // then no longer shows the removed company.
            activity.page = 1
            activity.loadCompanies()
        }, 1000)
    }
}
