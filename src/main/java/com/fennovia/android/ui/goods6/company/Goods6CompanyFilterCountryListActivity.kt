/*
 * Lets the user pick a country row and returns it to the caller as the activity result. onCreate
 * requests the country list with the intent's goods_code and type, both at start and on
 * pull-to-refresh, and hands each response to CountryListCallback. filterCountries rebuilds
 * dataList from allCountries using the search text. It puts allCountryItem first when anything
 * matches, then rebuilds the letter index and refreshes the adapter. Tapping a row sets RESULT_OK
 * with that row's code, name and icon, then finishes.
 */
package com.fennovia.android.ui.goods6.company

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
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
import app.ui.recycler.FooterAdapter
import app.ui.sort.LetterIndexer
import app.chat.text.CommonUtils
import com.fennovia.android.R
import com.fennovia.android.bean.GPIMCLBean
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage
import com.facebook.drawee.view.SimpleDraweeView
import dream.base.ui.DreamApp
import dream.base.widget.sort_letter.LetterListView
import java.util.Locale
import app.goods.country.filter.CountryListCallback
import c.m.d.y7.PushHelper

/**
 * 公司筛选 选择地区
 */
class Goods6CompanyFilterCountryListActivity : BaseActivity() {
    /**
     * Passed unchanged to getGpimcl on every load.
     */
    private var goodsCode: String = ""
    /**
     * Defaults to 1 when the intent has no type extra.
     */
    private var type: Int = 1

    /**
     * Set in onCreate. onCreateViewHolder dereferences it with !!, so rows must not be created
     * before onCreate runs.
     */
    private var inflater: LayoutInflater? = null

    /**
     * FooterAdapter wraps CountryAdapter. filterCountries notifies this wrapper, not the inner
     * adapter.
     */
    private lateinit var adapter: FooterAdapter<CountryViewHolder, CountryAdapter>

    var refreshLayout: SwipeRefreshLayout? = null

    /**
     * filterCountries dereferences this with !!, so it must not run before onCreate assigns the
     * field near the end of view setup.
     */
    private var letterListView: LetterListView? = null

    private lateinit var emptyDataPage: EmptyDataPage


   override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        goodsCode = intent.getStringExtra("goods_code") ?: ""
        type = intent.getIntExtra("type", 1)


        setContentView(R.layout.activity_goods6_company_filter_country_list)
        inflater = LayoutInflater.from(this)

        refreshLayout = setTopWhiteArea(R.string.select_area)
        // Refresh re-requests the whole list with the same goods code and type; there is no paging
        // here.
        refreshLayout?.setOnRefreshListener {
            ApiConfig.goodsApi.getGpimcl(goodsCode, type)
                .enqueue(CountryListCallback(this@Goods6CompanyFilterCountryListActivity))
        }


        val searchView = findViewById<EditText>(R.id.search)
        searchView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Each edit re-filters immediately from allCountries, so no request is sent while the
            // user types.
            override fun afterTextChanged(editable: Editable?) {
                searchKeyword = searchView.text.toString()
                filterCountries(this@Goods6CompanyFilterCountryListActivity)
            }

        })
        PushHelper.bindClearButton(searchView, findViewById(R.id.clear))

        emptyDataPage = findViewById(R.id.empty_page)
        emptyDataPage.setInfo(R.string.search_area_empty)

        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        adapter = FooterAdapter(layoutInflater, CountryAdapter())
        recyclerView.adapter = adapter

        val letterListView = findViewById<LetterListView>(R.id.letter_list)
        letterListView.setNoSelectColor(-0x99999a)
        letterListView.setupWithRecyclerView(recyclerView)
        // While a finger is on the letter bar, pull-to-refresh is disabled, so dragging the index
        // does not start a refresh.
        letterListView.setTouchListener(object : LetterListView.TouchListener {
            override fun onTouch(isTouching: Boolean) {
                refreshLayout?.isEnabled = !isTouching
            }
        })
        this.letterListView = letterListView

        refreshLayout?.isRefreshing = true
        ApiConfig.goodsApi.getGpimcl(goodsCode, type)
            .enqueue(CountryListCallback(this@Goods6CompanyFilterCountryListActivity))
    }

    /**
     * allCountries is the unfiltered source that filterCountries reads. dataList is what the
     * adapter shows, and it is rebuilt from allCountries on every filter.
     */
    val allCountries = ArrayList<GPIMCLBean.Data>()
    private val dataList = ArrayList<GPIMCLBean.Data>()
    /**
     * A single shared row, put at index 0 of dataList whenever the filtered list is non-empty.
     * When it is tapped, its fields become the result extras.
     */
    val allCountryItem = GPIMCLBean.Data()

    private var searchKeyword = ""
    companion object {

       /**
        * Both strings are lowercased with Locale.ROOT before the containment check, so matching
        * ignores case and can hit anywhere in the name: "an" matches both "France" and "Japan". A
        * blank keyword copies every country. allCountryItem is added only after the emptiness
        * check, so a search with no hits shows the empty page and no rows. The letter index is
        * built after that row is added, so it covers exactly the displayed rows.
        */
       fun filterCountries(activity: Goods6CompanyFilterCountryListActivity) {
            activity.dataList.clear()
            if (CommonUtils.isBlank(activity.searchKeyword)) {
                activity.dataList.addAll(activity.allCountries)
            } else {
                for (data in activity.allCountries) {
                    if (data.country.lowercase(Locale.ROOT).contains(
                            activity.searchKeyword.lowercase(Locale.ROOT), ignoreCase = false
                        )
                    ) {
                        activity.dataList.add(data)
                    }
                }
            }
            if (activity.dataList.size > 0) {
                activity.dataList.add(0, activity.allCountryItem)
                activity.emptyDataPage.visibility = View.INVISIBLE
            } else {
                activity.emptyDataPage.visibility = View.VISIBLE
            }

            val sections = LetterIndexer.buildIndex(activity.dataList)
            activity.letterListView!!.setLetterListData(sections)

            activity.adapter.notifyDataSetChanged()
        }
    }


    override fun useLightStatusBar(): Boolean {
        return true
    }

    private inner class CountryAdapter : RecyclerView.Adapter<CountryViewHolder>() {
        override fun getItemCount(): Int {
            return dataList.size
        }

        override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
            val viewHolder = holder
            val item = dataList.get(position)

            // A letter header shows only on the first row of its group, and never for the "#"
            // group.
            if (item.isFirstAtLetter && "#" != item.letter) {
                viewHolder.letterView.visibility = View.VISIBLE
                viewHolder.letterView.text = item.letter
            } else {
                viewHolder.letterView.visibility = View.GONE
            }

            // A blank country name gets no flag and the localized all_area label.
            if (CommonUtils.isBlank(item.country)) {
                // 选择所有国家时, 不显示国家图标, 显示 “所有国家”
                viewHolder.countryIcon.visibility = View.GONE
                viewHolder.countryName.text = DreamApp.getLocalizedString(R.string.all_area)
            } else {
                viewHolder.countryIcon.visibility = View.VISIBLE
                val iconUrl = ApiConfig.resolveApiUrl(item.ico)
                CommonUtils.setImage(iconUrl, viewHolder.countryIcon)
                viewHolder.countryName.text = item.country
            }

            viewHolder.companyCount.text = item.total.toString()

            // The divider is hidden above the start of a new letter group. For example, the last
            // "A" row hides it when the next row begins "B". The final row always shows it.
            if (dataList.size > position + 1) {
                val nextItem = dataList.get(position + 1)
                viewHolder.divider.visibility = if (nextItem.isFirstAtLetter) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            } else {
                viewHolder.divider.visibility = View.VISIBLE
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryViewHolder {
            val view = inflater!!.inflate(R.layout.item_area, parent, false)
            return CountryViewHolder(view)
        }
    }

    private inner class CountryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        val letterView: TextView = itemView.findViewById(R.id.letter)
        val countryIcon: SimpleDraweeView = itemView.findViewById(R.id.icon_country)
        val countryName: TextView = itemView.findViewById(R.id.name)
        val companyCount: TextView = itemView.findViewById(R.id.company_count)
        val divider: View = itemView.findViewById(R.id.line)

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // adapterPosition can be -1 or out of range while the layout changes; such clicks are
            // ignored.
            val pos = adapterPosition
            if (pos < 0 || pos >= dataList.size) {
                return
            }
            val item = dataList.get(pos)
            val intent = Intent()
            intent.putExtra("country_code", item.countryCode)
            intent.putExtra("country_name", item.country)
            intent.putExtra("country_icon", item.ico)
            // The caller receives country_code, country_name and country_icon, taken from the
            // tapped dataList row.
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }
}
