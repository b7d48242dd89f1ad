/*
 * Country phone code picker that downloads the country list, filters it by the search text, groups
 * it by letter for a side index and returns the tapped country's code to the caller. loadCountries
 * fills allCountries, and filterCountries rebuilds filteredCountries from it. Both the adapter and
 * the letter index read filteredCountries, so every change to the data or the search text goes
 * through filterCountries. The first load starts in onCreate, and pull-to-refresh and the network
 * retry button repeat it.
 */
package com.fennovia.android.ui.all_country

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
import com.fennovia.android.bean.AllCountryNumberBean
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout
import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.base.BaseActivity
import dream.base.utils.ClearButtonUtils
import dream.base.utils.TextChangeUtils
import dream.base.widget.sort_letter.LetterListView
import dream.base.widget.sort_letter.LetterSorter
import retrofit2.Call
import retrofit2.Response

class RegisterCountryActivity : BaseActivity() {

    private lateinit var inflater: LayoutInflater
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var checkNetworkLayout: CheckNetworkLayout
    private lateinit var letterListView: LetterListView

    private val countryAdapter = CountryAdapter()

    /**
     * Full list from the server. filteredCountries is the subset on screen and is rebuilt in
     * place, so the adapter always reads the same list object.
     */
    private val allCountries = mutableListOf<AllCountryNumberBean.Data>()
    private val filteredCountries = mutableListOf<AllCountryNumberBean.Data>()

    private var searchText = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_country)

        inflater = layoutInflater

        refreshLayout = findViewById(R.id.refresh_layout)
        refreshLayout.setOnRefreshListener {
            loadCountries()
        }

        val top_area = findViewById<TopWhiteAreaLayout>(R.id.top_area)
        top_area.setTitle(R.string.phone_num_area)
        top_area.setCloseActivity(this)
        initTopArea(refreshLayout, top_area, top_area)

        val searchArea = findViewById<EditText>(R.id.search_area)
        ClearButtonUtils.bind(searchArea, findViewById(R.id.clear))
        TextChangeUtils.addListener(searchArea) {
            searchText = it
            filterCountries()
        }

        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.adapter = countryAdapter

        letterListView = findViewById(R.id.letter_list)
        letterListView.setupWithRecyclerView(recyclerView)
        // Keeps refreshLayout.isEnabled the opposite of the flag the letter index reports, so a
        // true flag turns pull-to-refresh off. It writes only when the value would change.
        letterListView.setTouchListener {
            if (refreshLayout.isEnabled == it) {
                refreshLayout.isEnabled = !it
            }
        }

        checkNetworkLayout = findViewById(R.id.check_network)
        checkNetworkLayout.btn.setOnClickListener {
            loadCountries()
        }

        loadCountries()
        // The spinner is turned on by hand for this first, non-gesture load. onFinish turns it
        // off.
        refreshLayout.isRefreshing = true
    }

    private fun loadCountries() {
        val server = ApiConfig.tradeApi
        enqueueCall(server.getAllCountryCode(), object : ResultCallback<AllCountryNumberBean>() {

            override fun onSuccess(call: Call<AllCountryNumberBean>?, response: Response<AllCountryNumberBean>?, bean: AllCountryNumberBean?) {
                allCountries.run {
                    clear()
                    // If the response has no datas, this return leaves onSuccess after clear() has
                    // run. The full list is then empty, but filterCountries is skipped, so the
                    // screen keeps showing the previous rows.
                    addAll(bean?.datas ?: return)
                }
                filterCountries()
            }

            override fun onFinish(success: Boolean, error: Throwable?, showCheckNetwork: Boolean) {
                super.onFinish(success, error, showCheckNetwork)
                refreshLayout.isRefreshing = false
                checkNetworkLayout.visibility = if (showCheckNetwork) View.VISIBLE else View.INVISIBLE
            }

        })
    }

    private fun filterCountries() {
        filteredCountries.clear()
        if (searchText.isBlank()) {
            filteredCountries.addAll(allCountries)
        } else {
            allCountries.forEach {
                // Matching is a case-insensitive substring test on the name, so "chi" matches
                // "China". A country with a null name never matches.
                if (it.name?.contains(searchText, true) == true) {
                    filteredCountries.add(it)
                }
            }
        }
        // The letter data is rebuilt before notifyDataSetChanged, so the index matches the rows
        // being redrawn.
        letterListView.setLetterListData(LetterSorter.sortByLetter(filteredCountries))
        countryAdapter.notifyDataSetChanged()
    }

    override fun isTopAreaEnabled() = true

    inner class CountryAdapter : RecyclerView.Adapter<CountryViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryViewHolder {
            val view = inflater.inflate(R.layout.item_register_country, parent, false)
            return CountryViewHolder(view)
        }

        override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
            val country = filteredCountries[position]

            // Only the first country in each letter group shows the letter header. The others use
            // GONE so the header takes no height.
            if (country.isFirstAtLetter) {
                holder.letterView.visibility = View.VISIBLE
                holder.letterView.text = country.letter
            } else {
                holder.letterView.visibility = View.GONE
            }

            holder.nameView.text = country.name
            // A missing phone code shows as a bare "+".
            holder.numberView.text = "+" + (country.phone_code ?: "")
        }

        override fun getItemCount() = filteredCountries.size

    }

    inner class CountryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val letterView: TextView = itemView.findViewById(R.id.letter)
        val nameView: TextView = itemView.findViewById(R.id.country_name)
        val numberView: TextView = itemView.findViewById(R.id.country_num)

        init {
            itemView.setOnClickListener {
                // The range check skips clicks that arrive while the holder is not bound, when
                // adapterPosition is NO_POSITION (-1), or after the list has shrunk.
                val index = adapterPosition
                if (index in filteredCountries.indices) {
                    val phoneCode = filteredCountries[index].phone_code
                    // The selected phone code is returned as the result intent's action
                    setResult(RESULT_OK, Intent(phoneCode ?: "86"))
                    // A null phone code is sent back as "86", and the picker closes right after
                    // setting the result.
                    finish()
                }
            }
        }

    }

}
