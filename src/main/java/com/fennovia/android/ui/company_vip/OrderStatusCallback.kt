package com.fennovia.android.ui.company_vip

import app.api.callback.ResultCallback
import app.chat.text.CommonUtils
import app.common.model.OrderStatusEvent
import dream.base.http.base2.HttpResult
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Response

/**
 * Answer to an action on a sea-plan order: on success the toast text is shown and the order
 * screens hear that the order changed.
 */
class OrderStatusCallback(private val successText: Int) : ResultCallback<HttpResult>() {
    override fun onSuccess(call: Call<HttpResult>?, response: Response<HttpResult>?, result: HttpResult?) {
        CommonUtils.showToast(successText)
        EventBus.getDefault().post(OrderStatusEvent())
    }
}
