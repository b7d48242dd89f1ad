/*
 * Shows a searchable, letter-indexed list of countries and opens CountryTraderActivity for a
 * tapped one, while subclasses supply the data through requestData. The full list lives in
 * allCountries. filterCountries copies the entries that match the current search text into
 * filteredCountries, which both the adapter and the letter index read. Text edits, pull-to-refresh
 * and the retry button are wired in onCreate, so filterCountries may only run after onCreate has
 * set letterListView.
 */
package app.trade.country

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.ApiConfig
import app.base.BaseActivity
import app.chat.text.CommonUtils
import c.m.d.y7.PushHelper
import app.ui.sort.LetterIndexer
import com.fennovia.android.R
import com.fennovia.android.bean.DataSourceCountry
import com.fennovia.android.ui.goods6.country_trader.CountryTraderActivity
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.facebook.drawee.view.SimpleDraweeView
import dream.base.widget.sort_letter.LetterListView

abstract class BaseCountryListActivity : BaseActivity() {

    /**
     * Set in onCreate and used by the adapter to inflate rows, so no row view can be created
     * before then.
     */
    protected lateinit var inflater: LayoutInflater

    val refreshLayout: SwipeRefreshLayout by lazy { findViewById(R.id.refresh_layout) as SwipeRefreshLayout }

    protected val checkNetworkLayout: CheckNetworkLayout by lazy { findViewById(R.id.check_network) as CheckNetworkLayout }

    private val recyclerView: RecyclerView by lazy { findViewById(R.id.recycler_view) as RecyclerView }

    protected lateinit var letterListView: LetterListView

    private val adapter = CountryAdapter()

    /**
     * Passed unchanged to CountryTraderActivity on each tap, and stays empty unless a subclass
     * assigns it.
     */
    protected var sourceType = ""

    /**
     * The adapter never reads this list directly, so new data put here shows up only after a
     * filterCountries call.
     */
    protected val allCountries = ArrayList<DataSourceCountry>()

    private val filteredCountries = ArrayList<DataSourceCountry>()

    private var searchText = ""

    override fun useLightStatusBar() = true

    abstract fun requestData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_data_source)
        inflater = layoutInflater

        refreshLayout.setOnRefreshListener { requestData() }

        val etSearch = findViewById(R.id.search_area) as EditText
        PushHelper.bindClearButton(etSearch, findViewById(R.id.clear))
        PushHelper.listenText(etSearch) { string ->
            searchText = string
            filterCountries()
        }

        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter
        letterListView = findViewById(R.id.letter_list) as LetterListView
        letterListView.setupWithRecyclerView(recyclerView)
        // While a finger is on the letter bar, pull-to-refresh is off so that dragging the index
        // does not start a refresh; it turns back on when the touch ends.
        letterListView.setTouchListener(object : LetterListView.TouchListener {
            override fun onTouch(touch: Boolean) {
                if (refreshLayout.isEnabled == touch) {
                    refreshLayout.isEnabled = !touch
                }
            }
        })

        checkNetworkLayout.getBtn().setOnClickListener {
            requestData()
            refreshLayout.isRefreshing = true
        }

        // The spinner shows at once, but onCreate itself does not call requestData.
        refreshLayout.isRefreshing = true
    }

    fun filterCountries() {
        filteredCountries.clear()
        // Whitespace-only text counts as blank and shows everything; otherwise a case-insensitive
        // substring test on content applies, so "an" keeps both Japan and Canada.
        if (searchText.isBlank()) {
            filteredCountries += allCountries
        } else {
            allCountries.filterTo(filteredCountries) { it.content.contains(searchText, ignoreCase = true) }
        }

        // The index is rebuilt from the filtered list so that its letters match what the adapter
        // now shows.
        letterListView.setLetterListData(LetterIndexer.buildIndex(filteredCountries))
        adapter.notifyDataSetChanged()
    }

    private inner class CountryAdapter : RecyclerView.Adapter<CountryViewHolder>() {
        override fun getItemCount(): Int {
            return filteredCountries.size
        }

        override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
            val item = filteredCountries[position]

            // Only the first item of each letter group shows the header, and hiding it otherwise
            // keeps a recycled view from showing a stale letter.
            if (item.isFirstAtLetter) {
                holder.letterView.visibility = View.VISIBLE
                holder.letterView.text = item.letter
            } else {
                holder.letterView.visibility = View.GONE
            }

            val icoUrl = ApiConfig.resolveApiUrl(item.ico)
            CommonUtils.setImage(icoUrl, holder.iconView)
            holder.nameView.text = item.content
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryViewHolder {
            val view = inflater.inflate(R.layout.item_data_source_exchange_country, parent, false)
            return CountryViewHolder(view)
        }
    }

    private inner class CountryViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        internal val letterView = view.findViewById(R.id.letter) as TextView
        internal val iconView = view.findViewById(R.id.icon_country) as SimpleDraweeView
        internal val nameView = view.findViewById(R.id.country_name) as TextView

        init {
            // Bound once per holder together with filteredCountries; a tapped item whose code is
            // null does nothing.
            CommonUtils.setClick(this, view, filteredCountries) { _, item ->
                val code = item.code ?: return@setClick
                val name = item.content
                CountryTraderActivity.start(this@BaseCountryListActivity, sourceType, code, name)
            }
        }
    }
}
