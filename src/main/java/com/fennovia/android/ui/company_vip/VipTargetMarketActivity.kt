/*
 * Shows the target-market entries for the code passed in as the activity's string parameter,
 * requested together with the signed-in account's company code through
 * ApiConfig.tradeApi.getCustomCountry. Every load, whether the first one, a pull-to-refresh or a
 * tap on the network retry button, goes through loadCountries, and each success replaces the whole
 * countries list, with no paging. CountryAdapter draws each entry as a country icon, a name and a
 * buyer or seller label. CountryViewHolder opens VipTargetMarketDetailActivity for a tapped entry.
 * The countries list is shared by the adapter, the click handler and the success callback.
 */
package com.fennovia.android.ui.company_vip

import app.chat.text.CommonUtils
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.base.BaseActivity
import app.session.AccountManager
import com.fennovia.android.R
import com.fennovia.android.bean.CompanyGoodsCodeParam
import com.fennovia.android.bean.TargetMarketBean
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage2
import com.facebook.drawee.view.SimpleDraweeView
import dream.base.http.base2.HttpResult
import app.industry.select.AppUtils
import c.m.d.y7.PushHelper
import retrofit2.Call
import retrofit2.Response

class VipTargetMarketActivity : BaseActivity() {

  private lateinit var goodsCode: String
  /**
   * Taken from layoutInflater in onCreate. CountryAdapter inflates rows with it, so it has to be
   * set before the recycler creates any rows.
   */
  private lateinit var inflater: LayoutInflater
  private lateinit var refreshLayout: SwipeRefreshLayout
  private lateinit var emptyDataPage2: EmptyDataPage2
  private lateinit var checkNetworkLayout: CheckNetworkLayout
  /**
   * Built at construction so onCreate can attach it directly; it reads countries and inflater only
   * when the recycler asks for rows.
   */
  private val adapter = CountryAdapter()
  private val countries = ArrayList<TargetMarketBean.Data>()

  companion object {
    private const val initialPage = 0
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    goodsCode = stringParam
    inflater = layoutInflater
    setContentView(R.layout.activity_vip_target_market)
    refreshLayout = setTopWhiteArea(R.string.target_market)
    refreshLayout.setOnRefreshListener {
      loadCountries()
    }
    val recyclerView: RecyclerView = findViewById(R.id.recycler_view)
    recyclerView.layoutManager = LinearLayoutManager(
      this,
      RecyclerView.VERTICAL,
      false
    )
    recyclerView.adapter = adapter
    emptyDataPage2 = findViewById(R.id.empty_page2)
    emptyDataPage2.setBottomSize(1)
    emptyDataPage2.infoView.setText(R.string.empty_data2)
    checkNetworkLayout = findViewById(R.id.check_network)
    checkNetworkLayout.setBottomWeight(1)
    checkNetworkLayout.btn.setOnClickListener {
      loadCountries()
    }
    refreshLayout.isRefreshing = true
    loadCountries()
  }

  override fun useLightStatusBar(): Boolean = true

  override fun needsLogin(): Boolean = true

  private fun loadCountries() {
    // Without a company code no request is sent, and the empty view is shown.
    val companyCode = AccountManager.instance.userData.companyCode
    // No callback runs on this path, so the refresh spinner is stopped here; otherwise it would
    // keep spinning.
    if (companyCode == null) {
      refreshLayout.isRefreshing = false
      emptyDataPage2.visibility = View.VISIBLE
      return
    }
    enqueueCall(
      ApiConfig.tradeApi.getCustomCountry(
        CompanyGoodsCodeParam(
          companyCode,
          goodsCode
        )
      ),
      object : ResultCallback<HttpResult>() {
        override fun onSuccess(call: Call<HttpResult>?, response: Response<HttpResult>?, result: HttpResult?) {
          result as TargetMarketBean?
          countries.clear()
          result?.getDatas()?.let(countries::addAll)
          adapter.notifyDataSetChanged()
          emptyDataPage2.visibility = if (countries.isEmpty()) View.VISIBLE else View.INVISIBLE
        }

        override fun onFinish(
          isSuccess: Boolean,
          throwable: Throwable?,
          isNetworkError: Boolean,
        ) {
          refreshLayout.isRefreshing = false
          // The retry layout appears only on network errors; any other outcome hides it, while the
          // list keeps its previous contents after a failure.
          checkNetworkLayout.visibility = if (isNetworkError) View.VISIBLE else View.INVISIBLE
        }
      }
    )
  }

  private inner class CountryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
      return countries.size
    }

    override fun onCreateViewHolder(
      parent: ViewGroup,
      viewType: Int,
    ): RecyclerView.ViewHolder {
      val view = inflater.inflate(R.layout.item_vip_target_market, parent, false)
      return CountryViewHolder(view)
    }

    override fun onBindViewHolder(
      holder: RecyclerView.ViewHolder,
      position: Int,
    ) {
      (holder as CountryViewHolder).apply {
        val country = countries[position]
        val countryInfo = country.countryinfo
        // The icon path is passed through ApiConfig.resolveApiUrl before loading, and a missing
        // countryinfo passes null.
        CommonUtils.setImage(ApiConfig.resolveApiUrl(countryInfo?.ico), iconView)
        // The name is picked from the Chinese and English name fields; the click handler uses the
        // same call to build the name it passes on.
        countryNameView.text = AppUtils.pickName(countryInfo?.name_chn, countryInfo?.name_en)
        val tradeType = country.tradetype
        // Only tradetype "1" gets the red buyer label; any other value, including null, gets the
        // green seller label.
        if (tradeType == "1") {
          tradeTypeView.setTextColor(0xffec1b1b.toInt())
          tradeTypeView.setText(R.string.buyer)
        } else {
          tradeTypeView.setTextColor(0xff29ab97.toInt())
          tradeTypeView.setText(R.string.seller)
        }
      }
    }
  }

  private inner class CountryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val iconView: SimpleDraweeView = view.findViewById(R.id.icon_country)
    val countryNameView: TextView = view.findViewById(R.id.country_name)
    val tradeTypeView: TextView = view.findViewById(R.id.trade_type)

    init {
      // Taps are wired through CommonUtils.setClick with the countries list, so the handler gets
      // the entry for the tapped row.
      CommonUtils.setClick(this, view, countries) { position, country ->
        val countryCode = country.country
        // Entries without a country code ignore taps, because the detail screen is opened with
        // that code.
        if (countryCode == null) return@setClick
        val countryInfo = country.countryinfo
        val countryName = AppUtils.pickName(countryInfo?.name_chn, countryInfo?.name_en)
        // A null tradetype is sent to the detail screen as "1".
        val tradeType = country.tradetype ?: "1"
        // Arguments are passed in a fixed order: goods code, country code, display name, trade
        // type.
        PushHelper.startActivityWithParams(
          this@VipTargetMarketActivity,
          VipTargetMarketDetailActivity::class.java,
          goodsCode,
          countryCode,
          countryName,
          tradeType
        )
      }
    }
  }

}
