/*
 * Slide-in panel listing countries for a filter, with pull-to-refresh, a search box, an alphabet
 * index bar and an "all" row. onFinishInflate must run before bind, because bind touches the
 * lateinit views. bind stores trade type, scope, selection and callback, shows the panel, and
 * reloads when its query key changed. requestCountries builds a CountryFromOrderParam from the
 * current fields and enqueues one of two goodsApi calls with a CountryListCallback. Rows read the
 * shared countries list, and choosing a row or "all" updates selectedCode, invokes selectCallback
 * and redraws.
 */
package com.fennovia.android.ui.goods6.country_trader

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.ApiConfig
import app.chat.text.MainHandlerHolder
import app.chat.text.CommonUtils
import app.ui.recycler.FooterAdapter
import app.widget.controls.anim.ControllerProvider
import app.widget.controls.anim.SlideController
import com.fennovia.android.R
import com.fennovia.android.bean.CountryFromOrderParam
import com.fennovia.android.bean.CountryListFromOrderBean
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout
import dream.base.ui.DreamApp
import dream.base.widget.sort_letter.LetterListView
import app.goods.trade.filter.CountryListCallback
import app.goods.trade.filter.FilterRunnable

class SelectCountryLayout(context: Context, attrs: AttributeSet?) : SwipeRefreshLayout(context, attrs), ControllerProvider {

    val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Supplies the panel's show/hide behaviour; its visibilityCondition is what back and the "all"
     * row invoke to close the panel.
     */
    val slideController = SlideController(this, 2)
    /**
     * CountryAdapter is wrapped in a FooterAdapter, so the panel redraws through this outer
     * adapter.
     */
    val adapter = FooterAdapter(inflater, CountryAdapter())
    /**
     * Filled outside this class; CountryAdapter and the row click handler both index into it.
     */
    val countries = ArrayList<CountryListFromOrderBean.Data>()

    lateinit var letterListView: LetterListView
    lateinit var inputView: EditText
    lateinit var iconSelectAllView: ImageView
    lateinit var txtSelectAllView: TextView

    var selectCallback: ((code: String, content: String) -> Unit)? = null
    var dataSourceCode = ""
    var goodsCode = ""
    var dataType = "1"
    var tradeType = "1"
    var companyScope: String? = "1"
    var companyKind: String? = "1"
    /**
     * An empty string means "all" is selected, which drives both the "all" row style and row
     * highlighting.
     */
    var selectedCode = ""

    var searchText = ""
    var lastKey = ""

    override val controller: SlideController get() = slideController

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Pull-to-refresh re-runs the request with the current search text and parameters.
        setOnRefreshListener { requestCountries() }

        val topArea = findViewById<TopWhiteAreaLayout>(R.id.top_area)
        topArea.setBackgroundColor(0)
        topArea.setPadding(0, 0, 0, 0)
        topArea.backView.setOnClickListener { slideController.visibilityCondition?.invoke() }

        inputView = topArea.inputKeyView
        topArea.bindInput(
            R.string.search_country_of_company1,
            SearchInputRunnable(0, this),
            SearchInputRunnable(1, this)
        )

        txtSelectAllView = findViewById(R.id.txt_select_all)
        iconSelectAllView = findViewById(R.id.icon_select_all)

        findViewById<View>(R.id.select_all).setOnClickListener {
            selectCallback?.invoke("", DreamApp.getStr(R.string.all))
            selectedCode = ""
            updateSelectAllStyle()
            adapter.notifyDataSetChanged()
            MainHandlerHolder.mainHandler.postDelayed({ slideController.visibilityCondition?.invoke() }, 200L)
        }

        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter

        letterListView = findViewById(R.id.letter_list)
        letterListView.setupWithRecyclerView(recyclerView)
        // While a finger is on the letter bar, the swipe refresh is disabled so the drag is not
        // read as a pull-down.
        letterListView.setTouchListener(object : LetterListView.TouchListener {
            override fun onTouch(touched: Boolean) {
                this@SelectCountryLayout.isEnabled = !touched
            }
        })
    }

    var skipNextInput = false

    fun bind(
        tradeType: String?,
        companyScope: String?,
        selectCountryCode: String,
        selectNext: (code: String, content: String) -> Unit
    ) {
        // The tradeType argument is stored in companyKind, which picks the endpoint in
        // requestCountries; the tradeType field sent in the request is left unchanged.
        this.companyKind = tradeType
        this.companyScope = companyScope

        val oldSelectedCode = this.selectedCode
        this.selectedCode = selectCountryCode
        this.selectCallback = selectNext

        updateSelectAllStyle()

        // Hint depends on the pair: tradeType "2" with scope "1" gives company3, and any pair
        // outside the four listed, null included, falls back to company1.
        inputView.setHint(
            if (tradeType == "1" && companyScope == "1")
                R.string.search_country_of_company1
            else if (tradeType == "1" && companyScope == "2")
                R.string.search_country_of_company2
            else if (tradeType == "2" && companyScope == "1")
                R.string.search_country_of_company3
            else if (tradeType == "2" && companyScope == "2")
                R.string.search_country_of_company4
            else R.string.search_country_of_company1
        )

        slideController.show()

        // Query key: data type, trade type, company kind and company scope
        val key = "$dataType${this.tradeType}$tradeType$companyScope"
        if (lastKey != key) {
            // A non-empty search box is cleared, and skipNextInput keeps that clear from firing
            // its own search.
            if (!searchText.isBlank()) {
                skipNextInput = true
                searchText = ""
                inputView.setText("")
            }
            countries.clear()
            adapter.notifyDataSetChanged()
            // The load is delayed 240 ms, and the refresh spinner is started together with the
            // request.
            MainHandlerHolder.mainHandler.postDelayed(object : Runnable {
                override fun run() {
                    requestCountries()
                    setRefreshing(true)
                }
            }, 240)
        } else if (oldSelectedCode != selectCountryCode) {
            adapter.notifyDataSetChanged()
        }
    }

    fun updateSelectAllStyle() {
        // The "all" row uses the same two colours as a selected and an unselected country row.
        if (selectedCode == "") {
            iconSelectAllView.visibility = View.VISIBLE
            txtSelectAllView.setTextColor(-16743169)
        } else {
            iconSelectAllView.visibility = View.INVISIBLE
            txtSelectAllView.setTextColor(-13421773)
        }
    }

    fun requestCountries() {
        // Fields are copied into locals so the callback receives exactly the values this request
        // was built from.
        val dataType = dataType
        val tradeType = tradeType
        val companyScope = companyScope
        val param = CountryFromOrderParam(
            dataSourceCode,
            goodsCode,
            dataType,
            tradeType,
            companyScope.orEmpty(),
            searchText
        )
        val companyKind = companyKind
        // Only companyKind "1" uses getComCountrys; anything else, null included, uses
        // getProCountry.
        val call = if (companyKind == "1") {
            ApiConfig.goodsApi.getComCountrys(param)
        } else {
            ApiConfig.goodsApi.getProCountry(param)
        }
        call.enqueue(
            CountryListCallback(
                this,
                dataType,
                tradeType,
                companyKind,
                companyScope
            )
        )
    }

    inner class CountryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int {
            return countries.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder as CountryViewHolder
            val data = countries[position]

            // Only the first entry of each letter group shows its letter header.
            if (data.isFirstAtLetter) {
                holder.letterView.visibility = View.VISIBLE
                holder.letterView.text = data.letter
            } else holder.letterView.visibility = View.GONE

            holder.nameView.text = data.content
            // A row counts as selected when its code equals selectedCode, so an empty selectedCode
            // highlights no row.
            if (data.code == selectedCode) {
                holder.selectedView.visibility = View.VISIBLE
                holder.nameView.setTextColor(-16743169)
            } else {
                holder.selectedView.visibility = View.INVISIBLE
                holder.nameView.setTextColor(-13421773)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val v = inflater.inflate(R.layout.item_select_country, parent, false)
            return CountryViewHolder(v)
        }

    }

    inner class CountryViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val letterView: TextView = v.findViewById(R.id.letter)
        val nameView: TextView = v.findViewById(R.id.name)
        val selectedView: ImageView = v.findViewById(R.id.selected)

        init {
            // Entries with a null code are ignored on click. Otherwise the row becomes the
            // selection, the callback gets its code and content, and a FilterRunnable is posted
            // after 200 ms.
            CommonUtils.setClick(this, v, countries) { _: Int, data: CountryListFromOrderBean.Data ->
                val code = data.code
                if (code != null) {
                    selectCallback?.invoke(code, data.content)
                    this@SelectCountryLayout.selectedCode = code
                    updateSelectAllStyle()
                    adapter.notifyDataSetChanged()
                    MainHandlerHolder.mainHandler.postDelayed(FilterRunnable(this@SelectCountryLayout), 200L)
                }
            }
        }

    }
}
