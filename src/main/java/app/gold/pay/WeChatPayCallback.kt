/*
 * Turns a created pay order into a WeChat payment request: it registers the returned appid with
 * the WeChat API, copies the server's signed fields into a PayReq and sends it. If sending
 * succeeds, the appid is stored on WXPayEntryActivity; otherwise a failure toast is shown.
 */
package app.gold.pay

import app.api.callback.ResultCallback
import app.chat.text.CommonUtils
import com.fennovia.android.R
import com.fennovia.android.bean.AddPayOrderBean
import com.fennovia.android.ui.gold.GoldRechargeActivity
import com.fennovia.android.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import dream.base.http.base2.HttpResult
import retrofit2.Call
import retrofit2.Response

class WeChatPayCallback (val activity: GoldRechargeActivity): ResultCallback<HttpResult>() {
    override fun onSuccess(call: Call<HttpResult>, response: Response<HttpResult>, t: HttpResult) {
        // A null reply or missing datas skips the payment silently, with no toast.
        t as AddPayOrderBean?
        t?.datas?.let { data ->
            val wxApi = WXAPIFactory.createWXAPI(activity, null)
            wxApi.registerApp(data.appid)

            // Every field comes from the server reply unchanged; packageStr maps to packageValue.
            val req = PayReq()
            req.appId = data.appid
            req.partnerId = data.partnerid
            req.prepayId = data.prepayid
            req.nonceStr = data.nonceStr
            req.timeStamp = data.timestamp
            req.sign = data.sign
            req.packageValue = data.packageStr
            val result = wxApi.sendReq(req)
            CommonUtils.logDebug("GoldRechargeActivity", "payUseWeChat = $result")

            if (result) {
                WXPayEntryActivity.appId = data.appid
                // 记录微信支付的信息
            } else {
                CommonUtils.showToast(R.string.pay_fail)
            }
        }
    }
}
