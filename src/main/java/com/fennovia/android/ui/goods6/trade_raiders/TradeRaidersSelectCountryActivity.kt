/*
 * Lets the user pick a country from a server list for the goods code and import or export
 * direction read from the launching intent. loadCountries fetches the list into allCountries, and
 * filterCountries then rebuilds filteredCountries from that cache using the search text, so typing
 * never triggers a network call. CountryAdapter and the row click handler both read
 * filteredCountries. A tapped row either returns the country to the caller as an activity result,
 * when the back_data extra is true, or opens TradeRaidersActivity for that country.
 */
package com.fennovia.android.ui.goods6.trade_raiders

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.fennovia.android.R
import com.fennovia.android.bean.Goods6Param3
import com.fennovia.android.bean.RaidersTargetCountryListBean
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout
import com.facebook.drawee.view.SimpleDraweeView
import app.base.BaseActivity
import app.api.ApiConfig
import app.api.callback.ResultCallback
import retrofit2.Call
import retrofit2.Response
import app.chat.text.CommonUtils
import app.industry.select.AppUtils
import app.ui.recycler.FooterAdapter
import c.m.d.y7.PushHelper
import util.app.format.ValueFormatter

class TradeRaidersSelectCountryActivity : BaseActivity() {

    private lateinit var inflater: LayoutInflater
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var adapter: FooterAdapter<CountryViewHolder, CountryAdapter>
    private lateinit var emptyDataPage: EmptyDataPage
    private lateinit var checkNetworkLayout: CheckNetworkLayout
    /**
     * Stays empty when the extra is missing; it is sent unchanged in the request and passed on to
     * TradeRaidersActivity.
     */
    private var goods6Code = ""
    /**
     * Chooses between "1" and "2" in the request, and chooses the title when back_data is false.
     */
    private var isImport = true
    private var searchKeyword = ""
    /**
     * Holds the last server response in full and is only replaced when a request succeeds, so
     * search changes always filter against this cache.
     */
    private val allCountries = arrayListOf<RaidersTargetCountryListBean.CountryData>()
    /**
     * The list the adapter shows, which filterCountries rebuilds on every call.
     */
    private val filteredCountries = arrayListOf<RaidersTargetCountryListBean.CountryData>()
    /**
     * When true, a tapped row returns its country to the caller instead of opening the next
     * screen.
     */
    private var isBackData = false

    override fun useLightStatusBar(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trade_raiders_select_country)
        inflater = layoutInflater
        goods6Code = intent.getStringExtra("goods6_code") ?: ""
        isImport = intent.getBooleanExtra("is_import", true)
        isBackData = intent.getBooleanExtra("back_data", false)
        refreshLayout = findViewById(R.id.refresh_layout)
        // A swipe reloads the list, and onFinish of the request stops the spinner.
        refreshLayout.setOnRefreshListener { loadCountries() }
        val topArea = findViewById<TopWhiteAreaLayout>(R.id.top_area)
        topArea.setCloseActivity(this)

        // The selection-mode title takes priority over the import or export title.
        if (isBackData) {
            topArea.setTitle(R.string.select_country_area)
        } else {
            if (isImport) {
                topArea.setTitle(R.string.import_area)
            } else {
                topArea.setTitle(R.string.export_area)
            }
        }

        applyTopPadding(refreshLayout, topArea, topArea)

        val searchEditText = findViewById<EditText>(R.id.search)
        // Every text change stores the keyword and filters the cached list again.
        PushHelper.listenText(searchEditText) { keyword ->
            searchKeyword = keyword
            filterCountries()
        }
        PushHelper.bindClearButton(searchEditText, findViewById(R.id.clear))

        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        adapter = FooterAdapter<CountryViewHolder, CountryAdapter>(inflater, CountryAdapter())
        recyclerView.adapter = adapter

        emptyDataPage = findViewById(R.id.empty_page)
        emptyDataPage.setInfo(R.string.goods_trade_data_empty)
        checkNetworkLayout = findViewById(R.id.check_network)
        // Retry reloads the list and turns the spinner off at once, so no spinner shows while
        // waiting.
        checkNetworkLayout.btn.setOnClickListener {
            loadCountries()
            refreshLayout.isRefreshing = false
        }

        loadCountries()
        // The spinner is turned off right after enqueuing, so the first load shows no spinner.
        refreshLayout.isRefreshing = false
    }

    private fun loadCountries() {
        enqueueCall(ApiConfig.tradeApi.getRaidersTargetCountryList(Goods6Param3(goods6Code, if (isImport) "1" else "2", "1")), object : ResultCallback<RaidersTargetCountryListBean>() {

            override fun onFinish(success: Boolean, error: Throwable?, isNetworkError: Boolean) {
                // Runs on every outcome, so both success and failure clear the spinner.
                refreshLayout.isRefreshing = false
                // Only a network failure shows the retry page
                checkNetworkLayout.visibility = if (isNetworkError) View.VISIBLE else View.INVISIBLE
            }

            override fun onSuccess(call: Call<RaidersTargetCountryListBean>?, response: Response<RaidersTargetCountryListBean>?, result: RaidersTargetCountryListBean?) {
                // Clearing first means a null result or null datas leaves the list empty, and the
                // empty page then shows.
                allCountries.clear()
                result?.datas?.let { allCountries.addAll(it) }
                filterCountries()
            }
        })
    }

    /**
     * For example, with the keyword "Ch" a row is kept only if the name chosen by pickName
     * contains "Ch"; String.contains is case-sensitive. A blank keyword keeps every row that has a
     * usable code.
     */
    private fun filterCountries() {
        filteredCountries.clear()
        val list = arrayListOf<RaidersTargetCountryListBean.CountryData>()
        for (item in allCountries) {
            // Rows with no countryinfo or no code are skipped, so filteredCountries never holds a
            // row with null countryinfo.
            val countryInfo = item.countryinfo ?: continue
            val code = countryInfo.code ?: continue
            // Entries without a code and the "WLD" aggregate are not listed
            if (code.isBlank() || code == "WLD") continue
            val isValid = if (searchKeyword.isBlank()) true else {
                AppUtils.pickName(countryInfo.name_chn, countryInfo.name_en).contains(searchKeyword)
            }
            if (isValid) {
                list.add(item)
            }
        }
        // The list is rebuilt in the temporary list and copied in at the end, then one
        // notifyDataSetChanged redraws every row.
        filteredCountries.addAll(list)
        // The empty page also shows when the data loaded but the search matched nothing.
        emptyDataPage.visibility = if (filteredCountries.size == 0) View.VISIBLE else View.INVISIBLE
        adapter.notifyDataSetChanged()
    }

    private inner class CountryAdapter : RecyclerView.Adapter<CountryViewHolder>() {

        override fun getItemCount(): Int {
            return filteredCountries.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryViewHolder {
            return CountryViewHolder(
                    inflater.inflate(
                            R.layout.item_trade_raiders_country,
                            parent,
                            false)
            )
        }

        override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
            val item = filteredCountries[position]
            // filterCountries has already removed rows with null countryinfo, so this guard only
            // covers rows that lack it.
            val countryInfo = item.countryinfo ?: return
            CommonUtils.setImage(ApiConfig.resolveImageUrl(countryInfo.ico), holder.countryIcon)
            holder.name.text = AppUtils.pickName(countryInfo.name_chn, countryInfo.name_en)
            // The raw tradevalue is shown through ValueFormatter.
            holder.money.text = ValueFormatter.formatValue(item.tradevalue)
        }
    }

    private inner class CountryViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val countryIcon: SimpleDraweeView = view.findViewById(R.id.icon_country)
        val name: TextView = view.findViewById(R.id.name)
        val money: TextView = view.findViewById(R.id.money)

        init {
            // The handler gets the tapped item from filteredCountries, so it follows the current
            // filter, not the full list.
            CommonUtils.setClick(this, view, filteredCountries) { _, item ->
                val countryInfo = item.countryinfo
                if (countryInfo != null) {
                    // Both names are returned as they are, so the caller can choose the language
                    // itself. The screen then closes with RESULT_OK.
                    if (this@TradeRaidersSelectCountryActivity.isBackData) {
                        val intent = Intent()
                        intent.putExtra("country_code", countryInfo.code)
                        intent.putExtra("country_icon", countryInfo.ico)
                        intent.putExtra("country_name", countryInfo.name_chn)
                        intent.putExtra("country_en_name", countryInfo.name_en)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    } else {
                        // Here the display name is chosen by pickName, and this screen stays open
                        // behind the new one.
                        TradeRaidersActivity.start(
                                this@TradeRaidersSelectCountryActivity,
                                isImport,
                                goods6Code,
                                countryInfo.code,
                                AppUtils.pickName(countryInfo.name_chn, countryInfo.name_en),
                                countryInfo.ico
                        )
                    }
                }
            }
        }
    }
}
