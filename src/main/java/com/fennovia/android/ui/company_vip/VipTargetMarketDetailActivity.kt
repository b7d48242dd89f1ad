/*
 * Shows a VIP summary of how the user's company is developing one product in one target market,
 * keyed by four launch strings: HS code, country, product code and trade type. onCreate binds the
 * views, wires the click-throughs to related screens, then starts the first load. loadData sends
 * one report request, and its callback fills the company counts, the coverage bar, the percentage,
 * the order flag and four status counters. hasOrder is set only from that response and controls
 * both the bill-of-lading tap and which of two panels is visible. Pull-to-refresh reruns loadData,
 * and onFinish clears the spinner.
 */
package com.fennovia.android.ui.company_vip

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.base.BaseActivity
import app.chat.text.MainHandlerHolder
import app.client.ui.ProgressMarginRunnable
import app.session.AccountManager
import c.m.d.y7.PushHelper
import com.fennovia.android.R
import com.fennovia.android.bean.CompanyGoodsCountryTypeRequestParam
import com.fennovia.android.bean.TargetMarketDevelopBean
import com.fennovia.android.ui.goods6.country_trader.CountryTraderActivity
import dream.base.ui.DreamApp
import dream.base.ui.web.WebActivity
import dream.base.widget.SimpleProgressBar
import retrofit2.Call
import retrofit2.Response

class VipTargetMarketDetailActivity : BaseActivity() {
  private lateinit var refreshLayout: SwipeRefreshLayout
  lateinit var countView: TextView
  lateinit var progressView: SimpleProgressBar
  private lateinit var totalView: TextView
  private lateinit var progressValueView: TextView
  private lateinit var marketReportTitleView: TextView
  private lateinit var hasDataView: View
  private lateinit var noHasDataView: View
  private lateinit var taskCountView: TextView
  private lateinit var companyCountView: TextView
  private lateinit var stat4: StatHolder
  private lateinit var stat5: StatHolder
  private lateinit var stat6: StatHolder
  private lateinit var stat8: StatHolder
  /**
   * Stays false until a response reports hasorder "1", so a bill-of-lading tap before the first
   * successful load does nothing.
   */
  private var hasOrder = false
  /**
   * These four values start empty and are filled once in onCreate; the request, the report URL and
   * every child screen reuse them.
   */
  private var hsCode = ""
  private var country = ""
  private var productCode = ""
  private var tradeType = ""

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_vip_target_market_detail)
    // Read before any view is set up, because the title, the report heading and every click
    // handler depend on tradeType and productCode.
    params.apply {
      hsCode = stringParam1
      country = stringParam2
      productCode = stringParam3
      tradeType = stringParam4
    }

    // tradeType "1" picks the buyer wording and any other value, including an empty one, picks
    // seller; the returned layout is kept as refreshLayout so that loadData's callback can stop
    // its spinner.
    setupTopArea(
      DreamApp.getFormattedString(
        R.string.development_info, productCode,
        DreamApp.getLocalizedString(
          if (tradeType == "1") {
            R.string.buyer
          } else {
            R.string.seller
          }
        )
      )
    ).apply {
      refreshLayout = this
    }.setOnRefreshListener {
      loadData()
    }

    countView = findViewById(R.id.client_count_view)
    progressView = findViewById(R.id.progress_bar)
    progressView.setFirstDrawable(
      DreamApp.instance.getDrawable(R.drawable.shape_corner100_fff)
    )
    totalView = findViewById(R.id.total_view)
    progressValueView = findViewById(R.id.progress_value_view)

    findViewById<View>(R.id.watch_report).setOnClickListener {
      // The report page receives the same trade type, HS code and country that the API request
      // uses.
      WebActivity.start(
        this, "https://mp.tradeapp.example/targetcou-report/?tradetype=" + tradeType +
            "&hscode=" + hsCode + "&country=" + country, "", true
      )
    }

    marketReportTitleView = findViewById<TextView>(R.id.market_analysis_report_title)
    marketReportTitleView.setText(
      if (tradeType == "1") {
        R.string.macro_import_market
      } else {
        R.string.macro_export_market
      }
    )
    findViewById<View>(R.id.country_bill_of_lading).setOnClickListener {
      // Until a response sets hasOrder, taps here are ignored silently.
      if (hasOrder) {
        CountryTraderActivity.start(this, hsCode, country, productCode)
      }
    }

    hasDataView = findViewById(R.id.has_data)
    noHasDataView = findViewById(R.id.no_data)
    findViewById<View>(R.id.watch_project_task).setOnClickListener {
      // Only hsCode and country are passed on to the task screen.
      PushHelper.startActivityWithStrings(
        this,
        VipTargetMarketTaskActivity::class.java,
        hsCode,
        country,
        null,
        null,
        null,
        false, 0, 0
      )
    }
    taskCountView = findViewById(R.id.task_count_view)
    companyCountView = findViewById(R.id.company_count_view)

    findViewById<View>(R.id.develop_info).setOnClickListener {
      startActivity(Intent(this, VipDevelopDescActivity::class.java))
    }
    // The four stat cards open the same goods info screen and differ only in the last string: "1"
    // interested, "2" negotiations, "3" has partner and "6" no procurement needs.
    stat4 = StatHolder(findViewById(R.id.stat4)).apply {
      titleView.setText(R.string.interested)
      view.setOnClickListener {
        PushHelper.startActivityWithParams(
          this@VipTargetMarketDetailActivity,
          VipGoods6InfoActivity::class.java,
          hsCode,
          country,
          productCode,
          "1"
        )
      }
    }
    stat5 = StatHolder(findViewById(R.id.stat5)).apply {
      titleView.setText(R.string.negotiations)
      view.setOnClickListener {
        PushHelper.startActivityWithParams(
          this@VipTargetMarketDetailActivity,
          VipGoods6InfoActivity::class.java,
          hsCode,
          country,
          productCode,
          "2"
        )
      }
    }
    stat6 = StatHolder(findViewById(R.id.stat6)).apply {
      titleView.setText(R.string.has_partner)
      view.setOnClickListener {
        PushHelper.startActivityWithParams(
          this@VipTargetMarketDetailActivity,
          VipGoods6InfoActivity::class.java,
          hsCode,
          country,
          productCode,
          "3"
        )
      }
    }
    stat8 = StatHolder(findViewById(R.id.stat8)).apply {
      titleView.setText(R.string.no_procurement_needs)
      view.setOnClickListener {
        PushHelper.startActivityWithParams(
          this@VipTargetMarketDetailActivity,
          VipGoods6InfoActivity::class.java,
          hsCode,
          country,
          productCode,
          "6"
        )
      }
    }

    // Setting isRefreshing in code does not fire the refresh listener, so the spinner is shown by
    // hand and loadData is called directly.
    refreshLayout.isRefreshing = true
    loadData()
  }

  private fun loadData() {
    // With no company code, no request is sent and onFinish never runs, so the spinner has to be
    // cleared here.
    val companyId = AccountManager.instance.userData.getCompanyCode() ?: run { refreshLayout.isRefreshing = false; return }
    enqueueCall(
      ApiConfig.tradeApi.getCustomCountryDevReport(
        CompanyGoodsCountryTypeRequestParam(
          companyId,
          hsCode,
          country,
          tradeType
        )
      ),
      object : ResultCallback<TargetMarketDevelopBean>() {
        override fun onFinish(
          isSuccess: Boolean,
          e: Throwable?,
          networkIssue: Boolean
        ) {
          refreshLayout.isRefreshing = false
        }

        override fun onSuccess(
          call: Call<TargetMarketDevelopBean>?,
          response: Response<TargetMarketDevelopBean>?,
          result: TargetMarketDevelopBean?
        ) {
          // A null result or null datas leaves whatever the screen showed before.
          val data = result?.datas ?: return
          countView.text = DreamApp.getFormattedString(R.string.count4, data.custom_company)
          // Guards against division by zero when there is no company total; for example, 3
          // customers out of 8 companies gives 0.375.
          val ratio: Float = if (data.total_company == 0) {
            0f
          } else {
            data.custom_company.toFloat() / data.total_company.toFloat()
          }
          progressView.setProgress(
            ratio
          )
          progressView.postInvalidate()
          // Queued on the main handler 100 ms after the redraw request, so it runs after the new
          // progress has been set.
          MainHandlerHolder.mainHandler.postDelayed(ProgressMarginRunnable(this@VipTargetMarketDetailActivity), 100)
          totalView.text = DreamApp.getFormattedString(R.string.count4, data.total_company)
          // Percentage truncated to two decimals
          val percent = (ratio * 10000).toInt() / 100f
          // For example, 0.375 becomes 3750, then 37.5%, and 0.12345 becomes 1234, then 12.34%.
          progressValueView.text = "$percent%"
          // Only the exact string "1" counts as having an order; any other value, including null,
          // shows the no-data panel and blocks the bill-of-lading tap.
          hasOrder = data.hasorder == "1"
          hasDataView.setVisibility(if (hasOrder) View.VISIBLE else View.GONE)
          noHasDataView.setVisibility(if (hasOrder.not()) View.VISIBLE else View.GONE)
          taskCountView.text = data.task_cnt.toString()
          companyCountView.text = DreamApp.getFormattedString(R.string.count4, data.custom_company)
          bindStat(stat4, data.interested_cnt)
          bindStat(stat5, data.dock_cnt)
          bindStat(stat6, data.has_partner_cnt)
          bindStat(stat8, data.not_at_monent_cnt)
        }
      })
  }

  /**
   * The count row is always shown and the empty view hidden, even when the count is zero; nothing
   * on this screen makes the empty view visible again.
   */
  private fun bindStat(stat: StatHolder, count: Int) {
    stat.countLayout.visibility = View.VISIBLE
    stat.emptyView.visibility = View.GONE
    stat.countView.text = DreamApp.getFormattedString(R.string.count4, count)
  }

  override fun useLightStatusBar(): Boolean {
    return true
  }

  companion object {
    const val ZERO_INDEX = 0
  }

  /**
   * Looks up the child views of one included stat card once, so that onCreate and bindStat can
   * reach them without repeated lookups.
   */
  class StatHolder(
    val view: View
  ) {
    val titleView: TextView = view.findViewById(R.id.title_view)
    val emptyView: TextView = view.findViewById(R.id.empty_view)
    val countView: TextView = view.findViewById(R.id.count_view)
    val countLayout: View = view.findViewById(R.id.count_layout)
    private val lineView = view.findViewById<View>(R.id.line)
  }
}
