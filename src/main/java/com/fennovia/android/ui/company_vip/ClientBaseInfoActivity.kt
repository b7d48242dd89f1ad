/*
 * Shows a company's basic profile for the company code passed in the launch parameter. onCreate
 * labels each info row and sets up the empty-state page. It then sends getCompanyTargetData
 * through enqueueCall with a ClientBaseInfoCallback bound to this activity. Pull-to-refresh
 * repeats the same request for the same code.
 */
package com.fennovia.android.ui.company_vip

import android.os.Bundle
import android.view.ViewGroup
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.ApiConfig
import app.base.BaseActivity
import app.client.ui.ClientBaseInfoCallback
import app.industry.select.AppUtils
import com.fennovia.android.R
import com.fennovia.android.bean.CompanyBaseInfoParam
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage2
import dream.base.widget.MoreTextView

class ClientBaseInfoActivity : BaseActivity() {

  /**
   * Set once from the launch parameter and reused by every refresh request.
   */
  override fun useLightStatusBar() = true

  private var companyCode = ""

  /**
   * Set in onCreate, so reading it earlier throws UninitializedPropertyAccessException.
   */
  lateinit var refreshLayout: SwipeRefreshLayout

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    companyCode = stringParam
    setContentView(R.layout.activity_client_base_info)

    // initTopAreaById also returns the page's SwipeRefreshLayout, which drives both the swipe
    // gesture and the loading spinner.
    refreshLayout = initTopAreaById(R.string.basic_info)

    refreshLayout.setOnRefreshListener {
      enqueueRefreshTask(companyCode)
    }

    emptyDataPage2 = findViewById<EmptyDataPage2>(R.id.empty_page2).apply {
      setBottomSize(1)
      infoView.setText(R.string.empty_data2)
    }

    AppUtils.setTitleText(this, R.id.about_us, R.string.company_profile)
    // Limits the profile text row to ten lines.
    findViewById<ViewGroup>(R.id.about_us).findViewById<MoreTextView>(R.id.value_view).setMaxLine(10)

    AppUtils.setTitleText(this, R.id.industry, R.string.industry2)
    AppUtils.setTitleText(this, R.id.founding_year, R.string.establishment_date)
    AppUtils.setTitleText(this, R.id.employees, R.string.employee2)
    AppUtils.setTitleText(this, R.id.annual_revenue, R.string.annual_sales)
    AppUtils.setTitleText(this, R.id.locations, R.string.address)
    AppUtils.setTitleText(this, R.id.company_tel, R.string.company_tel)
    AppUtils.setTitleText(this, R.id.offical_website, R.string.company_web)
    AppUtils.setTitleText(this, R.id.linkedin, R.string.linkedin)
    AppUtils.setTitleText(this, R.id.facebook, R.string.facebook)
    AppUtils.setTitleText(this, R.id.twitter, R.string.twitter)

    // SwipeRefreshLayout only calls its listener on a user swipe, so the first load is started
    // directly and the spinner is switched on by hand.
    enqueueRefreshTask(companyCode)
    refreshLayout.isRefreshing = true
  }

  private fun enqueueRefreshTask(companyCode: String?) {
    // A null code becomes an empty string in the request parameter.
    enqueueCall(ApiConfig.tradeApi.getCompanyTargetData(CompanyBaseInfoParam(companyCode.orEmpty())), ClientBaseInfoCallback(this))
  }

  /**
   * Public and lateinit, assigned in onCreate before the first request is enqueued.
   */
  lateinit var emptyDataPage2: EmptyDataPage2

  companion object
}
