package app.feature.goods.trade.raiders.market

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.base.BaseFragment
import app.industry.select.AppUtils
import com.fennovia.android.R
import com.fennovia.android.bean.GlobalMarketRaidersBean
import com.fennovia.android.bean.Goods6Param2
import com.fennovia.android.ui.goods6.trade_raiders.TradeRaidersItemView
import retrofit2.Call
import retrofit2.Response

/**
 * 全球市场: the world trade of one HS6 goods, import or export, over the last statistic cycle:
 * total money and quantity, number of trading countries, the largest partner country and the
 * largest surplus or deficit country. The host sets the fields before the fragment is shown.
 */
class GlobalMarketFragment : BaseFragment() {

    var isImport = true
    var goods6Code = ""
    /** true when this tab opens first (no target country given), so its load ends the spinner. */
    var isGlobalMarket = true
    var refreshLayout: SwipeRefreshLayout? = null
    /** Gets the largest partner country as its country when it was opened without one. */
    var targetMarketFragment: TargetMarketFragment? = null

    private var rootView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_global_market, container, false)
        rootView = view
        item(view, R.id.total_money).setTradeTotalMoney2(isImport)
        item(view, R.id.total_count).setTradeTotalCount2(isImport)
        item(view, R.id.area).setArea(isImport)
        item(view, R.id.max_area_money).setMaxAreaMoney(isImport)
        item(view, R.id.surplus_deficit_money).setSurplusDeficitAreaMoney(isImport)
        item(view, R.id.unit).showUnit()
        item(view, R.id.cycle).setStatCycleYear()
        refresh()
        return view
    }

    private fun item(view: View, id: Int): TradeRaidersItemView = view.findViewById(id)

    /** Loads the global market again; the pull-to-refresh of the host calls it for this tab. */
    fun refresh() {
        val tradeType = if (isImport) "1" else "2"
        enqueueCall(ApiConfig.tradeApi.getGlobalMarketRaiders(Goods6Param2(goods6Code, tradeType, "")),
            object : ResultCallback<GlobalMarketRaidersBean>() {
                override fun onSuccess(call: Call<GlobalMarketRaidersBean>?, response: Response<GlobalMarketRaidersBean>?,
                                       result: GlobalMarketRaidersBean?) {
                    show(result?.datas)
                }

                override fun onFinish(success: Boolean, error: Throwable?, networkIssue: Boolean) {
                    super.onFinish(success, error, networkIssue)
                    if (isGlobalMarket) refreshLayout?.isRefreshing = false
                }
            })
    }

    private fun show(data: GlobalMarketRaidersBean.Data?) {
        val view = rootView ?: return
        view.findViewById<TextView>(R.id.goods_code).text = "HS " + AppUtils.formatCode4(data?.hscode ?: goods6Code)
        view.findViewById<TextView>(R.id.goods_name).text = data?.code_desc ?: ""
        item(view, R.id.total_money).setValueFormatDollar2(data?.tradevalue)
        item(view, R.id.total_count).setValueFormat2(data?.tradevol)
        item(view, R.id.area).setValue(data?.countrycnt)
        item(view, R.id.max_area_money).setMaxAreaMoney(data?.maxcountry)
        item(view, R.id.surplus_deficit_money).setSurplusDeficitAreaMoney(data?.maxcountrysn)
        item(view, R.id.unit).setValue(data?.unit)
        item(view, R.id.cycle).setValueRange(data?.startyear, data?.lastyear)

        // A target tab opened without a country shows the largest partner country.
        val target = targetMarketFragment
        val country = data?.maxcountry?.countryinfo
        if (target != null && target.countryCode.isBlank() && !country?.code.isNullOrBlank()) {
            val name = AppUtils.pickName(country?.name_chn, country?.name_en)
            target.selectCountry(country?.code ?: "", name, country?.ico ?: "")
        }
    }
}
