/*
 * Shows a searchable, letter-indexed list of client countries inside a swipe-to-refresh panel that
 * slides via its SlideController. A refresh gesture calls loadCountries, which fetches the list
 * for companyCode and goodsCode, replaces allCountries and runs filterCountries; typing in the
 * search box also runs filterCountries. Filtering rebuilds filteredCountries in place, refreshes
 * the letter index and notifies the adapter, whose rows read filteredCountries by position. Row
 * taps, select-all and back report through selectCountryNext where they apply and then hide the
 * panel via controller.visibilityCondition. Views are looked up in onFinishInflate, so the
 * lateinit fields must not be touched before inflation finishes.
 */
package com.fennovia.android.ui.company_vip

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.chat.text.CommonUtils
import app.ui.recycler.FooterAdapter
import app.widget.controls.anim.ControllerProvider
import app.widget.controls.anim.SlideController
import app.ui.sort.LetterIndexer
import c.m.d.y7.PushHelper
import com.fennovia.android.R
import com.fennovia.android.bean.ClientCountryListBean
import com.fennovia.android.bean.CompanyGoodsCodeParam
import com.facebook.drawee.view.SimpleDraweeView
import dream.base.http.base2.HttpResult
import dream.base.widget.sort_letter.LetterListView
import java.util.Locale
import retrofit2.Call
import retrofit2.Response

class SelectClientCountryLayout(context: Context, attrs: AttributeSet?) : SwipeRefreshLayout(context, attrs), ControllerProvider {

    lateinit var inflater: LayoutInflater
    lateinit var searchView: EditText

    /**
     * Receives the chosen country's content and code; the select-all button passes two empty
     * strings. When null, selections go unreported but the panel still hides.
     */
    var selectCountryNext: ((country: String, countryCodes: String) -> Unit)? = null

    lateinit var adapter: FooterAdapter<RecyclerView.ViewHolder, CountryAdapter>
    lateinit var letterListView: LetterListView

    var companyCode = ""
    var goodsCode = ""
    var keyword = ""
    /**
     * Holds the last server response; filterCountries derives filteredCountries from it.
     */
    val allCountries = mutableListOf<ClientCountryListBean.Data>()
    /**
     * Both lists are val and mutated in place, so the adapter and the click handlers registered in
     * CountryViewHolder keep seeing the current contents.
     */
    val filteredCountries = mutableListOf<ClientCountryListBean.Data>()

    var active = true
    override val controller = SlideController(this, 5)

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Pulling down reloads the list from the server.
        setOnRefreshListener { loadCountries() }
        // DEFAULT_INDEX is 0, which ClientClickHandler treats as back.
        findViewById<View>(R.id.back).setOnClickListener(ClientClickHandler(DEFAULT_INDEX,this))
        searchView = findViewById<EditText>(R.id.search).apply {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun afterTextChanged(editable: Editable?) {
                    // Runs after every edit, so each keystroke refilters; trimming makes a search
                    // of only spaces count as blank, which shows everything.
                    keyword = editable?.toString()?.trim() ?: ""
                    filterCountries()
                }
            })
        }
        PushHelper.bindClearButton(searchView, findViewById(R.id.clear))
        findViewById<View>(R.id.select_all_country).setOnClickListener(ClientClickHandler(
            1,this))
        inflater = LayoutInflater.from(context)
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)

        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        adapter = FooterAdapter(inflater, CountryAdapter())
        recyclerView.adapter = adapter
        letterListView = findViewById<LetterListView>(R.id.letter_list).apply {
            setupWithRecyclerView(recyclerView)
            setTouchListener(object : LetterListView.TouchListener {
                override fun onTouch(pressed: Boolean) {
                    // Disables the swipe-to-refresh gesture while a finger is on the letter bar,
                    // so dragging along the index does not start a reload.
                    this@SelectClientCountryLayout.isEnabled = !pressed
                }
            })
        }
    }

    fun loadCountries() {
        ApiConfig.tradeApi.getCustomCountryList(CompanyGoodsCodeParam(companyCode, goodsCode)).enqueue(object : ResultCallback<ClientCountryListBean>() {
            override fun onSuccess(call: Call<ClientCountryListBean>?, response: Response<ClientCountryListBean>?, result: ClientCountryListBean?) {
                val clientCountryList = result as ClientCountryListBean?
                allCountries.clear()
                // A null result or null datas leaves allCountries empty, so the list clears rather
                // than keeping stale rows.
                clientCountryList?.datas?.let { allCountries.addAll(it) }

                filterCountries()
            }

            override fun onFinish(success: Boolean, error: Throwable?, networkIssue: Boolean) {
                // The success flag is not checked, so the spinner stops whether or not the request
                // worked.
                isRefreshing = false
            }
        })
    }

    private fun filterCountries() {
        filteredCountries.clear()

        // A blank keyword keeps every country in server order; otherwise a case-insensitive
        // substring match on content is used, e.g. keyword "AN" keeps "Japan" and "France" but
        // drops "Peru".
        if (keyword.isBlank()) {
            filteredCountries.addAll(allCountries)
        } else {
            for (country in allCountries) {
                // Every item's content must be non-null here, since !! throws otherwise;
                // Locale.ROOT keeps lowercasing independent of the device language.
                if (keyword.lowercase(Locale.ROOT).let { country.content!!.lowercase(Locale.ROOT).contains(it) }) {
                    filteredCountries.add(country)
                }
            }
        }

        // The index is rebuilt from the filtered list so the letter bar matches only the visible
        // rows.
        letterListView.setLetterListData(LetterIndexer.buildIndex(filteredCountries))
        // Notifies the FooterAdapter wrapper, since that is what the RecyclerView holds, not
        // CountryAdapter directly.
        adapter.notifyDataSetChanged()

    }

    inner class CountryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = filteredCountries.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = filteredCountries[position]
            with(holder as CountryViewHolder) {
                // Only the first row of each letter group shows its header; the others use GONE so
                // the header takes no space.
                if (item.isFirstAtLetter) {
                    letterView.visibility = View.VISIBLE
                    letterView.text = item.letter
                } else {
                    letterView.visibility = View.GONE
                }
                CommonUtils.setImage(ApiConfig.resolveApiUrl(item.ico), iconView)
                nameView.text = item.content
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return CountryViewHolder(inflater.inflate(R.layout.item_select_client_country, parent, false))
        }
    }

    inner class CountryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val letterView = view.findViewById<TextView>(R.id.letter)
        val iconView = view.findViewById<SimpleDraweeView>(R.id.icon_country)
        val nameView = view.findViewById<TextView>(R.id.name)

        init {
            // If the item's code is null, return@setClick leaves the lambda early, so neither the
            // callback nor the hide runs and the panel stays open.
            CommonUtils.setClick(this, view, filteredCountries) { _, item ->
                selectCountryNext?.invoke(item.content, item.code ?: return@setClick)
                controller.visibilityCondition?.invoke()
            }
        }
    }

    companion object {
        /**
         * Mode handed to ClientClickHandler for the back button.
         */
        const val DEFAULT_INDEX = 0
    }
}
