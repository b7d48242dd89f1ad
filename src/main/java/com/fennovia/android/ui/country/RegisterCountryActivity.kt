/*
 * Shows a searchable, letter-indexed list of countries with their phone codes and returns the
 * tapped code to the caller. The country list is requested through `enqueueCall` with a
 * `RegisterCountryCallback` that receives this activity, and the request is sent at start-up, on
 * pull-to-refresh and on the network-retry button. The full list is kept in `allCountries`.
 * `filterCountries` copies the matching entries into `filteredCountries` from that list and the
 * current `searchKeyword`. The adapter and click handler read only `filteredCountries`, so a row's
 * position always refers to that filtered list.
 */
package com.fennovia.android.ui.country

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
import app.api.ApiConfig
import app.base.BaseActivity
import app.ui.sort.LetterIndexer
import com.fennovia.android.R
import com.fennovia.android.bean.AllCountryNumberBean
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import app.country.RegisterCountryCallback
import c.m.d.y7.PushHelper.bindClearButton
import c.m.d.y7.PushHelper.listenText
import dream.base.widget.sort_letter.LetterListView

class RegisterCountryActivity : BaseActivity() {
    companion object {
        const val DEFAULT_CODE = 0

        private fun getRefreshLayout(activity: RegisterCountryActivity): SwipeRefreshLayout {
            return activity.refreshLayout
        }

        /**
         * Rebuilds the visible list from scratch. A blank keyword copies every country, and any
         * other keyword keeps countries whose name contains it, ignoring case and skipping null
         * names; for example "an" keeps both "Japan" and "Andorra". The letter bar is then rebuilt
         * from the filtered list, and the whole adapter is refreshed because rows may be added,
         * removed or reordered.
         */
        fun filterCountries(activity: RegisterCountryActivity) {
            activity.filteredCountries.clear()
            val searchKey = activity.searchKeyword
            if (searchKey.isBlank()) {
                activity.filteredCountries.addAll(activity.allCountries)
            } else {
                for (countryData in activity.allCountries) {
                    val name = countryData.name
                    if (name != null && name.contains(searchKey, true)) {
                        activity.filteredCountries.add(countryData)
                    }
                }
            }

            activity.letterListView.setLetterListData(LetterIndexer.buildIndex(activity.filteredCountries))
            activity.adapter.notifyDataSetChanged()
        }
    }

    private lateinit var inflater: LayoutInflater
    lateinit var refreshLayout: SwipeRefreshLayout
    lateinit var checkNetworkLayout: CheckNetworkLayout
    private lateinit var letterListView: LetterListView
    private val adapter = CountryAdapter()
    /**
     * Unfiltered source list that `filterCountries` reads; unlike the filtered list it is public.
     */
    val allCountries = ArrayList<AllCountryNumberBean.Data>()
    /**
     * Exactly what the adapter shows, so adapter positions index into this list.
     */
    private val filteredCountries = ArrayList<AllCountryNumberBean.Data>()
    private var searchKeyword = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_country)
        inflater = layoutInflater

        refreshLayout = initTopAreaById(R.string.phone_num_area)
        refreshLayout.setOnRefreshListener {
            enqueueCall(ApiConfig.tradeApi.getAllCountryCode(), RegisterCountryCallback(this))
        }

        val searchEdit  = findViewById<EditText>(R.id.search_area)
        bindClearButton(searchEdit, findViewById(R.id.clear))
        // Every text change stores the new keyword and re-filters immediately, so the list follows
        // each keystroke.
        listenText(searchEdit) {
            searchKeyword = it
            filterCountries(this)
        }

        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter

        // init letter list view
        letterListView = findViewById(R.id.letter_list)
        letterListView.setupWithRecyclerView(recyclerView)
        // While the letter bar is touched, pull-to-refresh is disabled so a drag on the bar is not
        // taken as a refresh gesture; it is re-enabled on release.
        letterListView.touchListener = object : LetterListView.TouchListener {
            override fun onTouch(touching: Boolean) {
                val enable = !touching
                // Writes the enabled flag only when it actually changes, since touch callbacks can
                // repeat the same state.
                if (getRefreshLayout(this@RegisterCountryActivity).isEnabled != enable) {
                    getRefreshLayout(this@RegisterCountryActivity).isEnabled = enable
                }
            }
        }

        checkNetworkLayout = findViewById(R.id.check_network)
        // The retry button sends the same request as start-up and shows the refresh spinner while
        // it runs.
        checkNetworkLayout.getBtn().setOnClickListener {
            enqueueCall(ApiConfig.tradeApi.getAllCountryCode(), RegisterCountryCallback(this))
            getRefreshLayout(this).isRefreshing = true
        }

        // Initial load, with the spinner turned on so the empty list is shown as loading.
        enqueueCall(ApiConfig.tradeApi.getAllCountryCode(), RegisterCountryCallback(this))
        refreshLayout.isRefreshing = true
    }

    override fun useLightStatusBar(): Boolean {
        return true
    }

    private inner class CountryAdapter : RecyclerView.Adapter<CountryViewHolder>() {

        override fun getItemCount(): Int {
            return filteredCountries.size
        }

        override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
            val countryData = filteredCountries[position]
            // A letter header appears only on the row flagged as the first of its letter; every
            // other row hides it with GONE so no blank space remains.
            if (countryData.isFirstAtLetter) {
                holder.letterView.visibility = View.VISIBLE
                holder.letterView.text = countryData.letter
            } else {
                holder.letterView.visibility = View.GONE
            }

            holder.nameView.text = countryData.name
            // A null phone code displays as a bare "+".
            holder.numView.text = "+" + (countryData.phone_code ?: "")
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryViewHolder {
            val view = inflater.inflate(R.layout.item_register_country, parent, false)
            return CountryViewHolder(view)
        }
    }

    private inner class CountryViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val letterView = v.findViewById<TextView>(R.id.letter)
        val nameView = v.findViewById<TextView>(R.id.country_name)
        val numView = v.findViewById<TextView>(R.id.country_num)

        init {
            v.setOnClickListener {
                // `adapterPosition` can be -1 or stale while the list is re-filtered, so the click
                // is ignored unless it falls inside the current filtered list.
                val pos = adapterPosition
                if (pos in 0 until filteredCountries.size) {
                    val phoneCode = filteredCountries[pos].phone_code
                    // The result intent is built with the phone code as its action string, using
                    // the literal "86" when the code is null, and the activity then closes.
                    setResult(Activity.RESULT_OK, Intent(phoneCode ?: "86"))
                    finish()
                }
            }
        }
    }
}
