/*
 * Fills the cost detail screen from an order-info response: the result is cast to
 * GetOrderInfoBean, each view is looked up on the activity by id, and order, goods, payment and
 * refund fields are written into them. The order type decides which of three header layouts is
 * shown, and only the company variant gets a CompanyClickListener that opens the company's home
 * screen. Optional rows such as payment time, discount and refund are explicitly shown or hidden
 * on every successful load, so a repeated load resets them. onFinish only stops the activity's
 * pull-to-refresh indicator.
 */
package app.business.account.callback

import android.view.View
import android.widget.TextView

import com.fennovia.android.R
import com.fennovia.android.bean.GetOrderInfoBean
import com.fennovia.android.ui.business_account.CostDetailActivity
import com.facebook.drawee.view.SimpleDraweeView

import dream.base.http.base2.HttpResult
import dream.base.ui.DreamApp

import retrofit2.Call
import retrofit2.Response

import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.chat.text.CommonUtils
import app.industry.select.AppUtils

class OrderInfoCallback(private val activity: CostDetailActivity) : ResultCallback<HttpResult>() {

    /**
     * Clears the refresh indicator whatever the success flag, error or network-issue value is.
     */
    override fun onFinish(success: Boolean, error: Throwable?, networkIssue: Boolean) {
        activity.refreshLayout.isRefreshing = false
    }

    override fun onSuccess(call: Call<HttpResult>, response: Response<HttpResult>?, result: HttpResult?) {
        // A null result passes the nullable cast as null and leaves the screen untouched; the same
        // happens when datas is null.
        val info = result as GetOrderInfoBean?
        if (info != null) {
            val data = info.datas
            if (data != null) {
                val order_title = activity.findViewById<TextView>(R.id.order_title)
                order_title.text = data.datainfo?.ordertitle ?: ""
                val goods_info_layout = activity.findViewById<View>(R.id.goods_info_layout)
                val country_and_goods = activity.findViewById<View>(R.id.country_and_goods)
                val company_and_goods = activity.findViewById<View>(R.id.company_and_goods)
                // All three header layouts are hidden first so only the one matching the current
                // order type ends up visible; an order type outside "0" to "3" leaves all three
                // hidden.
                goods_info_layout.visibility = View.GONE
                country_and_goods.visibility = View.GONE
                company_and_goods.visibility = View.GONE
                // A missing hscode becomes an empty string before it is formatted in the goods and
                // country branches.
                val hsCode6 = data.datainfo?.hscode ?: ""
                // Order type picks the layout: goods only, country and goods, or company and goods
                when (data.datainfo?.ordertype ?: "0") {
                    "0", "1" -> {
                        // A null order type falls back to "0", so ordertype null, "0" or "1" all
                        // show this goods-only layout with the HS image, description and code.
                        goods_info_layout.visibility = View.VISIBLE
                        CommonUtils.setImage(
                            ApiConfig.resolveApiUrl(data.datainfo?.hsinfo?.imgurl),
                            activity.findViewById<SimpleDraweeView>(R.id.goods6_image)
                        )
                        activity.findViewById<TextView>(R.id.goods6_name).text = AppUtils.joinDescriptions(
                            data.datainfo?.hsinfo?.code_desc,
                            data.datainfo?.hsinfo?.code_desc_en
                        )
                        activity.findViewById<TextView>(R.id.goods6_code).text =
                            StringBuilder("HS ").append(AppUtils.formatCode4(hsCode6)).toString()
                    }
                    "2" -> {
                        // Type "2" shows the country flag and Chinese country name beside the
                        // goods code and description.
                        country_and_goods.visibility = View.VISIBLE
                        CommonUtils.setImage(
                            ApiConfig.resolveApiUrl(data.datainfo?.countryinfo?.ico),
                            activity.findViewById<SimpleDraweeView>(R.id.icon_country)
                        )
                        activity.findViewById<TextView>(R.id.country_name).text =
                            data.datainfo?.countryinfo?.name_chn ?: ""
                        activity.findViewById<TextView>(R.id.goods_code).text =
                            StringBuilder("HS ").append(AppUtils.formatCode4(hsCode6)).toString()
                        activity.findViewById<TextView>(R.id.goods_name).text = AppUtils.joinDescriptions(
                            data.datainfo?.hsinfo?.code_desc,
                            data.datainfo?.hsinfo?.code_desc_en
                        )
                    }
                    "3" -> {
                        // Type "3" reads the flag and country name from the company's own
                        // countryinfo, not from the order's countryinfo used by type "2".
                        company_and_goods.visibility = View.VISIBLE
                        CommonUtils.setImage(
                            ApiConfig.resolveApiUrl(data.datainfo?.companyinfo?.photo),
                            activity.findViewById<SimpleDraweeView>(R.id.company_icon)
                        )
                        AppUtils.setTextPairSmart(
                            activity.findViewById<TextView>(R.id.company_name),
                            activity.findViewById<TextView>(R.id.company_name_en),
                            data.datainfo?.companyinfo?.companyname, data.datainfo?.companyinfo?.companyname_en
                        )
                        CommonUtils.setImage(
                            ApiConfig.resolveApiUrl(data.datainfo?.companyinfo?.countryinfo?.ico),
                            activity.findViewById<SimpleDraweeView>(R.id.icon_country2)
                        )
                        activity.findViewById<TextView>(R.id.country_name2).text =
                            data.datainfo?.companyinfo?.countryinfo?.name_chn ?: ""
                        activity.findViewById<TextView>(R.id.goods_code2).text =
                            StringBuilder("HS ").append(AppUtils.formatCode4(data.datainfo?.hscode)).toString()
                        activity.findViewById<TextView>(R.id.goods_name2).text = AppUtils.joinDescriptions(
                            data.datainfo?.hsinfo?.code_desc,
                            data.datainfo?.hsinfo?.code_desc_en
                        )
                        val company_layout = activity.findViewById<View>(R.id.company_layout)
                        // Only this variant gets a click listener; tapping the company block opens
                        // that company's home page when a company code is present.
                        company_layout.setOnClickListener(CompanyClickListener(activity, data))
                    }
                }
                val order_no = activity.findViewById<TextView>(R.id.order_number)
                // Missing order info or order number shows an empty string.
                order_no.text = data.orderinfo?.orderno ?: ""
                val order_state1 = activity.findViewById<TextView>(R.id.order_state1)
                // A null order state defaults to "0"; "1" maps to buy_success, "2" to
                // cancel_order, and anything else, including "0", to pending_payment.
                order_state1.setText(when (data.orderinfo?.orderstate ?: "0") {
                    "1" -> R.string.buy_success
                    "2" -> R.string.cancel_order
                    else -> R.string.pending_payment
                })
                val order_time = activity.findViewById<TextView>(R.id.select_order_time)
                order_time.text = data.orderinfo?.ordertime ?: ""
                val pay_time = data.orderinfo?.paytime
                val payment_time_layout = activity.findViewById<View>(R.id.payment_time_layout) as View
                val payment_time = activity.findViewById<TextView>(R.id.payment_time)
                // A blank payment time such as "  " hides the row just as null does.
                if (pay_time == null || pay_time.isBlank())
                    payment_time_layout.visibility = View.GONE
                else {
                    payment_time_layout.visibility = View.VISIBLE
                    payment_time.text = pay_time
                }
                val payment_method = activity.findViewById<TextView>(R.id.payment_method)
                // A null or blank paying company code is labelled as the personal account; any
                // other value shows the business account label.
                if (data.paycompanycode.isNullOrBlank())
                    payment_method.setText(R.string.personal_account)
                else
                    payment_method.setText(R.string.business_account)
                val payer = activity.findViewById<TextView>(R.id.payer)
                payer.text = data.userinfo?.name ?: ""
                val total_merchandise = activity.findViewById<TextView>(R.id.total_merchandise)
                // gold_count2 formats the order price, and the same format string is reused for
                // the discount and the refund amount.
                total_merchandise.text = DreamApp.getFormattedString(R.string.gold_count2, data.order_price)
                val product_offers = data.favourable_price
                val product_offers_layout = activity.findViewById<View>(R.id.product_offers_layout) as View
                // The discount row appears only for a positive favourable_price; zero or a
                // negative value hides it.
                if (product_offers > 0) {
                    product_offers_layout.visibility = View.VISIBLE
                    activity.findViewById<TextView>(R.id.product_offers).text = DreamApp.getFormattedString(R.string.gold_count2, product_offers)
                } else
                    product_offers_layout.visibility = View.GONE
                // The paid amount is written with toString rather than through gold_count2, so it
                // shows the bare number.
                activity.findViewById<TextView>(R.id.real_payment).text = data.pay_price.toString()
                val refund_info_layout = activity.findViewById<View>(R.id.refund_info_layout) as View
                val refunfinfo = data.refundinfo
                // The refund section appears only when refundinfo exists; a missing remark or time
                // inside it displays "-".
                if (refunfinfo != null) {
                    refund_info_layout.visibility = View.VISIBLE
                    activity.findViewById<TextView>(R.id.refund_amount).text = DreamApp.getFormattedString(R.string.gold_count2, refunfinfo.amount)
                    activity.findViewById<TextView>(R.id.refund_reason).text = refunfinfo.remark ?: "-"
                    activity.findViewById<TextView>(R.id.refund_time).text = refunfinfo.time ?: "-"
                } else
                    refund_info_layout.visibility = View.GONE
            }
        }
    }
}
