/*
 * Offers the same searchable, letter-indexed country picker as the client layout, but for
 * exhibitor countries fetched by goodsCode alone. Pull-to-refresh sends the request with a
 * CountryCallback that is given this layout; the search box refilters allCountries into
 * filteredCountries, rebuilds the letter index and redraws the list. Row taps report content and
 * code through selectCountryNext and hide the panel through controller.visibilityCondition, and
 * the back and select-all buttons do the same via ExhibitorsClickHandler. Rows are CountryItem
 * values whose content falls back to an empty string.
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
import app.chat.text.CommonUtils
import app.ui.recycler.FooterAdapter
import app.widget.controls.anim.ControllerProvider
import app.widget.controls.anim.SlideController
import app.ui.sort.LetterIndexer
import app.ui.sort.SortableItem
import app.client.ui.CountryCallback
import c.m.d.y7.PushHelper
import com.fennovia.android.R
import com.fennovia.android.bean.Goods6Param
import com.facebook.drawee.view.SimpleDraweeView
import dream.base.widget.sort_letter.LetterListView
import java.util.Locale

class SelectExhibitorsCountryLayout(context: Context, attrs: AttributeSet?) : SwipeRefreshLayout(context, attrs), ControllerProvider {

    lateinit var inflater: LayoutInflater
    lateinit var searchView: EditText

    /**
     * Row taps send the item's content and code; the select-all path sends two empty strings.
     */
    var selectCountryNext: ((country: String, countryCodes: String) -> Unit)? = null

    lateinit var adapter: FooterAdapter<RecyclerView.ViewHolder, ExhibitorAdapter>
    lateinit var letterListView: LetterListView

    var goodsCode = ""
    var keyword = ""
    /**
     * filterCountries only reads this list and copies matches into filteredCountries, which is
     * cleared and refilled in place so the adapter and click handlers keep the same reference.
     */
    val allCountries = mutableListOf<CountryItem>()
    val filteredCountries = mutableListOf<CountryItem>()

    var active = true
    override val controller = SlideController(this, 1)


    override fun onFinishInflate() {
        super.onFinishInflate()
        // Pull-down is the only load path in this class, since loadCountries is private.
        setOnRefreshListener { loadCountries() }
        findViewById<View>(R.id.back).setOnClickListener(ExhibitorsClickHandler(0, this))
        searchView = findViewById<EditText>(R.id.search).apply {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun afterTextChanged(editable: Editable?) {
                    // Each edit trims the text and refilters at once; whitespace-only input counts
                    // as blank and shows all countries.
                    keyword = editable?.toString()?.trim() ?: ""
                    filterCountries()
                }
            })
        }
        PushHelper.bindClearButton(searchView, findViewById(R.id.clear))
        findViewById<View>(R.id.select_all_country).setOnClickListener(ExhibitorsClickHandler(
            1, this))
        inflater = LayoutInflater.from(context)
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)

        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        adapter = FooterAdapter(inflater, ExhibitorAdapter())
        recyclerView.adapter = adapter
        letterListView = findViewById<LetterListView>(R.id.letter_list).apply {
            setupWithRecyclerView(recyclerView)
            setTouchListener(object : LetterListView.TouchListener {
                override fun onTouch(pressed: Boolean) {
                    // Turns off the refresh gesture while the letter bar is pressed, so index
                    // drags do not trigger a reload.
                    this@SelectExhibitorsCountryLayout.isEnabled = !pressed
                }
            })
        }
    }

    private fun loadCountries() {
        // The response is handed to CountryCallback together with this layout.
        ApiConfig.tradeApi.getExhibitorsCountry(Goods6Param(goodsCode)).enqueue(CountryCallback(this))
    }

    /**
     * Public, unlike loadCountries, so callers holding this layout can refilter after allCountries
     * changes.
     */
    fun filterCountries() {
        filteredCountries.clear()

        if (keyword.isBlank()) {
            filteredCountries.addAll(allCountries)
        } else {
            for (country in allCountries) {
                // content comes from CountryItem.getContent, so a null name becomes "" and never
                // matches a non-blank keyword; e.g. keyword "ia" keeps "India" and "Russia".
                if (keyword.lowercase(Locale.ROOT).let { country.content.lowercase(Locale.ROOT).contains(it) }) {
                    filteredCountries.add(country)
                }
            }
        }

        // Rebuilt from the filtered rows so the letter bar only jumps to visible groups.
        letterListView.setLetterListData(LetterIndexer.buildIndex(filteredCountries))
        adapter.notifyDataSetChanged()
    }

    inner class ExhibitorAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = filteredCountries.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            with(holder as ExhibitorViewHolder) {
                val item = filteredCountries[position]
                // The letter header shows only on a group's first row; GONE collapses it on the
                // rest.
                if (item.isFirstAtLetter) {
                    letterView.visibility = View.VISIBLE
                    letterView.text = item.letter
                } else {
                    letterView.visibility = View.GONE
                }
                CommonUtils.setImage(ApiConfig.resolveApiUrl(item.iconUrl), iconView)
                nameView.text = item.content
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return ExhibitorViewHolder(inflater.inflate(R.layout.item_select_client_country, parent, false))
        }
    }

    inner class ExhibitorViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val letterView = view.findViewById<TextView>(R.id.letter)
        val iconView = view.findViewById<SimpleDraweeView>(R.id.icon_country)
        val nameView = view.findViewById<TextView>(R.id.name)

        init {
            // code is non-null in CountryItem, so every tap reports a selection and then hides the
            // panel, unlike the client layout, where a null code cancels both.
            CommonUtils.setClick(this, view, filteredCountries) { _, item ->
                selectCountryNext?.invoke(item.content, item.code)
                controller.visibilityCondition?.invoke()
            }

        }
    }

    /**
     * Wraps one exhibitor country; name may be null, and getContent maps that to an empty string
     * for filtering and display.
     */
    class CountryItem(val iconUrl: String?, val name: String?, val code: String) : SortableItem() {
        override fun getContent(): String {
            return name ?: ""
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
