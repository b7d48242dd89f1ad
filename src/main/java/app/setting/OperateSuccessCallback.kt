/*
 * Request callback whose success handler only shows the operate-success toast. Other outcomes are
 * left to ResultCallback.
 */
package app.setting

import com.fennovia.android.R
import dream.base.http.base2.HttpResult
import retrofit2.Call
import retrofit2.Response
import app.api.callback.ResultCallback
import app.chat.text.CommonUtils

/** 提示操作成功的回调类 */
class OperateSuccessCallback : ResultCallback<HttpResult>() {
    override fun onSuccess(call: Call<HttpResult>?, response: Response<HttpResult>?, result: HttpResult?) {
        CommonUtils.showToast(R.string.operate_success)
    }
}
