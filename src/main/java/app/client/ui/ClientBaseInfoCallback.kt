/*
 * Fills the company base-info screen of ClientBaseInfoActivity from a network result, and clears
 * its refresh indicator in onFinish. onSuccess either hides the info block and shows the empty
 * page when the bean has no datas, or swaps the two and writes each field into its view through
 * AppUtils helpers. Fields are shown as plain text, as formatted numbers, as clickable values
 * bound to an action, or as links.
 */
package app.client.ui

import android.view.View
import app.api.callback.ResultCallback
import app.industry.select.AppUtils
import app.ui.actions.ActivityMessageAction
import app.ui.actions.ActivityShareAction
import app.ui.actions.PriceFormatter
import app.ui.actions.NumberFormatter
import com.fennovia.android.R
import com.fennovia.android.bean.CompanyBaseInfoBean
import com.fennovia.android.ui.company_vip.ClientBaseInfoActivity
import dream.base.http.base2.HttpResult
import retrofit2.Call
import retrofit2.Response

class ClientBaseInfoCallback(private val activity: ClientBaseInfoActivity) :
        ResultCallback<HttpResult>() {
    override fun onFinish(success: Boolean, exception: Throwable?, networkIssue: Boolean) {
        // The flag is cleared whatever success, exception or networkIssue hold.
        activity.refreshLayout.isRefreshing = false
    }

    override fun onSuccess(call: Call<HttpResult>, response: Response<HttpResult>,
                           result: HttpResult) {
        // The body is cast to CompanyBaseInfoBean, and a null result or null datas both lead to
        // the empty branch.
        val datas = (result as CompanyBaseInfoBean?)?.datas
        val infoLayout: View = activity.findViewById(R.id.info_layout)
        if (datas == null) {
            infoLayout.visibility = View.GONE
            activity.emptyDataPage2.visibility = View.VISIBLE
            return
        }
        activity.emptyDataPage2.visibility = View.GONE
        infoLayout.visibility = View.VISIBLE

        AppUtils.updateTextContent(activity, R.id.about_us, datas.about_us, null, 4)
        AppUtils.updateTextContent(activity, R.id.industry, datas.industry, null, 4)
        AppUtils.updateTextContent(activity, R.id.founding_year, datas.founding_year, null, 4)
        // Employees and revenue go through NumberFormatter and PriceFormatter rather than being
        // written as raw text.
        AppUtils.updateFormattedContent(activity, R.id.employees, datas.employees, null,
                NumberFormatter)
        AppUtils.updateFormattedContent(activity, R.id.annual_revenue, datas.annual_revenue, null,
                PriceFormatter)
        // Locations and phone get click actions built from the same value they display.
        AppUtils.updateClickableValue(activity, R.id.locations, datas.locations,
                ActivityMessageAction(activity, datas.locations))
        AppUtils.updateClickableValue(activity, R.id.company_tel, datas.company_tel,
                ActivityShareAction(activity, datas.company_tel))
        AppUtils.updateLinkValue(activity, R.id.offical_website, datas.offical_website)
        AppUtils.updateLinkValue(activity, R.id.linkedin, datas.linkedin)
        AppUtils.updateLinkValue(activity, R.id.facebook, datas.facebook)
        AppUtils.updateLinkValue(activity, R.id.twitter, datas.twitter)
    }
}
