/*
 * Handles a successful unfollow of a goods entry in SelectGoodsCodeActivity by removing its row,
 * refreshing the list and posting a GoodsRequest event carrying the entry's hscode and false.
 */
package app.demand.list

import android.view.View
import app.api.callback.ResultCallback
import app.common.model.GoodsRequest
import com.fennovia.android.R
import com.fennovia.android.bean.FollowBusinessBean
import com.fennovia.android.ui.demand.SelectGoodsCodeActivity
import dream.base.http.base2.HttpResult
import org.greenrobot.eventbus.EventBus
import app.chat.text.CommonUtils
import retrofit2.Call
import retrofit2.Response

class DeleteGoodsCallback(
    val activity: SelectGoodsCodeActivity,
    val position: Int,
    val item: FollowBusinessBean.Data,
) : ResultCallback<HttpResult>() {

    override fun onSuccess(
        call: Call<HttpResult>,
        response: Response<HttpResult>,
        result: HttpResult
    ) {
        CommonUtils.showToast(R.string.delete_success)
        // The position is the one captured when the request was sent, so it assumes the list has
        // not changed since then.
        activity.dataList.removeAt(position)
        // When a single entry remains after removal, the list is emptied and the empty page is
        // shown.
        if (activity.dataList.size == 1) {
            activity.dataList.clear()
            activity.emptyPage?.visibility = View.VISIBLE
        }
        activity.adapter.notifyDataSetChanged()

        EventBus.getDefault().post(GoodsRequest(item.hscode!!, false))
    }
}
