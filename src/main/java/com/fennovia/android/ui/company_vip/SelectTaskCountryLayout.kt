/*
 * Shows a swipe-to-refresh list of countries that can be searched and jumped through by letter,
 * and reports which one the user picks. loadCountries sends the signed-in company code and
 * goodsCode to the trade API and rebuilds allCountries from the reply. Each reply and each edit of
 * the search box runs filterCountries, which copies the matching items into filteredCountries. The
 * letter bar and the list adapter both read filteredCountries. Tapping a row or the all-countries
 * button sends a result through selectCountryNext and then asks the slide controller to hide the
 * panel. onFinishInflate must run before a reply arrives, because filterCountries uses the adapter
 * and letter bar that it sets up.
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

import c.m.d.y7.PushHelper

import com.fennovia.android.R
import com.fennovia.android.bean.CompanyGoodsCodeParam
import com.fennovia.android.bean.TargetMarketBean
import com.facebook.drawee.view.SimpleDraweeView

import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.chat.text.CommonUtils
import app.industry.select.AppUtils
import app.session.AccountManager
import app.ui.recycler.FooterAdapter
import app.ui.sort.LetterIndexer
import app.ui.sort.SortableItem
import app.widget.controls.anim.ControllerProvider
import app.widget.controls.anim.SlideController

import dream.base.http.base2.HttpResult
import dream.base.widget.sort_letter.LetterListView

import retrofit2.Call
import retrofit2.Response

class SelectTaskCountryLayout @JvmOverloads constructor(
    context: android.content.Context,
    attrs: android.util.AttributeSet?
): SwipeRefreshLayout(context, attrs), ControllerProvider {
    /**
     * Receives the chosen country's display name and code. Both are empty strings when the user
     * picks all countries.
     */
    var selectCountryNext: ((countryName: String, countryCode: String) -> Unit)? = null

    override val controller = SlideController(this, 1)

    private lateinit var inflater: LayoutInflater

    private lateinit var adapter: FooterAdapter<CountryViewHolder, CountryAdapter>
    private lateinit var letterListView: LetterListView
    lateinit var searchView: EditText
    /**
     * Sent along with the company code in the request, so set it before calling loadCountries.
     */
    var goodsCode = ""
    private var keyword = ""

    /**
     * Holds the full server list; it is only replaced when a reply succeeds.
     */
    private val allCountries = ArrayList<CountryItem>()
    /**
     * Holds the rows the adapter and letter bar show. It is always a subset of allCountries, in
     * the same order.
     */
    private val filteredCountries = ArrayList<CountryItem>()

    var autoLoad = true
    fun loadCountries() {
        // Without a company code no request is sent, so the refresh spinner is cleared here.
        val companyCode = AccountManager.instance.userData.companyCode ?: run {
            isRefreshing = false
            return
        }
        val param = CompanyGoodsCodeParam(companyCode, goodsCode)
        ApiConfig.tradeApi.getCustomCountry(param).enqueue(object : ResultCallback<TargetMarketBean>() {
            override fun onSuccess(call: Call<TargetMarketBean>?, response: Response<TargetMarketBean>?, result: TargetMarketBean?) {
                val data = result as TargetMarketBean?
                allCountries.clear()
                data?.getDatas()?.forEach { entry ->
                    val info = entry.countryinfo ?: return@forEach
                    val code = info.code ?: return@forEach
                    val name = AppUtils.pickName(info.name_chn, info.name_en)
                    if (name.isNotBlank()) allCountries.add(CountryItem(info.ico, name, code))
                }
                // Reapplies the current keyword, so a search typed before the reload still applies
                // to the new data.
                filterCountries(this@SelectTaskCountryLayout)
            }

            override fun onFinish(success: Boolean, throwable: Throwable?, networkIssue: Boolean) {
                // Stops the spinner here rather than in onSuccess, so it stops whatever the
                // success flag is.
                isRefreshing = false
            }
        })
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        setOnRefreshListener {
            loadCountries()
        }
        // Closes the panel through the controller's visibilityCondition. Nothing happens if that
        // is unset.
        findViewById<View>(R.id.back).setOnClickListener { controller.visibilityCondition?.invoke() }

        searchView = findViewById(R.id.search)
        searchView.addTextChangedListener(object : android.text.TextWatcher {
            override fun afterTextChanged(s: android.text.Editable?) {
                // Trimming makes whitespace-only input count as blank, which shows the full list.
                keyword = s?.toString()?.trim().orEmpty()
                filterCountries(this@SelectTaskCountryLayout)
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        PushHelper.bindClearButton(searchView, findViewById(R.id.clear))

        findViewById<View>(R.id.select_all_country).setOnClickListener {
            selectCountryNext?.invoke("", "")
            controller.visibilityCondition?.invoke()
        }

        inflater = LayoutInflater.from(context)
        val recycleView = findViewById<RecyclerView>(R.id.recycler_view)
        recycleView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        adapter = FooterAdapter(inflater,CountryAdapter())
        recycleView.adapter = adapter
        letterListView = findViewById(R.id.letter_list)
        letterListView.setupWithRecyclerView(recycleView)
        // Turns swipe-to-refresh off while a finger is on the letter bar, so dragging down the
        // letters does not start a reload.
        letterListView.setTouchListener(object : LetterListView.TouchListener {
            override fun onTouch(isTouching: Boolean) {
                isEnabled = !isTouching
            }
        })
    }

    // Rebuilds the visible list from the current keyword, then refreshes the letter index and the adapter.
    private fun filterCountries(layout: SelectTaskCountryLayout) {
        filteredCountries.clear()
        // Matching is a case-insensitive substring test. For example, "AN" keeps "Japan" and
        // "Andorra" but drops "Peru".
        if (keyword.isBlank()) {
            filteredCountries.addAll(allCountries)
        } else {
            allCountries.forEach { item ->
                if (item.getContent().lowercase().contains(keyword.lowercase())) {
                    filteredCountries.add(item)
                }
            }
        }
        // The index is rebuilt from the filtered list, so the letter bar only offers letters that
        // have visible rows.
        letterListView.setLetterListData(LetterIndexer.buildIndex(filteredCountries))
        adapter.notifyDataSetChanged()
    }

    /**
     * content may be null, and getContent then returns an empty string. Such items are never added
     * by loadCountries, because blank names are filtered out there.
     */
    class CountryItem(
        val icon: String?,
        private val content: String?,
        val code: String
    ) : SortableItem() {
        override fun getContent(): String {
            return content.orEmpty()
        }
    }

    private inner class CountryAdapter : RecyclerView.Adapter<CountryViewHolder>() {

        override fun getItemCount(): Int = filteredCountries.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryViewHolder {
            val view = inflater.inflate(R.layout.item_select_client_country,parent,false)
            return CountryViewHolder(view)
        }

        override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
            val item = filteredCountries[position]
            // Shows the letter header only on the first row of each letter group. Other rows set
            // it to GONE so that a recycled view does not keep an old header.
            if (item.isFirstAtLetter) {
                holder.letterView.visibility = View.VISIBLE
                holder.letterView.text = item.letter
            } else {
                holder.letterView.visibility = View.GONE
            }
            // The icon value goes through ApiConfig.resolveApiUrl before the image is loaded into
            // the view.
            CommonUtils.setImage(ApiConfig.resolveApiUrl(item.icon),holder.iconView)
            holder.nameView.text = item.getContent()
        }
    }

    private inner class CountryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val letterView: TextView = itemView.findViewById(R.id.letter)
        val iconView: SimpleDraweeView = itemView.findViewById(R.id.icon_country)
        val nameView: TextView = itemView.findViewById(R.id.name)

        init {
            // The click handler is bound once per holder and gets its item from filteredCountries.
            // It reports the item's name and code, then closes the panel.
            CommonUtils.setClick(this,itemView,filteredCountries) { _, item ->
                selectCountryNext?.invoke(item.getContent(), item.code)
                controller.visibilityCondition?.invoke()
            }
        }
    }

    companion object {
        const val defaultIndex = 0
    }

}
