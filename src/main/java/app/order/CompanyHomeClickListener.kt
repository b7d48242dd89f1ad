/*
 * Opens the company home screen for the order's company, passing the company code through
 * PushHelper.startActivityWithString; when datainfo or its companycode is null, the tap does
 * nothing.
 */
package app.order

import android.view.View
import c.m.d.y7.PushHelper
import com.fennovia.android.bean.GetOrderInfoBean
import com.fennovia.android.ui.company_home.CompanyHomeActivity
import com.fennovia.android.ui.goods_order.GoodsOrderDetailActivity

internal class CompanyHomeClickListener(
    private val activity: GoodsOrderDetailActivity,
    private val data: GetOrderInfoBean.Data
) : View.OnClickListener {
    override fun onClick(v: View?) {
        data.datainfo?.companycode?.let {
            PushHelper.startActivityWithString(activity, CompanyHomeActivity::class.java, it)
        }
    }
}
