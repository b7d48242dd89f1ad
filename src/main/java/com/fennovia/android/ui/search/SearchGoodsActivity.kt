/*
 * Runs a goods search screen: a keyword or numeric code typed in the top bar is sent to one of two
 * search APIs, and a paged, mixed list of six-digit and ten-digit goods results is shown. While
 * the box is empty, the screen shows search history tags (two lines, with an arrow to expand) and
 * a list of recommended goods instead. A category from the goods directory, plus an optional
 * subcategory chip, narrows keyword searches. Each search bumps searchSequence, and callbacks drop
 * any response that is no longer the latest. Parsed lists go to an updater that runs on a new
 * Thread. Tapping a result opens a demand search or a goods home screen, or returns the code to
 * the caller when started with "back_goods".
 */
package com.fennovia.android.ui.search

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.ui.recycler.LoadingViewHolder
import c.m.d.y7.PushHelper
import app.industry.select.AppUtils
import app.industry.select.TypeKey
import app.search.SearchGoodsResultUpdater
import app.search.SearchGoodsUpdater
import app.search.SearchKeywordUpdater
import app.ui.actions.GoodsAssocTask
import app.ui.actions.GoodsKeywordTask

import com.fennovia.android.R
import com.fennovia.android.bean.RecommendGoods6Bean
import com.fennovia.android.bean.SearchGoods10
import com.fennovia.android.bean.SearchGoods6
import com.fennovia.android.bean.SearchGoodsDataBean
import com.fennovia.android.bean.SearchHsCode
import com.fennovia.android.bean.SearchQuote
import com.fennovia.android.ui.demand.SearchDemandActivity
import com.fennovia.android.ui.goods6.Goods6HomeActivity
import com.fennovia.android.ui.goods_directory.GoodsDirectoryActivity
import com.fennovia.android.ui.goods_directory.GoodsDirectoryEnActivity
import com.fennovia.android.ui.login.LoginActivity
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage2
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout
import com.facebook.drawee.view.SimpleDraweeView

import dream.base.ui.DreamApp
import dream.base.widget.flow_layout.FlowView
import dream.base.widget.flow_layout.TxtFlowView
import dream.base.widget.recycler_view.LoadMoreRecyclerView

import app.session.AccountManager
import app.session.SearchHistory
import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.base.BaseActivity
import app.core.util.RegexUtils
import app.chat.text.CommonUtils
import app.chat.text.DimenUtils
import app.ui.recycler.LoadMoreAdapter
import app.ui.recycler.OnLoadMoreListener
import app.ui.recycler.ThinDividerDecoration

import retrofit2.Call
import retrofit2.Response

class SearchGoodsActivity : BaseActivity() {

    override fun useLightStatusBar(): Boolean {
        return true
    }

    /**
     * Owned by the top bar; its trimmed text becomes keyword in the first input Runnable.
     */
    private lateinit var inputGoodsView: EditText
    private lateinit var searchHistoryAndRecommendView: View

    /**
     * Words are added only when a search result is tapped, and the clear button removes them all.
     */
    private lateinit var searchHistoryManager: SearchHistory

    private lateinit var searchHistoryTitleView: View
    private lateinit var searchHistoryView: FlowView

    /**
     * The subcategory chip that is currently highlighted, kept so the next chip tap can deselect
     * it; null when no chip row is shown.
     */
    private var selectedGoods2View: View? = null

    private lateinit var inflater: LayoutInflater

    private lateinit var recommendGoodsAdapter: RecommendGoodsAdapter
    /**
     * Backing list for recommendGoodsAdapter, read by position in onBindViewHolder and in the
     * holder's click handler.
     */
    lateinit var recommendGoods: MutableList<RecommendGoods6Bean.Data>
    private lateinit var refreshRecommendIcon: ImageView

    lateinit var progressLayout: View
    private lateinit var filterView: View
    private lateinit var goodsTypeView: TextView
    private lateinit var goods2RecyclerView: TxtFlowView
    lateinit var recyclerView: LoadMoreRecyclerView
    private lateinit var searchResultAdapter: SearchResultAdapter
    lateinit var emptyDataPage: EmptyDataPage2

    private lateinit var checkNetworkLayout: CheckNetworkLayout

    /**
     * Same order as the chips in goods2RecyclerView, so a chip position indexes straight into it;
     * position 0 is AppUtils.allType.
     */
    private val goods2Types: MutableList<TypeKey> = mutableListOf()
    private var keyword = ""
    /**
     * Index from the goods directory, or -1 when no category filter is active; also sent back to
     * the directory as "select".
     */
    private var selectedTypeIndex = -1
    /**
     * Two-digit category code derived in onActivityResult; empty when no category is chosen.
     */
    private var selectedTypeCode = ""
    /**
     * "0" means send selectedTypeCode as the search code, and "1" means send goods2Keyword; the
     * value is also passed to SearchQuote.
     */
    private var goods2Code = "0"
    private var goods2Keyword = ""
    /**
     * One-based page of the keyword search; reset to 1 for every new search and rolled back when a
     * later page fails.
     */
    private var currentPage = 1

    /**
     * Holds SearchGoods6 and SearchGoods10 items together; SearchResultAdapter picks the row
     * layout from each item's class.
     */
    val searchResults: MutableList<Any?> = mutableListOf()
    /**
     * Read on every bind to colour matches; set from outside this class.
     */
    var highlightKeyword = ""
    /**
     * When true, the highlight goes on the code line, and otherwise it goes on the description
     * text.
     */
    var isKeywordHighlighted = false

    /**
     * True when the capped history does not fit in two lines, which adds an arrow slot to the flow
     * view's count.
     */
    private var hasMoreHistory = false
    private var isHistoryExpanded = false
    /**
     * The words the history flow view draws, rebuilt by refreshSearchHistory.
     */
    private var visibleHistoryWords: MutableList<String> = mutableListOf()

    // Incremented per request so that stale responses can be ignored
    private var searchSequence = 0

    /**
     * Checked before isBackForGoods, so a demand search wins when both extras are set.
     */
    private var isSearchDemand = false
    private var isBackForGoods = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_goods)

        // Both flags are read once here and only steer what a result or recommendation click does.
        isSearchDemand = intent.getBooleanExtra("search_demand", false)
        isBackForGoods = intent.getBooleanExtra("back_goods", false)

        val topAreaLayout = findViewById<TopWhiteAreaLayout>(R.id.top_area)
        topAreaLayout.setActivityBack(this)
        inputGoodsView = topAreaLayout.inputKeyView
        inputGoodsView.requestFocus()
        // The first Runnable relies on views that are assigned further down in onCreate, so it
        // must not fire before onCreate finishes. A blank keyword clears every category filter and
        // shows history again. Any keyword then goes through searchIfKeywordNotEmpty without an
        // error toast, while the second Runnable searches with the toast.
        topAreaLayout.bindInput(R.string.search_goods_hint, Runnable {
            keyword = inputGoodsView.text.toString().trim()
            if (keyword.isBlank()) {
                searchHistoryAndRecommendView.visibility = View.VISIBLE
                refreshSearchHistory()
                goodsTypeView.visibility = View.GONE
                filterView.visibility = View.VISIBLE

                selectedTypeIndex = -1
                selectedTypeCode = ""
                goods2Code = "0"
                goods2Keyword = ""
                goods2RecyclerView.visibility = View.GONE
                selectedGoods2View = null
            } else {
                // INVISIBLE rather than GONE, so the panel keeps its layout space while results
                // show.
                searchHistoryAndRecommendView.visibility = View.INVISIBLE
            }
            searchIfKeywordNotEmpty(false)
        }, Runnable {
            searchIfKeywordNotEmpty(true)
        })

        applyTopPadding(null, topAreaLayout, topAreaLayout)

        searchHistoryAndRecommendView = findViewById(R.id.search_history_and_recommend)
        searchHistoryManager = SearchHistory("search_goods_words")
        searchHistoryTitleView = findViewById(R.id.search_history_title)
        searchHistoryView = findViewById(R.id.search_history)
        searchHistoryView.setHorizontalInterval(10)
        searchHistoryView.setVerticalInterval(10)
        // getCount adds one extra position for the expand/collapse arrow when hasMoreHistory is
        // set. createView turns every position past the words into that arrow; for example, 9
        // visible words give 10 views, the last being the arrow.
        searchHistoryView.setProvider(object : FlowView.ItemProvider {
            override fun getCount(): Int {
                if (hasMoreHistory) {
                    return visibleHistoryWords.size + 1
                }
                return visibleHistoryWords.size
            }

            override fun createView(position: Int): View? {
                return if (position < visibleHistoryWords.size) {
                    createHistoryTag(visibleHistoryWords[position], true)
                } else {
                    createArrowView(true)
                }
            }

        })

        // Must run after searchHistoryView has its provider, because refreshSearchHistory ends
        // with refreshViews.
        refreshSearchHistory()

        findViewById<View>(R.id.clear_search_history).setOnClickListener {
            searchHistoryManager.clear()
            refreshSearchHistory()
        }

        // Channel check; the recommendations are hidden on huawei when the flag is set
        findViewById<View>(R.id.recommend_goods_layout).visibility =
            if ("oppo" == "huawei" && DreamApp.getEnabledFlag()) View.INVISIBLE else View.VISIBLE
        refreshRecommendIcon = findViewById(R.id.icon_refresh_recommend_goods)
        findViewById<View>(R.id.refresh_recommend_goods).setOnClickListener {
            refreshRecommendGoods()
        }
        recommendGoods = mutableListOf()
        recommendGoodsAdapter = RecommendGoodsAdapter()

        // Runs before the RecyclerView below gets its adapter; the response is handed on through
        // the callback, not bound here.
        refreshRecommendGoods()

        val recommendGoodsView = findViewById<RecyclerView>(R.id.recommend_goods)
        recommendGoodsView.layoutManager = LinearLayoutManager(this)
        recommendGoodsView.addItemDecoration(ThinDividerDecoration())
        recommendGoodsView.adapter = recommendGoodsAdapter

        progressLayout = findViewById(R.id.progress_layout)

        // Picks the English or the default directory screen; the pick comes back through
        // onActivityResult with request code 0.
        findViewById<View>(R.id.select_goods_type).setOnClickListener {
            val intent = if (DreamApp.isEnglish()) {
                Intent(this@SearchGoodsActivity, GoodsDirectoryEnActivity::class.java)
            } else {
                Intent(this@SearchGoodsActivity, GoodsDirectoryActivity::class.java)
            }

            startActivityForResult(intent.putExtra("select", selectedTypeIndex), 0)
        }

        filterView = findViewById(R.id.filter)

        goodsTypeView = findViewById(R.id.goods_type)
        // The visible category label acts as a clear button: tapping it drops the category and
        // subcategory filters and searches again from page 1.
        goodsTypeView.setOnClickListener {
            filterView.visibility = View.VISIBLE
            goodsTypeView.visibility = View.GONE

            selectedTypeIndex = -1
            selectedTypeCode = ""
            goods2Code = "0"
            goods2Keyword = ""
            goods2RecyclerView.visibility = View.GONE
            selectedGoods2View = null

            searchIfKeywordNotEmpty(true)
        }

        goods2RecyclerView = findViewById(R.id.goods2_category)

        goods2RecyclerView.setItemColorStateList(resources.getColorStateList(R.color.xml_goods_type_txt))
        goods2RecyclerView.setItemTxtSize(12F)
        goods2RecyclerView.setItemBackground(R.drawable.pressed_f5_0084ff_corner100)
        goods2RecyclerView.setHorizontalInterval(10)
        goods2RecyclerView.setVerticalInterval(8)
        goods2RecyclerView.setItemPadding(9F, 6F, 9F, 7F)
        goods2RecyclerView.setCreateItemListener(object : TxtFlowView.ItemCreateListener {
            override fun onItemCreated(view: TextView, position: Int) {
                view.minWidth = DimenUtils.dpToPx(46F)
                view.gravity = Gravity.CENTER
            }
        })
        // A chip whose TypeKey code is null or empty sets goods2Code to "0", so the search falls
        // back to the category code. Any other code switches the search to that subcategory code.
        // The search is started before the chip highlight moves.
        goods2RecyclerView.setListener(object : TxtFlowView.ItemClickListener {
            override fun onItemClick(view: TextView, position: Int, string: String) {
                val type = goods2Types[position]
                goods2Code = if (type.code.isNullOrEmpty()) "0" else "1"
                goods2Keyword = type.code.orEmpty()

                searchIfKeywordNotEmpty(true)

                selectedGoods2View?.isSelected = false
                view.isSelected = true
                selectedGoods2View = view
            }
        })

        recyclerView = findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        searchResultAdapter = SearchResultAdapter(this)
        recyclerView.adapter = searchResultAdapter
        // Advances the page before the request; a failed keyword page puts currentPage back in
        // onFinish.
        recyclerView.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                currentPage++
                searchGoods(false)
            }
        })

        emptyDataPage = findViewById(R.id.empty_page2)
        emptyDataPage.getInfoView().setText(R.string.search_data_empty)

        checkNetworkLayout = findViewById(R.id.check_network)
        // The retry button repeats the search from page 1, with the error toast enabled.
        checkNetworkLayout.getBtn().setOnClickListener {
            searchIfKeywordNotEmpty(true)
        }

        inflater = LayoutInflater.from(this)
    }

    /**
     * The arrow's icon follows isHistoryExpanded at creation time. Only the clickable copy toggles
     * that flag and rebuilds the history; the non-clickable copy exists just to be measured.
     */
    private fun createArrowView(isClickable: Boolean): ImageView {
        val arrowView = ImageView(this)
        arrowView.setImageResource(if (isHistoryExpanded) R.drawable.icon_arrow_up else R.drawable.icon_arrow_down)
        arrowView.setPadding(
            DimenUtils.size12Dp,
            DimenUtils.size10Dp,
            DimenUtils.size12Dp,
            DimenUtils.size10Dp
        )
        if (isClickable) {
            arrowView.setOnClickListener {
                isHistoryExpanded = !isHistoryExpanded
                refreshSearchHistory()
            }
        }
        return arrowView
    }

    /**
     * Caps the history at its first 20 words, then measures non-clickable tags plus an arrow to
     * find how many fit in two lines of screen width. For example, 15 words with breakIndex 9 show
     * 9 tags and an arrow when collapsed, and all 15 plus the arrow when expanded. When everything
     * fits, no arrow is added.
     */
    private fun refreshSearchHistory() {
        if (searchHistoryManager.wordList.isEmpty()) {
            searchHistoryTitleView.visibility = View.GONE
            searchHistoryView.visibility = View.GONE
        } else {
            searchHistoryTitleView.visibility = View.VISIBLE
            searchHistoryView.visibility = View.VISIBLE

            visibleHistoryWords.clear()

            val words = mutableListOf<String>()
            if (searchHistoryManager.wordList.size > 20) {
                words.addAll(searchHistoryManager.wordList.subList(0, 20))
            } else {
                words.addAll(searchHistoryManager.wordList)
            }

            val tags = mutableListOf<View>()
            for (word in words) {
                tags.add(createHistoryTag(word, false))
            }
            val arrowView = createArrowView(false)
            // Number of words that fit in two lines next to the arrow
            val breakIndex = searchHistoryView.findBreakIndex(
                DimenUtils.getScreenWidth(), 2, tags, arrowView
            )
            if (breakIndex < words.size) {
                hasMoreHistory = true
                if (isHistoryExpanded) {
                    visibleHistoryWords.addAll(words)
                } else {
                    visibleHistoryWords.addAll(words.subList(0, breakIndex))
                }
            } else {
                hasMoreHistory = false
                visibleHistoryWords.addAll(words)
            }

            searchHistoryView.refreshViews()
        }
    }

    /**
     * Tags built with isClickable false are used only for measuring. A clickable tag copies its
     * word into the input box, moves the cursor to the end and hides the keyboard; it does not
     * call searchGoods itself.
     */
    private fun createHistoryTag(tag: String, isClickable: Boolean): TextView {
        val tagView = TextView(this)
        tagView.setBackgroundResource(R.drawable.pressed_f5_d9d9d9_corner100)
        tagView.textSize = 11F
        tagView.setTextColor(0xFF666666.toInt())
        tagView.setPadding(
            DimenUtils.dpToPx(13F),
            DimenUtils.dpToPx(6F),
            DimenUtils.dpToPx(13F),
            DimenUtils.dpToPx(6F)
        )
        tagView.minWidth = DimenUtils.dpToPx(50F)
        tagView.gravity = Gravity.CENTER
        tagView.text = tag
        if (isClickable) {
            tagView.setOnClickListener {
                inputGoodsView.setText(tag)
                PushHelper.moveCursorToEnd(inputGoodsView)
                CommonUtils.hideSoftInput(inputGoodsView)
            }
        }
        return tagView
    }

    private fun refreshRecommendGoods() {
        if ("oppo" == "huawei" && DreamApp.getEnabledFlag()) {
            return
        }

        // The refresh icon spins until onFinish clears the animation, whether the call succeeded
        // or not.
        val rotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_anim)
        rotateAnim.interpolator = LinearInterpolator()
        refreshRecommendIcon.startAnimation(rotateAnim)
        enqueueCall(ApiConfig.tradeApi.recommendHsCode, object :
            RecommendCallback() {
            // Inside this object, this is the RecommendCallback, so the updater can reach the
            // screen through its activity getter. A null datas reaches the updater as null but
            // reaches GoodsAssocTask as an empty list.
            override fun onSuccess(call: Call<RecommendGoods6Bean?>?, response: Response<RecommendGoods6Bean?>?, result: RecommendGoods6Bean?) {
                val datas = result?.datas?.toMutableList()
                val updater = SearchKeywordUpdater(this, datas)
                Thread(GoodsAssocTask(null, datas ?: mutableListOf(), updater)).start()
            }

            override fun onFinish(success: Boolean, e: Throwable?, networkError: Boolean) {
                refreshRecommendIcon.clearAnimation()
            }
        })
    }

    /**
     * A blank keyword does nothing and leaves the current results on screen; otherwise the search
     * restarts at page 1.
     */
    private fun searchIfKeywordNotEmpty(showErrorDialog: Boolean) {
        if (keyword.isNotBlank()) {
            currentPage = 1
            searchGoods(showErrorDialog)
        }
    }

    private fun searchGoods(showErrorDialog: Boolean) {
        // A keyword that matches RegexUtils.codePattern goes to the code search and is never paged
        // by currentPage. Any other text goes to the paged keyword search.
        if (RegexUtils.codePattern.matcher(keyword).matches()) {
            // A code shorter than 4 characters sends no request and leaves searchSequence
            // unchanged, so an earlier request still in flight can still apply its result; the
            // toast appears only when showErrorDialog is set.
            if (keyword.length >= 4) {
                val currentSequence = ++searchSequence

                progressLayout.visibility = View.VISIBLE

                // Only the first 10 characters are sent, so "123456789012" becomes "1234567890";
                // the callback keeps that value as param.
                val searchKeyword = if (keyword.length > 10) keyword.substring(0, 10) else keyword
                enqueueCall(
                    ApiConfig.searchApi.searchHsCode(SearchHsCode(searchKeyword)),
                    object : CodeSearchCallback(searchKeyword) {
                        override fun onSuccess(
                            call: Call<SearchGoodsDataBean?>?,
                            response: Response<SearchGoodsDataBean?>?,
                            result: SearchGoodsDataBean?
                        ) {
                            val data = result?.datas
                            // A response that arrives after a newer search has started is dropped,
                            // so old results never replace new ones.
                            if (currentSequence == searchSequence) {
                                val firstLevelList = (data?.firstlevel ?: emptyList()).toMutableList()
                                val secondLevelList = (data?.secondlevel ?: emptyList()).toMutableList()
                                val updater = SearchGoodsUpdater(this, firstLevelList, secondLevelList)
                                Thread(GoodsAssocTask(firstLevelList, secondLevelList, updater)).start()
                            }
                        }

                        // Clears the spinner and shows the network layout only on a network error,
                        // and only for the latest request.
                        override fun onFinish(success: Boolean, e: Throwable?, networkError: Boolean) {
                            if (currentSequence != searchSequence) {
                                return
                            }
                            recyclerView.setLoadFinish(LoadingViewHolder.LOAD_SUCCESS)
                            checkNetworkLayout.visibility = if (networkError) View.VISIBLE else View.INVISIBLE
                            progressLayout.visibility = View.GONE
                        }
                    })
            } else {
                if (showErrorDialog) {
                    CommonUtils.showToast(R.string.input_goods_code_min_4)
                }
            }
        } else {
            val currentSequence = ++searchSequence

            // The page and keyword are copied into locals so the callback sees the values from
            // request time, even if the user types or scrolls again before the reply.
            val requestPage = currentPage
            if (requestPage == 1) {
                progressLayout.visibility = View.VISIBLE
            }
            val keyword = this.keyword
            // For example, category index 4 with the "all" chip sends "05" with flag "0". A chip
            // with code X sends X with flag "1". With no category at all, an empty code is sent.
            val searchCode = if (goods2Code == "0") selectedTypeCode else goods2Keyword
            val limit = 20
            enqueueCall(
                ApiConfig.searchApi.searchQuote(
                    SearchQuote(keyword, requestPage, limit, searchCode, goods2Code)
                ),
                object : KeywordSearchCallback(requestPage, keyword) {
                    override fun onSuccess(call: Call<SearchGoodsDataBean?>?, response: Response<SearchGoodsDataBean?>?, result: SearchGoodsDataBean?) {
                        val data = result?.datas
                        if (currentSequence == searchSequence) {
                            val firstLevelList = (data?.firstlevel ?: emptyList()).toMutableList()
                            val secondLevelList = (data?.secondlevel ?: emptyList()).toMutableList()
                            val thirdLevelList = (data?.thirdlevel ?: emptyList<SearchGoods10>()).toMutableList()
                            // this is the KeywordSearchCallback, so the updater receives loadMode
                            // (the page) and the keyword that was sent. Page 1 is the value the
                            // callback's own comment ties to replacing the list.
                            val updater = SearchGoodsResultUpdater(
                                this,
                                firstLevelList,
                                secondLevelList,
                                thirdLevelList
                            )
                            Thread(
                                GoodsKeywordTask(
                                    firstLevelList,
                                    keyword,
                                    secondLevelList,
                                    thirdLevelList,
                                    updater
                                )
                            ).start()
                        }
                    }

                    override fun onFinish(success: Boolean, e: Throwable?, networkError: Boolean) {
                        if (currentSequence != searchSequence) {
                            return
                        }
                        // If page 3 fails, currentPage returns to 2, so the next load-more asks
                        // for page 3 again; a failed first page keeps page 1.
                        if (!success) {
                            recyclerView.setLoadFinish(LoadingViewHolder.LOAD_ERROR)
                            if (requestPage > 1) {
                                currentPage = requestPage - 1
                            }
                        }
                        checkNetworkLayout.visibility = if (networkError) View.VISIBLE else View.INVISIBLE
                        // The full-screen spinner only belongs to first-page requests, so only
                        // those are cleared here on failure.
                        if (!success && requestPage == 1) {
                            progressLayout.visibility = View.GONE
                        }
                    }
                })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0 && data != null) {
                // A missing extra counts as index 0, the first category.
                selectedTypeIndex = data.getIntExtra("select", 0)

                // Two-digit code with a leading zero, e.g. index 0 -> "01"
                val codeWithPrefix = (1001 + selectedTypeIndex).toString()
                // Index 11 gives 1012, which becomes "12"; this yields two digits for indices 0
                // through 98.
                selectedTypeCode = codeWithPrefix.substring(1)

                goodsTypeView.text = AppUtils.getAllGoodsCategory()[selectedTypeIndex]
                goodsTypeView.visibility = View.VISIBLE
                filterView.visibility = View.GONE

                goods2Code = "0"
                goods2Keyword = ""
                // The chip row appears only when the category has more than one subtype;
                // AppUtils.allType is placed first so chip 0 stands for the whole category.
                if (AppUtils.getGoodsTypeList().size > selectedTypeIndex) {
                    val typeList = AppUtils.getGoodsTypeList()[selectedTypeIndex]
                    if (typeList.size > 1) {
                        goods2RecyclerView.visibility = View.VISIBLE

                        goods2Types.clear()
                        goods2Types.add(AppUtils.allType)
                        goods2Types.addAll(typeList)

                        val items = goods2Types.map { it.name }
                        goods2RecyclerView.setInfoList(items)

                        // Marks chip 0 as selected to match goods2Code "0", and stores it so the
                        // next chip tap can deselect it.
                        selectedGoods2View = goods2RecyclerView.getChildAt(0)
                        selectedGoods2View?.isSelected = true
                    } else {
                        goods2RecyclerView.visibility = View.GONE
                        selectedGoods2View = null
                    }
                } else {
                    goods2RecyclerView.visibility = View.GONE
                    selectedGoods2View = null
                }

                // Choosing a category re-runs the current keyword from page 1; with a blank
                // keyword, only the filter UI changes.
                if (keyword.isNotBlank()) {
                    currentPage = 1
                    searchGoods(true)
                }
            }
        }
    }

    /**
     * Ends the screen with RESULT_OK and the extras "goods_code" and "goods_name"; it is reached
     * only when isBackForGoods is set and isSearchDemand is not.
     */
    private fun finishWithGoods(hscode: String, codeDesc: String) {
        val intent = Intent()
        intent.putExtra("goods_code", hscode)
        intent.putExtra("goods_name", codeDesc)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private inner class RecommendGoodsAdapter : RecyclerView.Adapter<RecommendGoodsViewHolder>() {
        override fun getItemCount(): Int {
            return recommendGoods.size
        }

        override fun onBindViewHolder(holder: RecommendGoodsViewHolder, position: Int) {
            val recommendGoods6 = recommendGoods[position]
            // With no picture, the icon is hidden and the description's minimum height drops to 0;
            // a picture sets the minimum height to 42dp.
            if (recommendGoods6.pic.isNullOrBlank()) {
                holder.getGoodsIcon().visibility = View.GONE
                holder.getGoodsDesc().minHeight = 0
            } else {
                holder.getGoodsIcon().visibility = View.VISIBLE
                CommonUtils.setImage(recommendGoods6.pic, holder.getGoodsIcon())
                holder.getGoodsDesc().minHeight = DimenUtils.dpToPx(42F)
            }
            val code6 = AppUtils.formatCode6(recommendGoods6.hscode)
            holder.getGoodsCode().text = "HS $code6"
            holder.getGoodsDesc().text = recommendGoods6.code_desc
            holder.getGoodsCategory().text = recommendGoods6.category
            holder.getCategory2().text = recommendGoods6.category + " · " + recommendGoods6.category2
            // Hides the divider under the last row only.
            holder.getDivider().visibility =
                if (position == getItemCount() - 1) View.INVISIBLE else View.VISIBLE
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendGoodsViewHolder {
            val rootView = inflater.inflate(R.layout.item_search_recommend_goods6, parent, false)
            return RecommendGoodsViewHolder(rootView)
        }
    }

    private inner class RecommendGoodsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val goodsIcon: SimpleDraweeView = itemView.findViewById(R.id.goods_icon)
        private val goodsCode: TextView = itemView.findViewById(R.id.goods_code)
        private val goodsCategory: TextView = itemView.findViewById(R.id.goods_category)
        private val goodsDesc: TextView = itemView.findViewById(R.id.goods_desc)
        private val category2: TextView = itemView.findViewById(R.id.goods2_category)
        private val divider: View = itemView.findViewById(R.id.line)

        init {
            // Acts only on codes of exactly 6 characters, picking demand search first, then
            // returning the code, then opening the goods home. Unlike search results, this click
            // needs no login and adds nothing to the history.
            CommonUtils.setClick(this, itemView, recommendGoods) { _, data ->
                val hsCode = data.hscode
                if (hsCode != null && hsCode.length == 6) {
                    if (isSearchDemand) {
                        PushHelper.startActivityWithString(
                            this@SearchGoodsActivity,
                            SearchDemandActivity::class.java,
                            hsCode
                        )
                    } else if (isBackForGoods) {
                        val codeDesc = data.code_desc
                        finishWithGoods(hsCode, codeDesc ?: "")
                    } else {
                        PushHelper.startActivityWithString(
                            this@SearchGoodsActivity,
                            Goods6HomeActivity::class.java,
                            hsCode
                        )
                    }
                }
            }
        }

        fun getGoodsIcon(): SimpleDraweeView {
            return goodsIcon
        }

        fun getGoodsCode(): TextView {
            return goodsCode
        }

        fun getGoodsCategory(): TextView {
            return goodsCategory
        }

        fun getGoodsDesc(): TextView {
            return goodsDesc
        }

        fun getCategory2(): TextView {
            return category2
        }

        fun getDivider(): View {
            return divider
        }
    }

    private inner class SearchResultAdapter(context: Context) : LoadMoreAdapter(context) {
        override fun getDataCount(): Int {
            return searchResults.size
        }

        /**
         * The position just past the data is type 1000. SearchGoods6 items are type 0, and
         * anything else, null included, is type 1, which createDataViewHolder treats as the
         * ten-digit layout.
         */
        override fun getItemViewType(position: Int): Int {
            if (position == getDataCount()) {
                return 1000
            }
            return if (searchResults[position] is SearchGoods6) 0 else 1
        }

        override fun bindDataViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            val item = searchResults[position]
            if (viewHolder is SearchGoods6ViewHolder && item is SearchGoods6) {
                // A blank categoryTitle shows the plain divider; otherwise the title row takes the
                // divider's place, marking the start of a group.
                if (item.categoryTitle.isBlank()) {
                    viewHolder.categoryTitle.visibility = View.GONE
                    viewHolder.divider.visibility = View.VISIBLE
                } else {
                    viewHolder.categoryTitle.visibility = View.VISIBLE
                    viewHolder.divider.visibility = View.GONE
                    viewHolder.categoryTitle.text = item.categoryTitle
                }

                if (item.imgurl.isNullOrBlank()) {
                    viewHolder.goodsIcon.visibility = View.GONE
                    viewHolder.keyword.minHeight = 0
                } else {
                    viewHolder.goodsIcon.visibility = View.VISIBLE
                    CommonUtils.setImage(ApiConfig.resolveApiUrl(item.imgurl), viewHolder.goodsIcon)
                    viewHolder.keyword.minHeight = DimenUtils.dpToPx(42F)
                }

                val code6 = AppUtils.formatCode6(item.hscode)
                // Only one of the code line or the description is highlighted, as chosen by
                // isKeywordHighlighted.
                if (isKeywordHighlighted) {
                    viewHolder.goodsCode.text =
                        CommonUtils.highlightKeyword("HS $code6", highlightKeyword, R.color.color_ec1b1b, false)
                    viewHolder.keyword.text = item.code_desc
                } else {
                    viewHolder.goodsCode.text = "HS $code6"
                    viewHolder.keyword.text =
                        CommonUtils.highlightKeyword(item.code_desc, highlightKeyword, R.color.color_ec1b1b, false)
                }
                viewHolder.goodsCategory.text = item.category
                viewHolder.category2.text = item.category + " · " + item.category2

                // A null showKey hides the whole keyword row.
                val showKey = item.showKey
                if (showKey == null) {
                    viewHolder.showKey.visibility = View.GONE
                } else {
                    viewHolder.showKey.visibility = View.VISIBLE
                    viewHolder.keywordText.text = showKey
                }
            } else if (viewHolder is SearchGoods10ViewHolder && item is SearchGoods10) {
                if (item.categoryTitle.isBlank()) {
                    viewHolder.categoryTitle.visibility = View.GONE
                    viewHolder.divider.visibility = View.VISIBLE
                } else {
                    viewHolder.categoryTitle.visibility = View.VISIBLE
                    viewHolder.divider.visibility = View.GONE
                    viewHolder.categoryTitle.text = item.categoryTitle
                }

                // Shown as the six-digit code with a dot after the fourth digit
                var hsCode = item.hscode
                if (hsCode != null && hsCode.length > 6) {
                    hsCode = hsCode.substring(0, 6)
                }
                if (hsCode != null && hsCode.length > 4) {
                    hsCode = hsCode.substring(0, 4) + "." + hsCode.substring(4)
                }
                // The name line uses the formatCode6 form of the full code, separate from the
                // dotted hsCode above.
                val code6 = AppUtils.formatCode6(item.hscode)
                // In highlight mode the dotted code and the name line are coloured and assoc_pro
                // is plain. Otherwise the name line and assoc_pro are coloured and the code stays
                // plain.
                if (isKeywordHighlighted) {
                    viewHolder.goodsCode.text =
                        CommonUtils.highlightKeyword("HS $hsCode", highlightKeyword, R.color.color_ec1b1b, false)
                    viewHolder.goodsName.text = CommonUtils.highlightKeyword(
                        "HS $code6 ${item.code_desc}",
                        highlightKeyword,
                        R.color.color_ec1b1b,
                        false
                    )
                    viewHolder.goodsDetailName.text = item.assoc_pro
                } else {
                    viewHolder.goodsCode.text = "HS $hsCode"
                    viewHolder.goodsName.text = CommonUtils.highlightKeyword(
                        "HS $code6 ${item.code_desc}",
                        highlightKeyword,
                        R.color.color_ec1b1b,
                        false
                    )
                    viewHolder.goodsDetailName.text =
                        CommonUtils.highlightKeyword(item.assoc_pro, highlightKeyword, R.color.color_ec1b1b, false)
                }
                viewHolder.goodsCategory.text = item.category
                viewHolder.category2.text = item.category + " · " + item.category2
            }
        }

        override fun createDataViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == 0) {
                val rootView = this.inflater.inflate(R.layout.item_search_goods6, parent, false)
                SearchGoods6ViewHolder(rootView)
            } else {
                val rootView = this.inflater.inflate(R.layout.item_search_goods10, parent, false)
                SearchGoods10ViewHolder(rootView)
            }
        }
    }

    private inner class SearchGoods6ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val categoryTitle: TextView = itemView.findViewById(R.id.category_title)
        val divider: View = itemView.findViewById(R.id.divider)
        val goodsIcon: SimpleDraweeView = itemView.findViewById(R.id.goods_icon)
        val goodsCode: TextView = itemView.findViewById(R.id.goods_code)
        val goodsCategory: TextView = itemView.findViewById(R.id.goods_category)
        val keyword: TextView = itemView.findViewById(R.id.goods_desc)
        val category2: TextView = itemView.findViewById(R.id.goods2_category)
        val showKey: View = itemView.findViewById(R.id.keyword_layout)
        val keywordText: TextView = itemView.findViewById(R.id.keyword)

        init {
            CommonUtils.setClick(this, itemView, searchResults) { _, result ->
                if (!AccountManager.instance.isLoggedIn) {
                    LoginActivity.start(this@SearchGoodsActivity)
                } else if (result is SearchGoods6) {
                    val hsCode = result.hscode
                    if (hsCode != null && hsCode.length == 6) {
                        if (isSearchDemand) {
                            PushHelper.startActivityWithString(
                                this@SearchGoodsActivity,
                                SearchDemandActivity::class.java,
                                hsCode
                            )
                        } else if (isBackForGoods) {
                            val codeDesc = result.code_desc
                            finishWithGoods(hsCode, codeDesc ?: "")
                        } else {
                            PushHelper.startActivityWithString(
                                this@SearchGoodsActivity,
                                Goods6HomeActivity::class.java,
                                hsCode
                            )
                        }
                        searchHistoryManager.add(this@SearchGoodsActivity.keyword)
                    }
                }
            }
        }
    }

    private inner class SearchGoods10ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val categoryTitle: TextView = itemView.findViewById(R.id.category_title)
        val divider: View = itemView.findViewById(R.id.divider)
        val goodsCode: TextView = itemView.findViewById(R.id.goods_code)
        val goodsName: TextView = itemView.findViewById(R.id.goods_name)
        val goodsDetailName: TextView = itemView.findViewById(R.id.goods_detail_name)
        val goodsCategory: TextView = itemView.findViewById(R.id.goods_category)
        val category2: TextView = itemView.findViewById(R.id.goods2_category)

        init {
            // Needs exactly 10 characters; screens that open get the first 6 digits, for example
            // "8471300000" becomes "847130". A caller waiting for a result gets the full 10-digit
            // code. Here keyword resolves to the activity's search string, since this holder has
            // no field of that name.
            CommonUtils.setClick(this, itemView, searchResults) { _, result ->
                if (!AccountManager.instance.isLoggedIn) {
                    LoginActivity.start(this@SearchGoodsActivity)
                } else if (result is SearchGoods10) {
                    val hsCode10 = result.hscode
                    if (hsCode10 != null && hsCode10.length == 10) {
                        val hsCode = hsCode10.substring(0, 6)
                        if (isSearchDemand) {
                            PushHelper.startActivityWithString(
                                this@SearchGoodsActivity,
                                SearchDemandActivity::class.java,
                                hsCode
                            )
                        } else if (isBackForGoods) {
                            val codeDesc = result.code_desc
                            finishWithGoods(hsCode10, codeDesc ?: "")
                        } else {
                            PushHelper.startActivityWithString(
                                this@SearchGoodsActivity,
                                Goods6HomeActivity::class.java,
                                hsCode
                            )
                        }
                        searchHistoryManager.add(keyword)
                    }
                }
            }
        }
    }

    /** The result list's adapter, for the updaters in app.search. */
    val adapter: RecyclerView.Adapter<*> get() = searchResultAdapter

    /** The recommended goods' adapter, for the updaters in app.search. */
    val recommendAdapter: RecyclerView.Adapter<*> get() = recommendGoodsAdapter

    /** Callback of the code search; param is the code that was sent. */
    abstract inner class CodeSearchCallback(val param: String) : ResultCallback<SearchGoodsDataBean?>() {
        /**
         * Lets the updater that receives this callback reach the screen's views and lists.
         */
        val activity: SearchGoodsActivity get() = this@SearchGoodsActivity
    }

    /** Callback of the keyword search; loadMode is the page asked for (1 replaces the list). */
    abstract inner class KeywordSearchCallback(val loadMode: Int, val keyword: String) : ResultCallback<SearchGoodsDataBean?>() {
        /**
         * Lets the updater that receives this callback reach the screen's views and lists.
         */
        val activity: SearchGoodsActivity get() = this@SearchGoodsActivity
    }

    /** Callback of the recommended goods. */
    abstract inner class RecommendCallback : ResultCallback<RecommendGoods6Bean?>() {
        /**
         * Lets the updater that receives this callback reach the screen's views and lists.
         */
        val activity: SearchGoodsActivity get() = this@SearchGoodsActivity
    }

    companion object {
        @JvmStatic
        fun startForResult(activity: Activity, requestCode: Int) {
            activity.startActivityForResult(
                Intent(activity, SearchGoodsActivity::class.java).putExtra("back_goods", true),
                requestCode
            )
        }

        @JvmStatic
        fun startForResultFromFragment(fragment: Fragment, requestCode: Int) {
            fragment.startActivityForResult(
                Intent(fragment.context, SearchGoodsActivity::class.java).putExtra("back_goods", true),
                requestCode
            )
        }
    }
}
