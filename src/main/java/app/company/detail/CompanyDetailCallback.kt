/*
 * Handles the company detail response for CompanyOtherDetailActivity. onFinish stops the refresh
 * spinner and shows the network-check layout only when the failure was a network issue. onSuccess
 * casts the result to CompanyData and fills the stockholder, manager, registration and extra-info
 * sections. Each AppUtils helper returns whether it showed something, and these flags decide each
 * section container's visibility and whether the empty-data page appears. onSuccess returns early,
 * changing no views, when the result or its data is null.
 */
package app.company.detail

import android.view.View
import app.industry.select.AppUtils
import com.fennovia.android.R
import com.fennovia.android.bean.CompanyData
import com.fennovia.android.ui.company_home.CompanyOtherDetailActivity
import dream.base.http.base2.HttpResult
import app.api.callback.ResultCallback
import retrofit2.Call
import retrofit2.Response
import unnamed.CompanyHolderInfoShower

class CompanyDetailCallback(private val activity: CompanyOtherDetailActivity) : ResultCallback<HttpResult>() {
    override fun onFinish(success: Boolean, e: Throwable?, networkIssue: Boolean) {
        activity.refreshLayout.isRefreshing = false
        activity.checkNetworkLayout.visibility = if (networkIssue) View.VISIBLE else View.INVISIBLE
    }

    override fun onSuccess(call: Call<HttpResult?>?, response: Response<HttpResult?>?, result: HttpResult?) {
        // The cast requires the response to be a CompanyData or null; any other HttpResult subtype
        // throws ClassCastException here.
        val data = result as CompanyData?
        val companyData = data?.data ?: return

        // checkData runs before any field is read, so every row below shows the data as it stands
        // after this call.
        companyData.checkData()
        activity.apply {
            // Both flags start false, so a list section counts as shown only when its fillInfoList
            // call returns true.
            var showStockholder = false
            var showManager = false

            // 股东信息
            AppUtils.fillInfoList(
                activity,
                R.id.stockholder_layout, R.id.stockholder, companyData.stockholder,
                R.layout.item_company_stockholder_detail, CompanyHolderInfoShower(1, this)
            ).also {
                // The Boolean from fillInfoList is kept only to decide the empty-data page at the
                // end.
                showStockholder = it
            }

            // 主要人物
            AppUtils.fillInfoList(
                activity,
                R.id.manager_layout, R.id.manager, companyData.managers,
                R.layout.item_company_manager_detail, CompanyHolderInfoShower(0, this)
            ).also {
                showManager = it
            }

            // 公司注册信息
            var showRegisterInfo = false
            // The call sits before the OR inside also, so every row is always updated even once
            // the flag is true; the OR keeps the group visible if any single row showed, e.g. only
            // the industry present still shows the registration block.
            AppUtils.showCopyRow(
                this, R.id.company_type_layout, R.id.company_type, companyData.enterprise_type, null
            ).also {
                showRegisterInfo = showRegisterInfo || it
            }
            AppUtils.showCopyRow(
                this, R.id.industry_layout, R.id.industry, companyData.industry, null
            ).also {
                showRegisterInfo = showRegisterInfo || it
            }
            AppUtils.showCopyRow(
                this, R.id.company_state_layout, R.id.company_state, companyData.status, null
            ).also {
                showRegisterInfo = showRegisterInfo || it
            }
            AppUtils.showCopyRow(
                this, R.id.employee_count_layout, R.id.employee_count, companyData.company_num, null
            ).also {
                showRegisterInfo = showRegisterInfo || it
            }
            AppUtils.showCopyRow(
                this, R.id.register_funds_layout, R.id.register_funds, companyData.contributed_capital, null
            ).also {
                showRegisterInfo = showRegisterInfo || it
            }
            AppUtils.showCopyRow(
                this, R.id.register_date_layout, R.id.register_date, companyData.registration_date, null
            ).also {
                showRegisterInfo = showRegisterInfo || it
            }
            AppUtils.showCopyRow(
                this, R.id.business_range_layout, R.id.business_range, companyData.business_scope, null
            ).also {
                showRegisterInfo = showRegisterInfo || it
            }
            // The registration container is GONE only when all seven rows returned false.
            findViewById<View>(R.id.company_register_info).also {
                it.visibility = if (showRegisterInfo) View.VISIBLE else View.GONE
            }

            var showExtraInfo = false
            // Inside this apply the receiver is extra_info, so industry and the other names are
            // its fields and the activity must be passed explicitly; when extra_info is null the
            // block is skipped, the rows are left as they were and the extra section is hidden.
            companyData.extra_info?.apply {
                AppUtils.showCopyRow(
                    activity, R.id.industry_layout2, R.id.industry2, industry, null
                ).also {
                    showExtraInfo = showExtraInfo || it
                }
                AppUtils.showCopyRow(
                    activity, R.id.revenue_layout, R.id.revenue, revenue, null
                ).also {
                    showExtraInfo = showExtraInfo || it
                }
                AppUtils.showCopyRow(
                    activity, R.id.employee_count2_layout, R.id.employee_count2, employees, null
                ).also {
                    showExtraInfo = showExtraInfo || it
                }
                AppUtils.showCopyRow(
                    activity, R.id.market_cap_layout, R.id.market_cap, market_cap, null
                ).also {
                    showExtraInfo = showExtraInfo || it
                }
                AppUtils.showCopyRow(
                    activity, R.id.duns_layout, R.id.duns, duns, null
                ).also {
                    showExtraInfo = showExtraInfo || it
                }
            }
            findViewById<View>(R.id.extra_info).also {
                it.visibility = if (showExtraInfo) View.VISIBLE else View.GONE
            }

            // The empty page is shown only when all four flags are false; otherwise it is
            // INVISIBLE rather than GONE, so it keeps its layout space.
            emptyDataPage.visibility =
                if (showStockholder || showManager || showRegisterInfo || showExtraInfo) View.INVISIBLE else View.VISIBLE
        }
    }
}
