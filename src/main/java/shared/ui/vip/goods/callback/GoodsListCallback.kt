package shared.ui.vip.goods.callback

import android.view.View
import app.api.callback.ResultCallback
import com.fennovia.android.bean.VipGoods6ListBean
import com.fennovia.android.ui.company_vip.VipGoods6ListActivity
import retrofit2.Call
import retrofit2.Response

/**
 * Fills the VIP goods list of [activity] from getServiceCode. The list is replaced on each
 * success; a null result or null datas leaves it empty and the empty page shows.
 */
class GoodsListCallback(private val activity: VipGoods6ListActivity) : ResultCallback<VipGoods6ListBean>() {

    override fun onFinish(success: Boolean, error: Throwable?, showCheckNetwork: Boolean) {
        activity.refreshLayout.isRefreshing = false
        activity.checkNetworkLayout.visibility = if (showCheckNetwork) View.VISIBLE else View.INVISIBLE
    }

    override fun onSuccess(call: Call<VipGoods6ListBean>?, response: Response<VipGoods6ListBean>?, result: VipGoods6ListBean?) {
        activity.goods.clear()
        result?.datas?.let {
            activity.goods.addAll(it)
        }
        activity.adapter.notifyDataSetChanged()
        activity.emptyDataPage.visibility = if (activity.goods.isEmpty()) View.VISIBLE else View.INVISIBLE
    }
}
