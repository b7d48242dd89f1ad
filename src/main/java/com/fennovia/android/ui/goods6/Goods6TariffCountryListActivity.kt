/*
 * Shows a searchable, letter-indexed list of target countries for one goods code, fetched from the
 * trade API, and opens tariff goods screens from it. onCreate reads the intent extras, wires the
 * views and calls requestData. Its success callback refills allCountries, and filterCountries then
 * rebuilds filteredCountries and the letter index, which the adapter reads. Search edits also run
 * filterCountries, so allCountries is the full fetched set and filteredCountries the shown subset.
 * The China tariff entry and the retry button both go through TariffClickListener, whose integer
 * mode picks the action.
 */
package com.fennovia.android.ui.goods6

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
import com.fennovia.android.bean.RaidersTargetCountryListBean.CountryInfo
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout

import dream.base.http.base2.HttpResult
import dream.base.widget.sort_letter.LetterListView

import java.util.ArrayList

import retrofit2.Call
import retrofit2.Response

import c.m.d.y7.PushHelper
import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.base.BaseActivity
import app.chat.text.CommonUtils
import app.chat.text.TextChangeWatcher
import app.ui.sort.LetterIndexer

class Goods6TariffCountryListActivity : BaseActivity() {

    private var goods6Code = ""
    /** 选购模式 **/
    private var buyMode = false

    private lateinit var refreshLayout : SwipeRefreshLayout
    private lateinit var letterListView: LetterListView
    private lateinit var inflater : LayoutInflater

    private lateinit var checkNetworkLayout : CheckNetworkLayout

    private lateinit var adapter : CountryAdapter

    private val filteredCountries = ArrayList<CountryInfo>()

    private var searchKeyword = ""

    private val allCountries = ArrayList<CountryInfo>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods6_tariff_country_list)

        // Defaults to an empty string when the extra is absent; it is sent in the request and
        // passed on to both detail screens.
        goods6Code = intent.getStringExtra("goods6_code") ?: ""
        // In buy mode the row's vip view is hidden and a row tap opens the country tariff list;
        // otherwise a row tap does nothing.
        buyMode = intent.getBooleanExtra("is_buy", false)

        refreshLayout = findViewById(R.id.refresh_layout)
        // A pull gesture shows the spinner itself, so requestData is bound directly here, unlike
        // the manual paths below that set isRefreshing first.
        refreshLayout.setOnRefreshListener(::requestData)

        inflater = layoutInflater

        val topWhiteAreaLayout = findViewById<TopWhiteAreaLayout>(R.id.top_area).apply {
            setCloseActivity(this@Goods6TariffCountryListActivity)
            setTitle(R.string.sea_tariff)
        }

        initRefreshLayout(refreshLayout, topWhiteAreaLayout, topWhiteAreaLayout)

        findViewById<EditText>(R.id.search).apply {
            addTextChangedListener(TextChangeWatcher(this) {
                searchKeyword = it
                filterCountries()
            })
            PushHelper.bindClearButton(this, this@Goods6TariffCountryListActivity.findViewById<View>(R.id.clear))
        }


        // Mode 0 opens the China tariff goods list for the current goods code.
        findViewById<View>(R.id.china_tariff).setOnClickListener(TariffClickListener(0, this))

        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(this@Goods6TariffCountryListActivity).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
            adapter = CountryAdapter().also { this@Goods6TariffCountryListActivity.adapter = it }
        }
        letterListView = findViewById(R.id.letter_list)
        letterListView.setupWithRecyclerView(recyclerView)
        // While a finger is on the letter bar, pull-to-refresh is disabled so that dragging the
        // index does not also start a reload.
        letterListView.setTouchListener(object: LetterListView.TouchListener {
            override fun onTouch(isTouching: Boolean) {
                refreshLayout.isEnabled = !isTouching
            }
        })

        checkNetworkLayout = findViewById(R.id.check_network)
        checkNetworkLayout.setBottomWeight(1)
        // Mode 1 is the retry action: it shows the spinner, then requests again.
        checkNetworkLayout.btn.setOnClickListener(TariffClickListener(1, this))

        // Setting isRefreshing in code does not fire the refresh listener, so the first load is
        // started explicitly.
        refreshLayout.isRefreshing = true
        requestData()
    }

    fun requestData() {
        val params = Goods6Param3(
            goods6Code,
            "1",
            "1"
        )

        // allCountries is cleared before parsing, so a null result or a null datas list leaves the
        // list empty rather than stale.
        enqueueCall(ApiConfig.tradeApi.getRaidersTargetCountryList(params), object : ResultCallback<HttpResult>() {
            override fun onSuccess(
                call: Call<HttpResult>?,
                response: Response<HttpResult>?,
                result: HttpResult?
            ) {
                val bean = result as RaidersTargetCountryListBean?

                allCountries.clear()

                // Entries with a null countryinfo are dropped first, then null codes and the three
                // excluded codes; for example codes JPN, CHN, null and HKG leave only JPN.
                bean?.datas?.map { it.countryinfo }?.filterNotNull()?.filter { item ->
                    when (item.code) {
                        // 排除中国大陆、香港、澳门
                        null, "CHN", "MAC", "HKG" -> {
                            false
                        }

                        else -> {
                            true
                        }

                    }
                }?.let { allCountries += it }

                // Re-applies the current keyword, so a refresh during a search keeps the filtered
                // view.
                filterCountries()
            }

            override fun onFinish(isSuccess: Boolean, error: Throwable?, isNetworkError: Boolean) {
                refreshLayout.isRefreshing = false
                // The network notice appears only for network errors; any other outcome hides it,
                // and this handler never touches the lists.
                checkNetworkLayout.visibility = if (isNetworkError) {
                    View.VISIBLE
                } else {
                    View.INVISIBLE
                }
            }

        })

    }

    private fun filterCountries() {
        filteredCountries.clear()
        // A blank keyword, whether empty or only spaces, shows every country. Otherwise the match
        // is a case-sensitive substring of name_chn. A null name is treated as empty, so it never
        // matches a non-blank keyword.
        if (!searchKeyword.isBlank()) {
            filteredCountries += allCountries.filter { (it.name_chn ?: "").contains(searchKeyword, false) }
        } else {
            filteredCountries += allCountries
        }
        // The index is rebuilt from the filtered list on each pass, so the letter bar follows the
        // rows currently shown.
        letterListView.setLetterListData(LetterIndexer.buildIndex(filteredCountries))

        adapter.notifyDataSetChanged()
    }

    override fun useLightStatusBar(): Boolean {
        return true
    }

    /**
     * target is typed Any and cast per mode; both call sites pass this activity.
     */
    private class TariffClickListener(private val mode: Int, private val target: Any): View.OnClickListener {
        override fun onClick(view: View?) {
            when (mode) {
                0 -> {
                    val activity = target as Goods6TariffCountryListActivity
                    val _goos6Code = activity.goods6Code
                    val intent = Intent(activity, ChinaTariffGoodsListActivity::class.java)
                    // The China list reads the code as its string parameter (string_param1).
                    intent.putExtra("string_param1", _goos6Code)
                    activity.startActivity(intent)
                }

                1 -> {
                    (target as Goods6TariffCountryListActivity).refreshLayout.isRefreshing = true
                    target.requestData()
                }
            }
        }
    }

    private inner class CountryAdapter : RecyclerView.Adapter<CountryViewHolder>() {

        override fun getItemCount(): Int {
            return filteredCountries.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryViewHolder {
            return CountryViewHolder(inflater.inflate(R.layout.item_tariff_country, parent, false))
        }

        override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
            val info = filteredCountries[position]
            // Only the first row of a letter group shows the header letter; the other rows
            // collapse it with GONE.
            if (info.isFirstAtLetter) {
                holder.letterView.visibility = View.VISIBLE
                holder.letterView.text = info.letter
            } else {
                holder.letterView.visibility = View.GONE
            }
            holder.nameView.text = info.content
            holder.vipView.visibility = if (buyMode) View.INVISIBLE else View.VISIBLE
        }
    }

    private inner class CountryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val letterView : TextView = itemView.findViewById(R.id.letter)
        val nameView : TextView = itemView.findViewById(R.id.name)
        val vipView : View = itemView.findViewById(R.id.company_vip)
        init {
            // The clicked item is looked up in filteredCountries, so it matches what the row
            // currently displays.
            CommonUtils.setClick(this, itemView, filteredCountries) { _, info ->
                val activity = this@Goods6TariffCountryListActivity
                if (activity.buyMode) {
                    val goods6Code = activity.goods6Code
                    // A row without a country code starts nothing.
                    val countryCode = info.code ?: return@setClick
                    val intent = Intent(activity, CountryTariffGoodsListActivity::class.java)
                    intent.putExtra("goods6_code", goods6Code)
                    intent.putExtra("country_code", countryCode)
                    intent.putExtra("type", "1")
                    activity.startActivity(intent)
                }
            }
        }
    }
}
