/*
 * Runs a tariff search by keyword, which can be narrowed by a goods category chosen in a directory
 * screen and by a subcategory chip. Typing, picking a category, tapping a chip and retrying all go
 * through restartSearch. For a blank keyword, restartSearch clears the list; otherwise it resets
 * to page 1 and calls loadResults, which scrolling then calls again for later pages. Each request
 * takes a new requestSeq value, and any reply whose value is no longer current is dropped. Search
 * history shows only while the keyword is blank, and a keyword is added to it when one of its
 * results is opened.
 */
package com.fennovia.android.ui.tariff

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.base.BaseActivity
import app.session.SearchHistory
import app.ui.recycler.LoadMoreAdapter
import app.ui.recycler.LoadingViewHolder
import app.ui.recycler.OnLoadMoreListener
import app.chat.text.CommonUtils
import app.chat.text.DimenUtils
import app.core.util.RegexUtils

import app.industry.select.GoodsCode
import app.industry.select.TypeKey
import common.main.feature.route.PageLauncher
import c.m.d.y7.PushHelper

import com.fennovia.android.R
import com.fennovia.android.bean.SearchHs10ProductBean
import com.fennovia.android.bean.SearchHs10ProductParams
import com.fennovia.android.ui.goods_directory.GoodsDirectoryActivity
import com.fennovia.android.ui.goods_directory.GoodsDirectoryEnActivity
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage2
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout

import dream.base.http.base2.HttpResult
import dream.base.ui.DreamApp
import dream.base.widget.flow_layout.FlowView
import dream.base.widget.flow_layout.TxtFlowView
import dream.base.widget.recycler_view.LoadMoreRecyclerView

import retrofit2.Call
import retrofit2.Response

class SearchTariffActivity : BaseActivity() {

    lateinit var inputGoodsView: EditText //输入框
    lateinit var searchHistoryManager: SearchHistory //历史搜索
    lateinit var searchHistoryLayout: View

    lateinit var searchHistoryView: FlowView //历史搜索

    /**
     * Set by refreshHistoryFlow when the history words do not all fit in the collapsed area, and
     * an expand arrow slot is then added.
     */
    var hasMoreHistory = false

    /**
     * Flipped by the arrow; when true, refreshHistoryFlow shows all capped words instead of only
     * those before the break.
     */
    var historyExpanded = false //历史搜索

    lateinit var filterView: View
    lateinit var goodsTypeView: TextView

    lateinit var goods2RecyclerView: TxtFlowView
    /**
     * The chip currently marked selected, kept so the next click can unmark it.
     */
    var selectedGoods2View: View? = null
    /**
     * Holds the chip row's entries in the order of its labels. Index 0 is GoodsCode.allType and
     * the category's subcategories follow.
     */
    var goods2Types = ArrayList<TypeKey>()

    lateinit var progressLayout: View
    lateinit var recyclerView: LoadMoreRecyclerView
    lateinit var adapter: GoodsAdapter
    lateinit var emptyDataPage: EmptyDataPage2

    lateinit var checkNetworkLayout: CheckNetworkLayout


    override fun useLightStatusBar() = true

    /**
     * Tells the adapter which field to highlight: the code when true, the description when false.
     * Set only when a page arrives.
     */
    var codeSearch = false

    var keyword = ""
    var searchHistory = ArrayList<String>()

    /**
     * One-based page number sent with each request; page 1 replaces the list and later pages
     * append to it.
     */
    var page = 1
    var results = ArrayList<SearchHs10ProductBean.Data>()

    var highlightKey = ""
    /**
     * Incremented for every request and for every blank-keyword reset. Callbacks compare it with
     * their captured value to ignore replies from requests that are no longer current.
     */
    var requestSeq = 0 //列表请求序列

    /**
     * -1 means no category is chosen; otherwise it indexes GoodsCode.allGoodsCategory.
     */
    var selectedTypeIndex = -1

    var selectedTypeCode = ""
    /**
     * The goods code actually sent to the server: the category's three-digit code, or a
     * subcategory code when a chip supplies one.
     */
    var searchGoodsCode = ""


    /**
     * Receives the directory screen's choice, which is started with request code 0, and rebuilds
     * the category filter from it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        if (requestCode == 0 && data != null) {
            // The next line turns the picked index into a three-digit code. Index 4 gives 4 + 1 +
            // 1000 = 1005, and the substring from position 1 is "005"; index 0 gives "001". A
            // missing extra falls back to DEFAULT_INDEX.
            selectedTypeIndex = data.getIntExtra("select", DEFAULT_INDEX)
            //转为三位编码，不足补零
            selectedTypeCode = ((selectedTypeIndex + 1) + 1000).toString().substring(1)
            // Until a chip is clicked, the whole category is the search filter.
            searchGoodsCode = selectedTypeCode
            goodsTypeView.text = GoodsCode.allGoodsCategory[selectedTypeIndex]
            goodsTypeView.visibility = View.VISIBLE
            filterView.visibility = View.GONE

            // When goodsTypeList has no entry at this index, the category is treated as having no
            // subcategories.
            val goods2List =
                if (GoodsCode.goodsTypeList.size > selectedTypeIndex) GoodsCode.goodsTypeList[selectedTypeIndex]
                else emptyList()
            // The chip row appears only for two or more subcategories; with one or none it stays
            // hidden and only the category code filters.
            if (goods2List.size > 1) {
                goods2RecyclerView.visibility = View.VISIBLE

                goods2Types.clear()
                // The "all" entry is placed first. If a clicked entry has a null or blank code,
                // the click handler falls back to the category code.
                goods2Types.add(GoodsCode.allType)
                goods2Types.addAll(goods2List)
                goods2RecyclerView.setInfoList(goods2Types.map { it.name })

                // Marks chip 0 so the row starts on the whole-category choice.
                selectedGoods2View = goods2RecyclerView.getChildAt(DEFAULT_INDEX)
                selectedGoods2View?.isSelected = true
            } else {
                goods2RecyclerView.visibility = View.GONE
                selectedGoods2View = null
            }

            restartSearch()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_tariff)
        val inflater = LayoutInflater.from(this@SearchTariffActivity)

        //区域管理-开始------------------------------
        val topWhiteAreaLayout = findViewById<TopWhiteAreaLayout>(R.id.top_area)
        topWhiteAreaLayout.setActivityBack(this)  //返回上一页
        // The input view is kept so history tags can write into it and its text can be read as the
        // keyword.
        inputGoodsView = topWhiteAreaLayout.inputKeyView
        inputGoodsView.requestFocus() // inputGoodsView初始聚焦
        // The first callback reads and trims the keyword before searching; the second only reruns
        // the search with the current state.
        topWhiteAreaLayout.bindInput(R.string.search_goods_hint, {
            keyword = inputGoodsView.text.toString().trim()
            // A blank keyword also drops the category and subcategory filters and hides the empty
            // and network pages, so the history area is the main content.
            if (keyword.isBlank()) {
                goodsTypeView.visibility = View.GONE
                filterView.visibility = View.VISIBLE
                selectedTypeIndex = -1
                selectedTypeCode = ""
                searchGoodsCode = ""

                goods2RecyclerView.visibility = View.GONE
                selectedGoods2View = null

                emptyDataPage.visibility = View.INVISIBLE
                checkNetworkLayout.visibility = View.INVISIBLE
            }

            updateHistoryVisibility()
            restartSearch()
        }, {
            restartSearch()
        })
        applyTopPadding(null, topWhiteAreaLayout, topWhiteAreaLayout)
        //区域管理-结束------------------------------


        //搜索历史区域-开始------------------------------
        searchHistoryManager = SearchHistory("search_tariff")
        searchHistoryLayout = findViewById(R.id.search_history_layout)
        searchHistoryView = findViewById(R.id.search_history)
        searchHistoryView.setHorizontalInterval(10)
        searchHistoryView.setVerticalInterval(10)
        searchHistoryView.setProvider(object : FlowView.ItemProvider {

            override fun getCount(): Int {
                // The extra slot after the last word holds the expand arrow that createView
                // builds.
                return if (hasMoreHistory) searchHistory.size + 1 //刚好需要 +1
                else searchHistory.size
            }

            override fun createView(position: Int): View {
                return if (position < searchHistory.size) createHistoryTag(searchHistory[position], true)
                else createExpandArrow(true)
            }
        })

        // The first refresh decides whether the area shows at all and how many tags fit before the
        // arrow.
        updateHistoryVisibility()
        refreshHistoryFlow()

        //清空历史搜索
        findViewById<View>(R.id.clear_search_history).setOnClickListener {
            // updateHistoryVisibility then re-checks wordList, so the area hides once it is empty.
            searchHistoryManager.clear()
            updateHistoryVisibility()
        }

        //选择货品种类
        findViewById<View>(R.id.select_goods_type).setOnClickListener {
            // The directory screen is picked by app language. The current index is passed along,
            // and the answer comes back in onActivityResult under request code 0.
            val i =
                if (DreamApp.isNonChinese()) Intent(this@SearchTariffActivity, GoodsDirectoryEnActivity::class.java)
                else Intent(this@SearchTariffActivity, GoodsDirectoryActivity::class.java)
            i.putExtra("select", selectedTypeIndex)
            startActivityForResult(i, 0)
        }
        //搜索历史区域-结束------------------------------


        //区域预选-开始------------------------------
        filterView = findViewById(R.id.filter)
        goodsTypeView = findViewById(R.id.goods_type)
        // Tapping the shown category name removes both category and subcategory filters and
        // searches again without them.
        goodsTypeView.setOnClickListener {
            filterView.visibility = View.VISIBLE
            goodsTypeView.visibility = View.GONE

            selectedTypeIndex = -1
            selectedTypeCode = ""
            searchGoodsCode = ""

            goods2RecyclerView.visibility = View.GONE
            selectedGoods2View = null

            restartSearch()
        }

        goods2RecyclerView = findViewById(R.id.goods2_category)
        goods2RecyclerView.setItemColorStateList(resources.getColorStateList(R.color.xml_goods_type_txt))
        goods2RecyclerView.setItemTxtSize(12f)
        goods2RecyclerView.setItemBackground(R.drawable.pressed_f5_0084ff_corner100) //背景
        goods2RecyclerView.setHorizontalInterval(10) // 设置水平间距
        goods2RecyclerView.setVerticalInterval(8) //  设置垂直间距

        goods2RecyclerView.setItemPadding(9f, 6f, 9f, 7f)
        goods2RecyclerView.setCreateItemListener(TxtItemStyler)

        goods2RecyclerView.setListener(object : TxtFlowView.ItemClickListener {
            override fun onItemClick(clickView: TextView, position: Int, info: String) {
                // The position indexes goods2Types, which is in the same order as the chip labels.
                // For example, chip 0 with a blank code leads to searchGoodsCode =
                // selectedTypeCode, such as "005".
                searchGoodsCode = goods2Types[position].code.orEmpty()
                if (searchGoodsCode.isBlank()) searchGoodsCode = selectedTypeCode
                restartSearch()

                // The selection mark moves only after the new search has been started.
                selectedGoods2View?.isSelected = false
                clickView.isSelected = true
                selectedGoods2View = clickView
            }
        })


        //区域预选-结束------------------------------

        //搜索列表-开始------------------------------
        progressLayout = findViewById(R.id.progress_layout)
        recyclerView = findViewById(R.id.search_list)
        recyclerView.setLayoutManager(LinearLayoutManager(this, RecyclerView.VERTICAL, false))
        adapter = GoodsAdapter(this)
        recyclerView.setAdapter(adapter) //设置适配器provider
        recyclerView.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                // While the first-page spinner is visible, load-more calls are ignored, so page
                // cannot advance during an initial load.
                if (progressLayout.visibility == View.VISIBLE) return
                page++
                loadResults()
            }
        })


        //空列表的视图
        emptyDataPage = findViewById(R.id.empty_page2)
        emptyDataPage.infoView.setText(R.string.search_data_empty)

        checkNetworkLayout = findViewById(R.id.check_network)


        // Retry reruns from page 1 with the current keyword and filters.
        checkNetworkLayout.btn.setOnClickListener {
            restartSearch()
        }
        //搜索列表-结束------------------------------
    }


    /**
     * History shows only when the keyword is blank and at least one word is stored.
     */
    fun updateHistoryVisibility() {
        val hasHistory = keyword.isBlank() && searchHistoryManager.wordList.isNotEmpty()
        searchHistoryLayout.visibility = if (hasHistory) View.VISIBLE else View.GONE
    }

    /**
     * Measurement copies are built with canClick false, so only the arrow actually displayed
     * toggles historyExpanded and redraws the flow.
     */
    fun createExpandArrow(canClick: Boolean): ImageView {
        val expandArrow = ImageView(this@SearchTariffActivity)
        expandArrow.setImageResource(if (historyExpanded) R.drawable.icon_arrow_up else R.drawable.icon_arrow_down)
        expandArrow.setPadding(
            DimenUtils.size12Dp,
            DimenUtils.size10Dp,
            DimenUtils.size12Dp,
            DimenUtils.size10Dp
        )
        if (canClick) {
            //点击-展开收起
            expandArrow.setOnClickListener {
                historyExpanded = !historyExpanded
                refreshHistoryFlow()
            }
        }
        return expandArrow
    }

    /**
     * Builds one pill-styled history word. Only the displayed copies are clickable; a tap copies
     * the word into the input, moves the cursor to the end and hides the keyboard.
     */
    fun createHistoryTag(item: String, canClick: Boolean): TextView {
        val historyTag = TextView(this@SearchTariffActivity)
        historyTag.setBackgroundResource(R.drawable.pressed_f5_d9d9d9_corner100)
        historyTag.textSize = 13f
        historyTag.setTextColor(0xFF666666.toInt())
        historyTag.setPadding(
            DimenUtils.dpToPx(13f),
            DimenUtils.dpToPx(6f),
            DimenUtils.dpToPx(13f),
            DimenUtils.dpToPx(6f)
        )
        historyTag.minWidth = DimenUtils.dpToPx(50f)
        historyTag.gravity = Gravity.CENTER
        historyTag.text = item

        if (canClick) {
            historyTag.setOnClickListener {
                inputGoodsView.setText(item)

                PushHelper.moveCursorToEnd(inputGoodsView)
                CommonUtils.hideSoftInput(inputGoodsView)
            }
        }
        return historyTag
    }

    /**
     * Fetches one page of 20 items. The keyword, page and sequence value are captured in locals so
     * the callbacks act on this request's values even if the fields change first.
     */
    fun loadResults() {
        val curKey = keyword
        // "1" marks the keyword as a code when it fully matches RegexUtils.codePattern; the same
        // flag later sets codeSearch.
        val code_flag = if (RegexUtils.codePattern.matcher(curKey).matches()) "1" else "0"
        val page = page
        val seq = ++requestSeq
        // Only the first page uses the full spinner; later pages rely on the list's load-more
        // footer.
        if (page == 1) progressLayout.visibility = View.VISIBLE

        val params = SearchHs10ProductParams(curKey, code_flag, searchGoodsCode, page, 20)
        val call = ApiConfig.searchApi.searchHs10Product(params)
        enqueueCall(call, object : ResultCallback<SearchHs10ProductBean>() {

            override fun onFinish(success: Boolean, error: Throwable?, showNetworkError: Boolean) {
                // Replies to superseded requests leave the footer, network page and spinner
                // untouched.
                if (seq != requestSeq) return
                if (!success) recyclerView.setLoadFinish(LoadingViewHolder.LOAD_ERROR)
                checkNetworkLayout.visibility = if (showNetworkError) View.VISIBLE else View.INVISIBLE
                if (page == 1) progressLayout.visibility = View.GONE
            }

            override fun onSuccess(call: Call<SearchHs10ProductBean>?, response: Response<SearchHs10ProductBean>?, bean: SearchHs10ProductBean?) {
                if (seq != requestSeq) return

                val results = bean?.datas ?: emptyList()
                // Any page whose size is not exactly 20 counts as the last. For example, 13 items
                // show the LOAD_SUCCESS footer, while 20 items keep LOADING so scrolling can ask
                // for the next page.
                val isLast = results.size != 20

                // Old results stay visible during a restart and are replaced only when page 1
                // arrives.
                if (page == 1) this@SearchTariffActivity.results.clear()
                this@SearchTariffActivity.results.addAll(results)

                emptyDataPage.visibility = View.INVISIBLE
                if (this@SearchTariffActivity.results.isEmpty()) {
                    emptyDataPage.visibility = View.VISIBLE
                    recyclerView.setLoadFinish(LoadingViewHolder.GONE) //   没有数据
                } else if (isLast) {
                    recyclerView.setLoadFinish(LoadingViewHolder.LOAD_SUCCESS) //  没有更多数据
                } else {
                    recyclerView.setLoadFinish(LoadingViewHolder.LOADING) // 加载完成
                }

                adapter.notifyDataSetChanged()

                // Set after notifyDataSetChanged; the rebinding that call schedules reads these
                // new values.
                codeSearch = code_flag == "1"
                // A code keyword is reformatted with addGoodsCodeDot2 so it matches the dotted
                // codes shown in the rows.
                highlightKey = if (codeSearch) GoodsCode.addGoodsCodeDot2(curKey) else curKey
            }
        })
    }

    /**
     * Starts over from the current keyword and filters. A blank keyword increments requestSeq so
     * any reply still in flight is discarded, then empties the list without querying.
     */
    fun restartSearch() {
        if (keyword.isBlank()) {
            requestSeq++
            progressLayout.visibility = View.GONE
            results.clear()
            adapter.notifyDataSetChanged()
            recyclerView.setLoadFinish(LoadingViewHolder.GONE) // 没有数据
        } else {
            page = 1
            loadResults()
        }
    }

    /**
     * Rebuilds the visible history list from at most the first 30 stored words. It does nothing
     * when the store is empty.
     */
    fun refreshHistoryFlow() {
        if (searchHistoryManager.wordList.isEmpty()) return

        searchHistory.clear()

        val itemsTemp = ArrayList<String>()
        if (searchHistoryManager.wordList.size > 30) itemsTemp.addAll(searchHistoryManager.wordList.subList(0, 30))
        else itemsTemp.addAll(searchHistoryManager.wordList)


        // Off-screen tag and arrow views are built only so findBreakIndex can measure them against
        // the screen width with a padding of 2.
        val views = ArrayList<View>()
        for (k in itemsTemp) {
            views.add(createHistoryTag(k, false))
        }
        val expand = createExpandArrow(false)
        val screenWidth = DimenUtils.getScreenWidth()
        val padding = 2
        val breakIndex = searchHistoryView.findBreakIndex(screenWidth, padding, views, expand)


        // For example, with 12 words and breakIndex 7, the collapsed state shows 7 tags plus the
        // arrow (getCount 8) and the expanded state shows all 12 plus the arrow. When everything
        // fits, no arrow is shown.
        if (breakIndex < itemsTemp.size) {
            hasMoreHistory = true
            if (historyExpanded) {
                searchHistory.addAll(itemsTemp)
            } else {
                searchHistory.addAll(itemsTemp.subList(0, breakIndex))
            }
        } else {
            hasMoreHistory = false
            searchHistory.addAll(itemsTemp)
        }

        searchHistoryView.refreshViews()
    }


    /**
     * Gives every subcategory chip a 46dp minimum width with centered text.
     */
    private object TxtItemStyler : TxtFlowView.ItemCreateListener {
        override fun onItemCreated(textView: TextView, position: Int) {
            textView.minWidth = DimenUtils.dpToPx(46f)
            textView.gravity = Gravity.CENTER
        }
    }


    /**
     * Holds the code and name views of one result row.
     */
    inner class GoodsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val goodsCodeView: TextView = itemView.findViewById(R.id.goods_code)
        val goodsNameView: TextView = itemView.findViewById(R.id.goods_name)

        init {
            // Tapping a row opens the tax page for its hscode and description, then stores the
            // current keyword in history and refreshes the flow.
            CommonUtils.setClick(this, itemView, results) { pos, data ->

                PageLauncher.openTaxPage(this@SearchTariffActivity, data.hscode, data.code_desc)

                searchHistoryManager.add(keyword)
                refreshHistoryFlow()
            }
        }

    }

    /**
     * Serves results as the data rows, while LoadMoreAdapter handles the footer.
     */
    inner class GoodsAdapter(act: Context) : LoadMoreAdapter(act) {
        override fun getDataCount(): Int {
            return results.size
        }

        override fun bindDataViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val data = results[position]
            if (holder is GoodsViewHolder) {
                // The code is shown as "HS " plus the dotted form. Code searches highlight inside
                // it; keyword searches highlight inside the description instead.
                val goodsCode = "HS " + GoodsCode.addGoodsCodeDot2(data.hscode)
                holder.goodsCodeView.text =
                    if (codeSearch) CommonUtils.highlightKeyword(goodsCode, highlightKey, R.color.color_ec1b1b, false)
                    else goodsCode
                holder.goodsNameView.text =
                    if (codeSearch) data.code_desc
                    else CommonUtils.highlightKeyword(data.code_desc, highlightKey, R.color.color_ec1b1b, false)
            }
        }

        override fun createDataViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val itemView = inflater.inflate(R.layout.item_search_tariff, parent, false)
            return GoodsViewHolder(itemView)
        }

    }

    companion object {
        /**
         * Used both as the fallback category index and as the position of the initially selected
         * chip.
         */
        const val DEFAULT_INDEX = 0
    }
}
