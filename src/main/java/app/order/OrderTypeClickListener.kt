/*
 * Routes a tap first by activity.orderType and then by reportType. Order type 0 needs only a
 * non-blank hsCode and opens a web report. Types 1 to 3 follow one pattern: reportType 0 and 1
 * call showDataWaitDialog with true and false, and reportType 2 opens that type's report screen
 * once its inputs are present. Any other orderType or reportType, including a null reportType,
 * makes the tap do nothing.
 */
package app.order

import android.view.View
import c.m.d.y7.PushHelper
import com.fennovia.android.bean.GetOrderInfoBean
import com.fennovia.android.ui.goods6.ChineseTradeAnalysisWebActivity
import com.fennovia.android.ui.goods6.CompanyGoods6AnalyzeActivity
import com.fennovia.android.ui.goods6.GlobalTradeAnalysisWebActivity
import com.fennovia.android.ui.goods6.country_trader.CountryTraderActivity
import com.fennovia.android.ui.goods_order.GoodsOrderDetailActivity

/**
 * 订单点击事件，根据订单类型和报告类型跳不同的页面
 */
class OrderTypeClickListener(
    private val activity: GoodsOrderDetailActivity,
    private val reportType: String?,
    private val data: GetOrderInfoBean.Data
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (activity.orderType) {
            "0" -> { // 中国贸易分析
                if (!activity.hsCode.isBlank()) {
                    // The hsCode is appended unchanged as the query value, and the built string
                    // goes to the web activity through PushHelper.
                    StringBuilder().append("https://mp.reports.example/").append("cp-report/?hscode=").append(activity.hsCode)
                        .let {
                            PushHelper.startActivityWithString(activity, ChineseTradeAnalysisWebActivity::class.java, it.toString())
                        }
                }
            }
            "1" -> { // 全球贸易分析
                // reportType matters only for order types 1 to 3; type 0 never reads it.
                when (reportType) {
                    "0" -> {
                        activity.showDataWaitDialog(true)
                    }
                    "1" -> {
                        activity.showDataWaitDialog(false)
                    }
                    "2" -> {
                        if (!activity.hsCode.isBlank()) {
                            // Same build as for type 0 with a different report path, and again
                            // nothing opens for a blank hsCode.
                            StringBuilder().append("https://mp.reports.example/").append("data-report/?hscode=").append(activity.hsCode)
                                .let {
                                    PushHelper.startActivityWithString(activity, GlobalTradeAnalysisWebActivity::class.java, it.toString())
                                }
                        }
                    }
                }
            }
            "2" -> { // 国家贸易
                when (reportType) {
                    "0" -> {
                        activity.showDataWaitDialog(true)
                    }
                    "1" -> {
                        activity.showDataWaitDialog(false)
                    }
                    "2" -> {
                        // Both codes must be non-blank, while countryName is passed without a
                        // check. For example, hsCode 8501 with a blank countryCode makes the tap
                        // do nothing.
                        if (!activity.hsCode.isBlank() && !activity.countryCode.isBlank()) {
                            CountryTraderActivity.start(activity, activity.hsCode, activity.countryCode, activity.countryName)
                        }
                    }
                }
            }
            "3" -> { // 企业分析
                when (reportType) {
                    "0" -> {
                        activity.showDataWaitDialog(true)
                    }
                    "1" -> {
                        activity.showDataWaitDialog(false)
                    }
                    "2" -> {
                        // A null datainfo or companycode skips the screen; the hsCode is passed
                        // even when it is blank.
                        data.datainfo?.companycode?.let {
                            CompanyGoods6AnalyzeActivity.start(activity, it, activity.hsCode, false)
                        }
                    }
                }
            }
        }        
    }
}
