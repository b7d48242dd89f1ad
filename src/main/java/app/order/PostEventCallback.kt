/*
 * After a request succeeds, posts an OrderRefreshEvent on the default EventBus 500 ms later
 * through the main handler; nothing happens on failure.
 */
package app.order

import app.common.model.OrderRefreshEvent
import dream.base.http.base2.HttpResult
import org.greenrobot.eventbus.EventBus
import app.api.callback.ResultCallback
import app.chat.text.MainHandlerHolder
import retrofit2.Call
import retrofit2.Response

/**
 * 网络请求成功后发布事件
 */
internal class PostEventCallback : ResultCallback<HttpResult>() {
    override fun onSuccess(
        call: Call<HttpResult?>,
        response: Response<HttpResult?>,
        result: HttpResult?
    ) {
        // Two successes within 500 ms queue two runs of the same task, so listeners receive two
        // refresh events.
        MainHandlerHolder.mainHandler.postDelayed(PostEventTask, 500)
    }

    /**
     * 播报事件
     */
    private object PostEventTask : Runnable {
        /**
         * This is a single object, so each posting reuses it, and each run posts a new
         * OrderRefreshEvent.
         */
        override fun run() {
            /** 订单状态被修改事件 */
            EventBus.getDefault().post(
                OrderRefreshEvent()
            )
        }
    }
}
