/*
 * Shows the trade of one HS6 goods with one country, import or export, in labelled
 * TradeRaidersItemView rows. The host sets the fields before the view is created: onCreateView
 * reads isImport once to label the rows, shows the country header and calls refresh. refresh asks
 * the trade API for the market, show fills the rows and onFinish stops the host's spinner. The
 * country can change through selectCountry, which GlobalMarketFragment calls with the largest
 * partner country, or through the country picker, whose result arrives in onActivityResult.
 */
package app.feature.goods.trade.raiders.market

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.base.BaseFragment
import app.chat.text.CommonUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.fennovia.android.R
import com.fennovia.android.bean.Goods6Param2
import com.fennovia.android.bean.TargetMarketRaidersBean
import com.fennovia.android.ui.goods6.trade_raiders.TradeRaidersItemView
import com.fennovia.android.ui.goods6.trade_raiders.TradeRaidersSelectCountryActivity
import retrofit2.Call
import retrofit2.Response

/**
 * 目标市场: the trade of one HS6 goods with one country, import or export: total money, quantity,
 * average price, the largest partner, the surplus or deficit, the unit, the latest data month and
 * the statistic cycle. The country can be changed with the country picker of the trade raiders.
 */
class TargetMarketFragment : BaseFragment() {

    /**
     * The row labels read this only in onCreateView, while each refresh reads it again for the
     * trade type, so a change after creation alters the data but not the labels.
     */
    var isImport = true
    var goods6Code = ""
    /**
     * While blank, refresh loads nothing and only stops the spinner.
     */
    var countryCode = ""
    var countryName = ""
    /** The short name shown in the header. */
    var simpleCountryName = ""
    var countryIcon = ""
    /**
     * This is the host's spinner; every load end, and every refresh without a country, turns it
     * off.
     */
    var refreshLayout: SwipeRefreshLayout? = null

    /**
     * Stays null until onCreateView, so an earlier selectCountry only stores the fields and its
     * load result is dropped; onCreateView then shows and loads the country again.
     */
    private var rootView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_target_market, container, false)
        rootView = view
        item(view, R.id.total_money).setTradeTotalMoney(isImport)
        item(view, R.id.count).setTradeTotalCount(isImport)
        item(view, R.id.price).setPrice(isImport)
        item(view, R.id.partner_area_money).setMaxAreaMoney(isImport)
        item(view, R.id.surplus_deficit_money).setSurplusDeficitAreaMoney(isImport)
        item(view, R.id.unit).showUnit()
        item(view, R.id.new_data).showNewData()
        item(view, R.id.cycle).setStatCycleYear()
        // back_data asks the picker to return its choice, which comes back in onActivityResult
        // under SELECT_COUNTRY.
        view.findViewById<View>(R.id.select_country).setOnClickListener {
            val intent = Intent(requireContext(), TradeRaidersSelectCountryActivity::class.java)
            intent.putExtra("goods6_code", goods6Code)
            intent.putExtra("is_import", isImport)
            intent.putExtra("back_data", true)
            startActivityForResult(intent, SELECT_COUNTRY)
        }
        showCountry()
        refresh()
        return view
    }

    private fun item(view: View, id: Int): TradeRaidersItemView = view.findViewById(id)

    private fun showCountry() {
        val view = rootView ?: return
        CommonUtils.setImage(ApiConfig.resolveImageUrl(countryIcon), view.findViewById<SimpleDraweeView>(R.id.country_icon))
        // A blank short name falls back to the full name.
        view.findViewById<TextView>(R.id.country_name).text = if (simpleCountryName.isBlank()) countryName else simpleCountryName
    }

    /** Shows another country and loads its market. */
    fun selectCountry(code: String, name: String, icon: String) {
        countryCode = code
        countryName = name
        // Both names get the same value, so the header shows the name the caller passed.
        simpleCountryName = name
        countryIcon = icon
        showCountry()
        refresh()
    }

    /** Loads the market of the current country; without a country there is nothing to load. */
    fun refresh() {
        if (countryCode.isBlank()) {
            refreshLayout?.isRefreshing = false
            return
        }
        // "1" asks for import data and "2" for export, as on the global market tab.
        val tradeType = if (isImport) "1" else "2"
        enqueueCall(ApiConfig.tradeApi.getTargetMarketRaiders(Goods6Param2(goods6Code, tradeType, countryCode)),
            object : ResultCallback<TargetMarketRaidersBean>() {
                override fun onSuccess(call: Call<TargetMarketRaidersBean>?, response: Response<TargetMarketRaidersBean>?,
                                       result: TargetMarketRaidersBean?) {
                    show(result?.datas)
                }

                // onFinish runs whether the call succeeded or failed, so the spinner stops in both
                // cases.
                override fun onFinish(success: Boolean, error: Throwable?, networkIssue: Boolean) {
                    super.onFinish(success, error, networkIssue)
                    refreshLayout?.isRefreshing = false
                }
            })
    }

    private fun show(data: TargetMarketRaidersBean.Data?) {
        val view = rootView ?: return
        // A missing unit becomes "", and the count and price rows get the same unit as the unit
        // row.
        val unit = data?.unit ?: ""
        item(view, R.id.total_money).setValueFormatDollar2(data?.tradevalue)
        item(view, R.id.count).setCountValue(isImport, unit, data?.tradevol)
        // Both money and quantity are passed, so the price row works from the same figures as the
        // money and count rows.
        item(view, R.id.price).setPriceValue(isImport, unit, data?.tradevalue, data?.tradevol)
        item(view, R.id.partner_area_money).setPartnerAndMoney(data?.maxpartner)
        item(view, R.id.surplus_deficit_money).setValueFormatDollar2(data?.snvalue)
        item(view, R.id.unit).setValue(unit)
        item(view, R.id.new_data).setValue(data?.lastmonth)
        item(view, R.id.cycle).setValueRange(data?.startyear, data?.lastyear)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker keeps the current country. A missing extra becomes "", and a blank
        // code then makes refresh load nothing.
        if (requestCode == SELECT_COUNTRY && resultCode == Activity.RESULT_OK && data != null) {
            selectCountry(data.getStringExtra("country_code") ?: "", data.getStringExtra("country_name") ?: "",
                data.getStringExtra("country_icon") ?: "")
        }
    }

    private companion object {
        const val SELECT_COUNTRY = 1
    }
}
