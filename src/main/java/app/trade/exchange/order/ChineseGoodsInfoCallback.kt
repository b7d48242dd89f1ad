/*
 * Fills the goods header of the Chinese exchange screen from a BaseGoods6Info response. The image
 * view is shown and loaded only when imgurl has non-blank text, and is hidden otherwise. The name
 * view gets code_desc, or empty text when it is absent. onFinish ignores its arguments, so the
 * refresh indicator is cleared on success and failure alike.
 */
package app.trade.exchange.order

import android.view.View
import android.widget.TextView
import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.chat.text.CommonUtils
import com.fennovia.android.R
import com.fennovia.android.bean.BaseGoods6Info
import com.fennovia.android.ui.gold.trade_data_exchange.ChineseTradeDataExchangeActivity
import com.facebook.drawee.view.SimpleDraweeView
import dream.base.http.base2.HttpResult
import retrofit2.Call
import retrofit2.Response

class ChineseGoodsInfoCallback(val activity: ChineseTradeDataExchangeActivity) : ResultCallback<HttpResult>() {
    override fun onFinish(success: Boolean, throwable: Throwable?, networkIssue: Boolean) {
        activity.refreshLayout.isRefreshing = false
    }

    override fun onSuccess(call: Call<HttpResult>, response: Response<HttpResult>, result: HttpResult?) {
        // This is a cast only. A null result passes and leaves both views empty, but a non-null
        // HttpResult of another type throws ClassCastException.
        result as BaseGoods6Info?
        //货号
        val goods6Image = activity.findViewById<SimpleDraweeView>(R.id.goods6_image)
        val imgUrl = result?.datas?.imgurl
        if (!imgUrl.isNullOrBlank()) {
            goods6Image.visibility = View.VISIBLE
            CommonUtils.setImage(ApiConfig.resolveApiUrl(imgUrl), goods6Image)
        } else {
            goods6Image.visibility = View.GONE
        }
        val goods6Name = activity.findViewById<TextView>(R.id.goods6_name)
        val codeDesc = result?.datas?.code_desc ?: ""
        goods6Name.text = codeDesc
    }
}
