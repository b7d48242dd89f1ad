/*
 * Runs the goods tariff search screen and shows the results in a paged list. Text typed in the top
 * bar becomes searchKeyword. A non-numeric keyword goes to the paged searchQuote call, filtered by
 * the chosen top-level category or subcategory. A numeric keyword of 4 or more digits goes to
 * searchHsCode as a single unpaged lookup. Both paths write into the shared goodsList, which
 * GoodsAdapter renders using nameSearch and keyword. The filter fields are set by the category
 * picker result and by the subcategory chips, and every change to them ends in reloadFirstPageOf.
 */
package com.fennovia.android.ui.search

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.ui.recycler.LoadingViewHolder
import retrofit2.Call
import retrofit2.Response

import com.fennovia.android.R
import com.fennovia.android.bean.SearchGoods10
import com.fennovia.android.bean.SearchGoodsDataBean
import com.fennovia.android.bean.SearchHsCode
import com.fennovia.android.bean.SearchQuote
import com.fennovia.android.bean.SearchTariffDataBean
import app.industry.select.GoodsCode
import com.fennovia.android.common.TariffNavigator
import com.fennovia.android.ui.find_market.GoodsDirectoryActivity
import com.fennovia.android.ui.find_market.GoodsDirectoryEnActivity
import com.fennovia.android.ui.find_market.GoodsType2
import com.fennovia.android.ui.find_market.GoodsTypeData
import com.fennovia.android.ui.login.LoginActivity
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage2
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout

import app.session.AccountManager
import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.base.BaseActivity
import dream.base.ui.DreamApp
import dream.base.utils.EditTextUtils
import dream.base.utils.HighlightUtils
import dream.base.utils.ItemClickBinder
import dream.base.utils.KeyboardUtils
import dream.base.utils.TextUtils2
import dream.base.utils.ToastUtils
import dream.base.widget.recycler_view.BaseRecyclerAdapter
import dream.base.widget.recycler_view.LoadMoreRecyclerView
import app.ui.recycler.OnLoadMoreListener
import dream.base.widget.recycler_view.SpaceItemDecoration

class SearchTariffActivity : BaseActivity() {

    private lateinit var inputKeyView: EditText
    private lateinit var filterView: View
    private lateinit var goodsTypeView: TextView
    private lateinit var recyclerView: LoadMoreRecyclerView
    private lateinit var adapter: GoodsAdapter
    private lateinit var searchHistoryView: SearchHistoryView
    private lateinit var emptyDataPage: EmptyDataPage2
    private lateinit var checkNetworkLayout: CheckNetworkLayout
    private lateinit var progressBar: ProgressBar
    private lateinit var goods2RecyclerView: RecyclerView

    private var selectedView: View? = null
    private lateinit var inflater: LayoutInflater

    /**
     * True when the current list came from the code lookup: rows then highlight the code instead
     * of the name and detail text.
     */
    private var nameSearch: Boolean = false
    /**
     * -1 means no top-level category is chosen; the value is sent to the picker as the "select"
     * extra.
     */
    private var selectedTypeIndex = -1
    private var goodsTypeCode = ""
    private var searchKeyword = ""
    /**
     * 1-based page of the text search; load-more raises it before the request and a failed request
     * puts it back.
     */
    private var page = 1

    //0:全部，即选择一级分类搜索结果 简码是hs_code ;     1：二级分类搜索结果 简码是中文名称
    private var filterType = "0"
    /**
     * Empty means the "all" chip; otherwise it is the subcategory sent as the filter when
     * filterType is "1".
     */
    private var goodsTypeName = ""

    /**
     * Shared by GoodsAdapter for binding and by GoodsHolder's click binding, so it must be changed
     * only before notifyDataSetChanged.
     */
    private val goodsList = mutableListOf<SearchGoods10>()
    private val goods2Adapter = Goods2TypeAdapter()
    /**
     * Holds the "all" entry first, then the subcategories of the selected top-level category.
     */
    private val goods2List = mutableListOf<GoodsType2>()
    /**
     * Text highlighted in rows; it is set only when a response arrives, so rows highlight what was
     * searched rather than what is typed now.
     */
    private var keyword = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_tariff)
        val topArea = findViewById<TopWhiteAreaLayout>(R.id.top_area)
        topArea.setCloseActivity(this)
        inputKeyView = topArea.inputKeyView
        inputKeyView.requestFocus()
        // The first callback reads the trimmed text again and reloads quietly (no toast for a
        // short code); the second reloads with the toast enabled.
        topArea.bindInput(R.string.search_goods_hint, {
            searchKeyword = inputKeyView.text.toString().trim()
            // Must run before the reload so a blank keyword shows history and clears the filters
            // instead of searching.
            refreshSearchState()
            reloadFirstPageOf(false)
        }, { reloadFirstPageOf(true) })


        initTopArea(null, topArea, topArea)

        progressBar = findViewById(R.id.progress)

        findViewById<View>(R.id.select_goods_type).setOnClickListener {
            // Request code 0 is the one onActivityResult checks; the current index lets the picker
            // mark the current choice.
            startActivityForResult(Intent(this, if (DreamApp.isEnglish()) GoodsDirectoryEnActivity::class.java else GoodsDirectoryActivity::class.java)
                    .putExtra("select", selectedTypeIndex), 0)
        }

        filterView = findViewById(R.id.filter)
        goodsTypeView = findViewById(R.id.goods_type)
        // Tapping the category label drops every filter and searches again unfiltered, the same
        // reset refreshSearchState does for a blank keyword.
        goodsTypeView.setOnClickListener {
            goodsTypeView.visibility = View.GONE
            filterView.visibility = View.VISIBLE

            selectedTypeIndex = -1
            goodsTypeCode = ""
            filterType = "0"
            goodsTypeName = ""
            goods2RecyclerView.visibility = View.GONE
            reloadFirstPageOf(true)
        }

        inflater = LayoutInflater.from(this)
        goods2RecyclerView = findViewById(R.id.goods2_category)
        goods2RecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        goods2RecyclerView.adapter = goods2Adapter

        recyclerView = findViewById(R.id.recycler_view)
        recyclerView.addItemDecoration(SpaceItemDecoration(10))
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        adapter = GoodsAdapter(this)
        recyclerView.adapter = adapter
        // The page is raised before the request; onFinish in requestGoodsPage rolls it back if the
        // call fails.
        recyclerView.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                page++
                requestGoodsPage(false)
            }
        })

        searchHistoryView = findViewById(R.id.search_history)
        searchHistoryView.setDataType("search_goods_words")
        // This lambda only fills the field, moves the cursor and hides the keyboard; it sends no
        // request itself.
        searchHistoryView.setOnClickSearchHistoryListener { name: String ->
            inputKeyView.setText(name)
            EditTextUtils.moveCursorToEnd(inputKeyView)
            KeyboardUtils.hideSoftInput(inputKeyView)
        }

        emptyDataPage = findViewById(R.id.empty_page2)
        emptyDataPage.infoView.setText(R.string.search_data_empty)
        checkNetworkLayout = findViewById(R.id.check_network)
        checkNetworkLayout.btn.setOnClickListener { reloadFirstPageOf(true) }

        // At start the keyword is empty, so history is shown and the filters are at their
        // defaults.
        refreshSearchState()
    }

    /**
     * Switches between history mode (blank keyword) and results mode; in history mode it also
     * clears both category levels and hides the chip row, without reloading.
     */
    private fun refreshSearchState() {
        if (searchKeyword.isBlank()) {
            searchHistoryView.setHidden(false)
            goodsTypeView.visibility = View.GONE
            filterView.visibility = View.VISIBLE
            selectedTypeIndex = -1
            goodsTypeCode = ""
            filterType = "0"
            goodsTypeName = ""
            goods2RecyclerView.visibility = View.GONE
        } else {
            searchHistoryView.setHidden(true)
        }
    }

    /**
     * A blank keyword sends nothing and leaves goodsList unchanged.
     */
    private fun reloadFirstPageOf(showTip: Boolean) {
        if (searchKeyword.isBlank()) return
        page = 1
        requestGoodsPage(showTip)
    }

    /**
     * Chooses the request by whether the keyword is numeric: text goes to the paged searchQuote,
     * digits go to the one-shot searchHsCode.
     */
    private fun requestGoodsPage(showTip: Boolean) {
        val sk = searchKeyword
        if (!TextUtils2.isNumeric(sk)) {
            // Captures the requested page so the callbacks can tell the first page from later
            // pages and roll back only their own increment.
            val page = page
            progressBar.visibility = View.VISIBLE

            val sfcode = if ( filterType=="0") goodsTypeCode else goodsTypeName
            // Pages hold 20 items; a full page of 20 is how the code decides more may follow.
            enqueueCall(ApiConfig.searchApi.searchQuote(SearchQuote(sk, page, 20,sfcode,filterType)),
                    object : ResultCallback<SearchTariffDataBean>() {

                        override fun onSuccess(call: Call<SearchTariffDataBean>, response: Response<SearchTariffDataBean>, bean: SearchTariffDataBean?) {
                            // The first page replaces the list and takes firstlevel results,
                            // falling back to secondlevel when firstlevel is empty.
                            if (page==1){
                                var firstLevelEmpty:Boolean;  //一级结果为空时改用二级结果
                                val list1=if ((bean?.datas?.firstlevel ?: emptyList<SearchGoods10>()).isEmpty())
                                {firstLevelEmpty=true;   bean?.datas?.secondlevel ?: emptyList()}
                                else {
                                    firstLevelEmpty=false;  bean?.datas?.firstlevel ?: emptyList() }


                                // categorizeSearchGoods is applied to a mutable copy before the
                                // items go into goodsList.
                                list1.toMutableList().also { GoodsCode.categorizeSearchGoods(it) }.let { list1 ->
                                    goodsList.clear()
                                    goodsList.addAll(list1)
                                    // Hidden first; it is shown again only when both levels came
                                    // back empty.
                                    emptyDataPage.visibility = View.INVISIBLE
                                    // Only a secondlevel first page can page further: with 20
                                    // items the footer goes to LOADING (e.g. 20 items → LOADING,
                                    // 13 → LOAD_SUCCESS), while a firstlevel result always ends
                                    // paging.
                                    if (firstLevelEmpty){
                                        if (goodsList.isEmpty()) { //一级、二级都没搜到
                                            recyclerView.setLoadFinish(LoadingViewHolder.LOAD_EMPTY)
                                            emptyDataPage.visibility = if (goodsList.isEmpty()) View.VISIBLE
                                            else View.INVISIBLE
                                        }else {
                                            if (list1.size == 20) {
                                                recyclerView.setLoadFinish(LoadingViewHolder.LOADING)
                                            } else {
                                                recyclerView.setLoadFinish(LoadingViewHolder.LOAD_SUCCESS)
                                            }
                                        }

                                    }else{
                                        recyclerView.setLoadFinish(LoadingViewHolder.LOAD_SUCCESS)
                                    }
                                    nameSearch = false
                                    // The highlight text is the keyword this request was sent
                                    // with, not whatever is typed now.
                                    keyword = sk
                                    adapter.notifyDataSetChanged()
                                    progressBar.visibility = View.GONE
                                }}else{
                                // Later pages read only secondlevel, matching the rule that only a
                                // secondlevel first page enables load-more.
                                val list1 = bean?.datas?.secondlevel ?: emptyList<SearchGoods10>()
                                list1.toMutableList().also { GoodsCode.categorizeSearchGoods(it) }.let { list1 ->
                                    goodsList.addAll(list1)
                                    if (list1.size == 20) {
                                        recyclerView.setLoadFinish(LoadingViewHolder.LOADING)
                                    } else {
                                        recyclerView.setLoadFinish(LoadingViewHolder.LOAD_SUCCESS)
                                    }
                                    nameSearch = false
                                    keyword = sk
                                    adapter.notifyDataSetChanged()
                                    progressBar.visibility = View.GONE
                                }
                            }


                        }

                        override fun onFinish(success: Boolean, throwable: Throwable?, networkError: Boolean) {
                            super.onFinish(success, throwable, networkError)
                            if (!success) {
                                // Rolls back a failed load-more only if no newer request has moved
                                // the page. For example, a failed page 3 with the field still at 3
                                // sets it to 2; if a reload has meanwhile set it to 1, it stays 1.
                                if (page > 1 && this@SearchTariffActivity.page == page) this@SearchTariffActivity.page = page - 1
                                recyclerView.setLoadFinish(LoadingViewHolder.LOAD_ERROR)
                            }
                            // The retry layout tracks only networkError; it is hidden again after
                            // any call without one, successful or not.
                            checkNetworkLayout.visibility = if (networkError) View.VISIBLE
                            else View.INVISIBLE
                            if (!success) {
                                progressBar.visibility = View.GONE
                            }
                        }
                    })
        } else {
            // Codes shorter than 4 digits send no request; e.g. "851" shows a toast only when
            // showTip is true and otherwise does nothing.
            if (sk.length < 4) {
                if (showTip) {
                    ToastUtils.show(R.string.input_goods_code_min_4)
                }
                return
            }
            progressBar.visibility = View.VISIBLE
            val b: String
            // At most 10 digits are sent: an 11-digit "85171200001" is sent as "8517120000".
            if (sk.length > 10) {
                b = sk.substring(0, 10)
            } else {
                b = sk
            }
            enqueueCall(ApiConfig.searchApi.searchHsCode(SearchHsCode(b)),
                    object : ResultCallback<SearchGoodsDataBean>() {
                        // The code lookup is not paged, so it always replaces the whole list with
                        // the secondlevel items.
                        override fun onSuccess(call: Call<SearchGoodsDataBean>, response: Response<SearchGoodsDataBean>, bean: SearchGoodsDataBean?) {
                            val list = bean?.datas?.secondlevel ?: emptyList<SearchGoods10>()
                            list.toMutableList().also { GoodsCode.categorizeSearchGoods(it) }.let { list ->
                                goodsList.clear()
                                goodsList.addAll(list)
                                emptyDataPage.visibility = if (goodsList.isEmpty()) View.VISIBLE
                                else View.INVISIBLE
                                nameSearch = true
                                // Rows show the code through addGoodsCodeDot2 too, so both texts
                                // are in the same dotted form and the highlight can match.
                                keyword = GoodsCode.addGoodsCodeDot2(b)
                                adapter.notifyDataSetChanged()
                            }
                        }

                        override fun onFinish(success: Boolean, throwable: Throwable?, networkError: Boolean) {
                            super.onFinish(success, throwable, networkError)
                            // Always ends the footer as success, so load-more never fires for a
                            // code lookup; the progress bar is hidden whatever the outcome.
                            recyclerView.setLoadFinish(LoadingViewHolder.LOAD_SUCCESS)
                            checkNetworkLayout.visibility = if (networkError) View.VISIBLE
                            else View.INVISIBLE
                            progressBar.visibility = View.GONE
                        }
                    })
        }
    }

    /**
     * Handles only the category picker (request code 0) with an OK result and data.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 0 && data != null) {
            selectedTypeIndex = data.getIntExtra("select", 0)
            (selectedTypeIndex + 1001).toString().run {
                // Turns the index into a three-digit code for index + 1: index 0 → "1001" → "001",
                // and index 14 → "015".
                goodsTypeCode = substring(1)
            }
            goodsTypeView.text = GoodsTypeData.getGoodsTypeNames()[selectedTypeIndex]
            goodsTypeView.visibility = View.VISIBLE
            filterView.visibility = View.GONE
            // A new top-level category always starts on the "all" subcategory; the chips are
            // rebuilt before the reload so their selection matches.
            filterType = "0"
            goodsTypeName = ""
            refreshGoods2List()
            reloadFirstPageOf(true)
        }
    }

    override fun useLightStatusBar(): Boolean {
        return true
    }

    /**
     * The size check keeps the index inside the subcategory table. The chip row appears only when
     * the category has more than one subcategory, with the "all" entry put in front.
     */
    private fun refreshGoods2List() {
        if (GoodsTypeData.getGoods2TypeLists().size > selectedTypeIndex) {
            val list = GoodsTypeData.getGoods2TypeLists()[selectedTypeIndex]
            if (list.size > 1) {
                goods2RecyclerView.visibility = View.VISIBLE
                goods2List.clear()
                goods2List.add(GoodsTypeData.getAllGoods2Type())
                goods2List.addAll(list)
                goods2Adapter.notifyDataSetChanged()
            } else {
                goods2RecyclerView.visibility = View.GONE
            }
        } else {
            goods2RecyclerView.visibility = View.GONE
        }
    }

    /**
     * Reads goodsList, nameSearch and keyword when each row is bound, so changes to them show only
     * after notifyDataSetChanged.
     */
    inner class GoodsAdapter(context: Context) : BaseRecyclerAdapter(context) {

        override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return createGoodsHolder(parent, viewType)
        }

        override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is GoodsHolder) {
                val goods = goodsList[position]
                val displayCode = GoodsCode.addGoodsCodeDot2(goods.hscode)
                // The code lookup highlights the matched code; the text search highlights the
                // keyword in the name and the detail text.
                if (nameSearch) {
                    holder.hsCodeView.text = HighlightUtils.highlight(DreamApp.getStr(R.string.tariff_goods_code, displayCode),
                            keyword, R.color.color_ec1b1b, false)
                    holder.goodsNameView.text = goods.code_desc
                    holder.goodsDetailView.text = goods.assoc_pro
                } else {
                    holder.hsCodeView.text = DreamApp.getStr(R.string.tariff_goods_code, displayCode)
                    holder.goodsNameView.text = HighlightUtils.highlight(goods.code_desc, keyword, R.color.color_ec1b1b, false)
                    holder.goodsDetailView.text = HighlightUtils.highlight(goods.assoc_pro, keyword, R.color.color_ec1b1b, false)
                }
                holder.goodsCategoryView.text = goods.category
                holder.goods2CategoryView.text = goods.category + " · " + goods.category2
            }
        }

        protected fun createGoodsHolder(parent: ViewGroup, viewType: Int): GoodsHolder {
            return GoodsHolder(inflater.inflate(R.layout.item_tariff_tools, parent, false))
        }

        override fun getDataCount(): Int {
            return goodsList.size
        }
    }

    inner class GoodsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val hsCodeView: TextView = itemView.findViewById(R.id.hs_code)
        val goodsCategoryView: TextView = itemView.findViewById(R.id.goods_category)
        val goodsNameView: TextView = itemView.findViewById(R.id.goods_name)
        val goodsDetailView: TextView = itemView.findViewById(R.id.goods_detail_name)
        val goods2CategoryView: TextView = itemView.findViewById(R.id.goods2_category)

        /**
         * Binding against goodsList gives the click handler the position and item of the tapped
         * row.
         */
        init {
            ItemClickBinder.bind(this, itemView, goodsList) { position: Int, goods: SearchGoods10 ->
                onClickGoods(position, goods)
            }

        }

        /**
         * Logged-in users open the tariff detail, and only then is the keyword saved to history;
         * others are sent to login and nothing is saved.
         */
        private fun onClickGoods(position: Int, goods: SearchGoods10) {
            if (AccountManager.instance.isLoggedIn()) {
                TariffNavigator.openTariffDetail(this@SearchTariffActivity, goods.hscode, goods.code_desc)
                searchHistoryView.addHistory(searchKeyword)
            } else {
                LoginActivity.start(this@SearchTariffActivity)
            }

        }

    }


    /**
     * Draws the subcategory chips from goods2List and works out each chip's selected state from
     * filterType and goodsTypeName.
     */
    inner class Goods2TypeAdapter : RecyclerView.Adapter<Goods2TypeHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Goods2TypeHolder {
            return createGoods2Holder(parent, viewType)
        }

        override fun onBindViewHolder(holder: Goods2TypeHolder, position: Int) {
            bindGoods2Holder(holder, position)
        }

        fun createGoods2Holder(parent: ViewGroup, viewType: Int): Goods2TypeHolder {
            return Goods2TypeHolder(inflater.inflate(R.layout.item_goods2_type, parent, false))
        }


        override fun getItemCount(): Int {
            return goods2List.size
        }

        fun bindGoods2Holder(holder: Goods2TypeHolder, position: Int) {
            val bean = goods2List[position]
            holder.typeView.text = bean.title
            // && binds tighter than ||. The "all" chip (empty typeName) is selected under
            // filterType "0"; under "1" the chip whose typeName equals goodsTypeName is selected.
            val selected = filterType == "0" && bean.typeName == "" || (filterType == "1" && goodsTypeName == bean.typeName)
            holder.typeView.isSelected = selected
            if (selected) {
                // Remembers the selected chip so the next chip click can clear it.
                selectedView = holder.typeView
            }
        }
    }

    inner class Goods2TypeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val typeView: TextView = itemView.findViewById(R.id.type)

        init {
            ItemClickBinder.bind(this, typeView, goods2List) { position: Int, bean: GoodsType2 ->
                onClickType(position, bean)
            }
        }

        private fun onClickType(position: Int, bean: GoodsType2) {

            // An empty typeName marks the "all" chip, which returns to the top-level code filter;
            // any other chip filters by its name.
            filterType = if (bean.typeName == "") "0" else "1"
                goodsTypeName = bean.typeName
                reloadFirstPageOf(true)
                if (selectedView != null) {
                    selectedView!!.isSelected = false
                }
                typeView.isSelected = true
                selectedView = typeView

                // left + right is twice the chip's centre. For a chip spanning 300..500 in a
                // 400-wide row, the centre is 400 and px = 400 − 200 = 200, which scrolls the chip
                // to the middle.
                val left = itemView.left + itemView.right
                val px = left / 2 - goods2RecyclerView.width / 2
                goods2RecyclerView.smoothScrollBy(px, 0)


        }
    }
}
