/*
 * On success, appends the returned demand types to the activity's dataList and shows their names,
 * in the same order, in followCaseView.
 */
package app.demand.follow

import app.api.callback.ResultCallback
import com.fennovia.android.bean.DemandTypeBean
import com.fennovia.android.ui.goods6.follow_goods6.FollowGoods6EnActivity
import retrofit2.Call
import retrofit2.Response

class FollowTypeCallback(private val activity: FollowGoods6EnActivity) : ResultCallback<DemandTypeBean>() {
    override fun onSuccess(call: Call<DemandTypeBean>, response: Response<DemandTypeBean>, result: DemandTypeBean) {
        // The list is appended to, not cleared, so dataList keeps any earlier entries while
        // setInfoList gets only this response's names.
        activity.dataList.addAll(result.datas)
        val list = result.datas.map { it.name }
        activity.followCaseView.setInfoList(list)
    }
}
