/*
 * Handles a choice from a menu that passes an index and a string. Only index 0 goes ahead, and
 * only when the item has a companycode. It then shows a spinner and enqueues a collectCompany
 * request, and CollectCallback handles the reply and dismisses that spinner.
 */
package app.client.ui

import app.api.ApiConfig
import com.fennovia.android.R
import com.fennovia.android.bean.CollectCompanyParam
import com.fennovia.android.bean.VipGoods6AllClientBean
import com.fennovia.android.ui.company_vip.CollectionClientActivity

class CancelCollectAction(
        private val activity: CollectionClientActivity,
        private val data: VipGoods6AllClientBean.Data) : (Int, String) -> Unit {

    override fun invoke(p1: Int, p2: String) {
        // Any other index is ignored, and the String argument is never read.
        if (p1 != 0) {
            return
        }

        // 取消收藏
        val companycode = data.companycode ?: return
        activity.waitDlgHelper.showSpinnerDialog(R.string.cancel_collect_prompt, true, false)

        val call = ApiConfig.tradeApi
                .collectCompany(CollectCompanyParam(activity.pageKey,
                        activity.pageType, companycode, "2"))
        activity.enqueueCall(call, CollectCallback(activity))
    }
}
