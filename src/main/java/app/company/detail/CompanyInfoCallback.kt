/*
 * Handles the company-detail response for CompanyHomeActivity. On success it stores the parsed
 * company data on the activity, rebuilds the import and export industry lists and their filter
 * labels, sets the names and asks the info helper to bind the data. On failure it only stops the
 * pull-to-refresh spinner.
 */
package app.company.detail

import app.api.callback.ResultCallback
import app.industry.select.AppUtils
import com.fennovia.android.R
import com.fennovia.android.bean.CompanyData
import com.fennovia.android.ui.company_home.CompanyHomeActivity
import dream.base.http.base2.HttpResult
import dream.base.ui.DreamApp
import retrofit2.Call
import retrofit2.Response

class CompanyInfoCallback(private val activity: CompanyHomeActivity) : ResultCallback<HttpResult>() {

    override fun onFinish(success: Boolean, error: Throwable?, networkIssue: Boolean) {
        if (!success) {
            activity.refreshLayout.isRefreshing = false
        }
    }

    override fun onSuccess(call: Call<HttpResult?>?, response: Response<HttpResult?>?, result: HttpResult?) {
        // A null result or null data skips every update, so the page keeps what it showed before.
        val companyData = (result as CompanyData?)?.data
        if (companyData != null) {
            companyData.checkData()
            activity.companyData = companyData
            activity.importTrades.clear()
            activity.importTrades.addAll(companyData.importIndustry)
            // 筛选标签: 第一项为"全部"
            activity.importGoodsTypes.clear()
            activity.importGoodsTypes.add(DreamApp.getStr(R.string.all))
            // Labels are built from the list filled just above, so label i+1 matches
            // importTrades[i]; FilterSelectListener relies on this one-step offset.
            activity.importGoodsTypes.addAll(AppUtils.toIndustryNames(activity.importTrades))
            activity.exportTrades.clear()
            activity.exportTrades.addAll(companyData.exportIndustry)
            activity.exportGoodsTypes.clear()
            activity.exportGoodsTypes.add(DreamApp.getStr(R.string.all))
            activity.exportGoodsTypes.addAll(AppUtils.toIndustryNames(activity.exportTrades))
            activity.companyNameLayout.setNames(companyData.company, companyData.companyEn)
            activity.companyInfoHelper.bindCompanyData(true)
        }
    }
}
