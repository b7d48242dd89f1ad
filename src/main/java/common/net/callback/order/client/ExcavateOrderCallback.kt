package common.net.callback.order.client

import app.api.callback.ResultCallback
import app.chat.text.CommonUtils
import com.fennovia.android.R
import com.fennovia.android.ui.goods6.ExcavateClientActivity
import dream.base.http.base2.HttpResult
import retrofit2.Call
import retrofit2.Response

/**
 * Answer to submitting a client-excavation order: once the server took it, a toast confirms it
 * and the order screen closes. A failure keeps the screen, with the input, for another try.
 */
class ExcavateOrderCallback(private val activity: ExcavateClientActivity) : ResultCallback<HttpResult>() {

    override fun onSuccess(call: Call<HttpResult>?, response: Response<HttpResult>?, result: HttpResult?) {
        CommonUtils.showToast(R.string.submit_success)
        activity.finish()
    }
}
