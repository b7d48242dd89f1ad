package app.trade.country

import app.api.callback.ResultCallback
import app.chat.text.CommonUtils
import app.common.model.GoodsRequest
import com.fennovia.android.R
import com.fennovia.android.ui.goods6.Goods6HomeActivity
import dream.base.http.base2.HttpResult
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Response

class Goods6CancelCallback(private val activity: Goods6HomeActivity) : ResultCallback<HttpResult>() {

    /**
     * Dismissing here rather than in onSuccess also closes the spinner when isSuccess is false, for
     * example after a network issue.
     */
    override fun onFinish(isSuccess: Boolean, t: Throwable?, networkIssue: Boolean) {
        activity.waitDlgHelper.dismissSpinnerDialog()
    }

    override fun onSuccess(call: Call<HttpResult>, response: Response<HttpResult>, result: HttpResult) {
        CommonUtils.showToast(R.string.cancel_success)
        // Other EventBus subscribers learn the goods is no longer requested. The cancel button is
        // hidden before refreshData so the refreshed screen omits it.
        EventBus.getDefault().post(GoodsRequest(activity.goodsCode, false))
        activity.isFollowed = false
        activity.updateFollowViews()
    }
}
