/*
 * After a demand is published, posts DemandChangedEvent so every started BaseDemandListFragment
 * refreshes 500 ms later. It then shows a toast and closes the creating screen.
 */
package app.demand.list

import app.api.callback.ResultCallback
import app.chat.text.CommonUtils
import app.common.model.DemandChangedEvent
import com.fennovia.android.R
import com.fennovia.android.ui.demand.CreateDemandActivity
import dream.base.http.base2.HttpResult
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Response

class PublishDemandCallback(val activity: CreateDemandActivity) : ResultCallback<HttpResult>() {

    override fun onSuccess(
        call: Call<HttpResult>?,
        response: Response<HttpResult>?,
        result: HttpResult
    ) {
        EventBus.getDefault().post(DemandChangedEvent())
        CommonUtils.showToast(R.string.publish_success)
        activity.finish()
    }
}
