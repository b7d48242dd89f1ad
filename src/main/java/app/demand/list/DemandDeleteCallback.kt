/*
 * On a successful delete from the detail screen, shows a toast, sets the activity's operateType to
 * 1 and then calls setResultBack.
 */
package app.demand.list

import app.api.callback.ResultCallback
import app.chat.text.CommonUtils
import com.fennovia.android.R
import com.fennovia.android.ui.demand.DemandDetailActivity
import dream.base.http.base2.HttpResult
import retrofit2.Call
import retrofit2.Response

class DemandDeleteCallback(val activity: DemandDetailActivity) : ResultCallback<HttpResult>() {

    override fun onSuccess(
        call: Call<HttpResult>?,
        response: Response<HttpResult>?,
        result: HttpResult
    ) {
        CommonUtils.showToast(R.string.delete_success)
        activity.operateType = 1
        activity.setResultBack()
    }
}
