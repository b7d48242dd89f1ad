/*
 * Shows a first page as one list: a header row, then either exhibitions (tab 0) or recommended
 * companies (any other tab), with both lists held in the fragment and read by the inner adapter
 * according to currentTab. onCreateView wires swipe refresh, paging, the scroll-driven visibility
 * of a top search bar and a floating filter bar, and an industry dialog, then calls loadMainPage,
 * which requests the main page data and page 1 of exhibitions. Each tab keeps its own load-finish
 * value, which is restored on a tab switch. The header row's view holder hands its layouts back to
 * the fragment, so those references stay null until that row is first created.
 */
package app.firstpage

import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.guide.GuideLayoutListener
import app.industry.select.AppUtils
import app.ui.actions.GoodsLinkSpan
import app.base.BaseFragment
import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.chat.text.CommonUtils
import app.chat.text.DimenUtils
import app.session.AccountManager
import app.ui.recycler.LoadMoreAdapter
import app.ui.recycler.LoadingViewHolder
import app.ui.recycler.OnLoadMoreListener
import c.m.d.y7.PushHelper
import com.fennovia.android.R
import com.fennovia.android.bean.ExhibitionListBean
import com.fennovia.android.bean.GetExhibitionListParam
import com.fennovia.android.bean.MainPageBeanV1
import com.fennovia.android.ui.first_page.FirstPageFilterLayout
import com.fennovia.android.ui.first_page.FirstPageTopLayout
import com.fennovia.android.ui.goods6.CompanyGoods6AnalyzeActivity
import com.facebook.drawee.view.SimpleDraweeView
import dream.base.ui.DreamApp
import dream.base.ui.web.WebActivity
import dream.base.widget.recycler_view.LoadMoreRecyclerView
import retrofit2.Call
import retrofit2.Response

class FirstPageFragment : BaseFragment() {

    lateinit var refreshLayout: SwipeRefreshLayout
    lateinit var firstPageListView: LoadMoreRecyclerView
    /**
     * Reads currentTab and both lists directly as an inner class, so any change to those fields
     * needs a notifyDataSetChanged on this adapter.
     */
    internal lateinit var adapter: FirstPageAdapter

    lateinit var topSearchLayout: View

    /**
     * Floating copy of the header's filter bar. The two are kept in step: a tab switch or industry
     * change on either one is applied to both.
     */
    lateinit var companyFilterFloatLayout: FirstPageFilterLayout
    lateinit var selectIndustryDialog: IndustrySelectDialog

    /**
     * 0 selects the exhibition list. Any other value selects the recommended companies.
     */
    private var currentTab = 0
    /**
     * Industry filter sent with every exhibition request. It is empty for all industries, or a
     * three-digit code set by the industry dialog.
     */
    var keyword = ""

    private val exhibitionList = ArrayList<ExhibitionListBean.Data>()

    private var companyFilterLayout: FirstPageFilterLayout? = null
    private var topLayout: FirstPageTopLayout? = null

    private var mainPageData: MainPageBeanV1? = null
    internal val recommendList = ArrayList<MainPageBeanV1.RecommendData>()

    /**
     * Exhibition page to request next. Load-more increments it, and a refresh or an industry
     * change resets it to 1.
     */
    private var pageNumber = 1
    /**
     * Value last passed to setLoadFinish for each tab: 2 when the list is empty, 1 when the last
     * exhibition page had fewer than 10 items, 0 otherwise. The list's footer state is restored
     * from these when the tab changes.
     */
    private var exhibitionLoadFinish = 0
    internal var recommendLoadFinish = 0

    /**
     * Ignores a repeat of the current tab. This keeps the header and floating bars, which call
     * each other's selectTab, from rebinding the list twice.
     */
    private fun setCurrentTab(currentTab: Int) {
        if (this.currentTab != currentTab) {
            this.currentTab = currentTab
            val isExhibition = (this.currentTab == 0)
            firstPageListView.setLoadFinish(if (isExhibition) exhibitionLoadFinish else recommendLoadFinish)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * The header's filter bar may not exist yet, so it is updated null-safely. The floating bar
     * always exists after onCreateView.
     */
    private fun updateIndustryName(industryName: String?) {
        companyFilterLayout?.industryNameView?.text = industryName
        companyFilterFloatLayout.industryNameView.text = industryName
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_first_page, container, false)

        refreshLayout = view.findViewById(R.id.refresh_layout)
        initRefreshLayout(refreshLayout)
        refreshLayout.setOnRefreshListener {
            this@FirstPageFragment.loadMainPage()
        }

        firstPageListView = view.findViewById(R.id.first_page_list)
        val linearLayoutManager = LinearLayoutManager(context)
        firstPageListView.layoutManager = linearLayoutManager

        adapter = FirstPageAdapter(context)
        firstPageListView.adapter = adapter

        // Exhibitions page through pageNumber. Recommended companies are fetched again through
        // RecommendDataCallback, which is given this fragment instead of a page number.
        firstPageListView.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                if (currentTab == 0) {
                    ++pageNumber
                    loadExhibitions()
                } else {
                    enqueueCall(ApiConfig.tradeApi.getMainRecommendCompany(), RecommendDataCallback(this@FirstPageFragment))
                }
            }
        })

        topSearchLayout = view.findViewById(R.id.top_search_layout)
        topSearchLayout.setPadding(0, DreamApp.getStatusBarHeight(), 0, 0)
        companyFilterFloatLayout = view.findViewById(R.id.filter_company_float_layout)
        companyFilterFloatLayout.switchCompanyNext = { i: Int ->
            setCurrentTab(i)
            companyFilterLayout?.selectTab(i)
        }

        companyFilterFloatLayout.filterIndustryAction = {
            selectIndustryDialog.show()
        }

        // Example: at density 3, 136dp is 408px; with a 72px status bar, scrolledLimit is 336px of
        // scroll before the top search bar appears.
        val topHeight = DimenUtils.dpToPx(136f)
        val scrolledLimit = topHeight - DreamApp.getStatusBarHeight()
        // Scroll offset from which the floating filter bar is shown; measured lazily from the header's filter bar
        var filterFloatOffset = 0
        firstPageListView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            // All branches only change visibility when it differs, which avoids redundant view
            // updates on every scroll event. Offsets can only be measured while the header row is
            // the first visible item. Once it has scrolled off, both bars are forced visible.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition()
                if (firstVisibleItem == 0) {
                    val scrolledHeight = firstPageListView.computeVerticalScrollOffset()
                    if (scrolledHeight < scrolledLimit) {
                        topSearchLayout.run {
                            if (visibility == View.VISIBLE) {
                                visibility = View.INVISIBLE
                            }
                        }
                    } else {
                        topSearchLayout.run {
                            if (visibility != View.VISIBLE) {
                                visibility = View.VISIBLE
                            }
                        }
                        // Measured once, from the header filter bar's top minus the search bar's
                        // height, so the floating bar takes over just as the real one slides under
                        // the search bar. It stays 0 while the header layout is missing, and then
                        // the floating bar is left as it is.
                        if (filterFloatOffset <= 0) {
                            companyFilterLayout?.run {
                                filterFloatOffset = top - topSearchLayout.height
                            }
                        }
                    }
                    if (filterFloatOffset > 0) {
                        if (scrolledHeight < filterFloatOffset) {
                            companyFilterFloatLayout.run {
                                if (visibility == View.VISIBLE) {
                                    visibility = View.INVISIBLE
                                }
                            }
                        } else {
                            companyFilterFloatLayout.run {
                                if (visibility != View.VISIBLE) {
                                    visibility = View.VISIBLE
                                }
                            }
                        }
                    }
                } else {
                    topSearchLayout.run {
                        if (visibility != View.VISIBLE) {
                            visibility = View.VISIBLE
                        }
                    }
                    companyFilterFloatLayout.run {
                        if (visibility != View.VISIBLE) {
                            visibility = View.VISIBLE
                        }
                    }
                }
            }
        })

        selectIndustryDialog = IndustrySelectDialog(context)


        // Index 0 is the "all industries" entry. Index n maps to category n-1 of
        // AppUtils.getAllGoodsCategory().
        selectIndustryDialog.onSelected = { index: Int ->
            if (index == 0) {
                keyword = ""
                updateIndustryName(DreamApp.getLocalizedString(R.string.all_industry))
            } else {
                // three-digit, zero-padded industry code
                keyword = (index + 1000).toString().substring(1)
                val category = AppUtils.getAllGoodsCategory()[index - 1]
                updateIndustryName(category)
            }
            pageNumber = 1
            loadExhibitions()
            selectIndustryDialog.dismiss()
        }

        loadMainPage()
        refreshLayout.isRefreshing = true

        return view
    }

    /**
     * Triggered at creation and by swipe refresh. It starts two independent requests, each of
     * which stops the refresh spinner only when its own tab is shown.
     */
    private fun loadMainPage() {
        enqueueCall(ApiConfig.tradeApi.mainPage, object : ResultCallback<MainPageBeanV1>() {

            override fun onFinish(success: Boolean, throwable: Throwable?, networkIssue: Boolean) {
                // The spinner and error footer belong to whichever tab is visible. The exhibition
                // request handles them for tab 0.
                if (currentTab == 1) {
                    refreshLayout.isRefreshing = false
                    if (!success) {
                        firstPageListView.setLoadFinish(LoadingViewHolder.LOAD_ERROR)
                    }
                }
            }

            override fun onSuccess(call: Call<MainPageBeanV1>?, response: Response<MainPageBeanV1>?, result: MainPageBeanV1?) {
                mainPageData = result
                topLayout?.setData(result?.datas)
                // The recommendation list is replaced only when the response carries remanddata. A
                // null list keeps the previous items.
                result?.datas?.remanddata?.let {
                    recommendList.clear()
                    recommendList.addAll(it)
                }

                if (currentTab == 1) {
                    recommendLoadFinish = if (recommendList.isEmpty()) 2 else 0
                    firstPageListView.setLoadFinish(recommendLoadFinish)
                    adapter.notifyDataSetChanged()
                }
            }
        })
        pageNumber = 1
        loadExhibitions()
    }

    private fun loadExhibitions() {
        // Captures the page this request is for, because pageNumber may change before the response
        // arrives.
        val page = pageNumber
        enqueueCall(ApiConfig.tradeApi.getExhibitionList(GetExhibitionListParam(keyword, page, 10)),
                object : ResultCallback<ExhibitionListBean>() {

                    override fun onFinish(success: Boolean, throwable: Throwable?, networkIssue: Boolean) {
                        // Rolls back a failed load-more so the next attempt asks for the same
                        // page. This is skipped if another request has already moved pageNumber,
                        // and page 1 never rolls back.
                        if (!success && page > 1 && pageNumber == page) {
                            pageNumber = page - 1
                        }
                        if (currentTab == 0) {
                            refreshLayout.isRefreshing = false
                            if (!success) {
                                firstPageListView.setLoadFinish(LoadingViewHolder.LOAD_ERROR)
                            }
                        }
                    }

                    override fun onSuccess(call: Call<ExhibitionListBean>?, response: Response<ExhibitionListBean>?,
                                           result: ExhibitionListBean?) {
                        // A null body counts as an empty page, so on page 1 the list is cleared
                        // and the load-finish value becomes 2.
                        val datas = result?.datas ?: emptyList()

                        if (page == 1) {
                            exhibitionList.clear()
                        }
                        exhibitionList.addAll(datas)


                        // Example: pages of 10 then 4 items give 0 after the first and 1 after the
                        // second. A first page with no items gives 2.
                        exhibitionLoadFinish = when {
                            exhibitionList.isEmpty() -> 2
                            datas.size < 10 -> 1
                            else -> 0
                        }
                        // Data for the hidden tab is still stored, and it is shown when
                        // setCurrentTab switches to that tab.
                        if (currentTab == 0) {
                            firstPageListView.setLoadFinish(exhibitionLoadFinish)
                            adapter.notifyDataSetChanged()
                        }
                    }

                })
    }

    internal inner class FirstPageAdapter constructor(context: Context) : LoadMoreAdapter(context) {

        override fun getDataCount(): Int {
            // The extra row is the header at position 0. List item i is shown at position i+1.
            return (if (currentTab == 0) exhibitionList else recommendList).size + 1
        }

        override fun bindDataViewHolder(viewHolder: ViewHolder, position: Int) {
            // Position 0 is the header, which binds itself in TopViewHolder.
            if (position <= 0) {
                return
            }

            val index = position - 1

            if (viewHolder is CompanyViewHolder) {
                // The index is checked against the list because the list can change before a
                // rebind. Out-of-range rows are left as they were bound.
                if (index < recommendList.size) {
                    val recommendData = recommendList[index]
                    val companyInfo = recommendData.companyinfo
                    CommonUtils.setImage(ApiConfig.resolveApiUrl(companyInfo?.photo), viewHolder.companyIcon)
                    viewHolder.companyName.text = companyInfo?.companyname

                    val companyEnName = companyInfo?.companyname_en
                    // Hides the English name row for null or blank names instead of showing an
                    // empty line.
                    if (companyEnName == null || companyEnName.isBlank()) {
                        viewHolder.companyNameEn.visibility = View.GONE
                    } else {
                        viewHolder.companyNameEn.visibility = View.VISIBLE
                        viewHolder.companyNameEn.text = companyEnName
                    }

                    val countryInfo = companyInfo?.countryinfo
                    CommonUtils.setImage(ApiConfig.resolveApiUrl(countryInfo?.ico), viewHolder.countryIcon)
                    viewHolder.countryName.text = companyInfo?.countryinfo?.name

                    viewHolder.recommendReason.text = recommendData.ordertext

                    val hsCode = recommendData.hscode
                    val codeDesc = recommendData.code_desc
                    val prefix = "#HS " + AppUtils.formatCode8(hsCode)
                    val text = "$prefix $codeDesc"
                    // Only the "#HS ..." prefix carries the GoodsLinkSpan, so the description
                    // after the space is not clickable. LinkMovementMethod is what makes the
                    // TextView pass touches to the span.
                    val spannableString = SpannableString(text)
                    spannableString.setSpan(GoodsLinkSpan(viewHolder.relatedProducts,
                        hsCode, -0xff7b01), 0, prefix.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    viewHolder.relatedProducts.movementMethod = LinkMovementMethod.getInstance()
                    viewHolder.relatedProducts.text = spannableString
                }
            }

            if (viewHolder is ExhibitionViewHolder) {
                if (index < exhibitionList.size) {
                    val exData = exhibitionList[index]
                    CommonUtils.setImage(ApiConfig.resolveApiUrl(exData.imgurl), viewHolder.goodsImage)
                    viewHolder.titleView.text = exData.title
                    viewHolder.dataInfo.text = exData.exhibition_desc
                    val goodsCodeCategory = AppUtils.createGoodsCodeCategory(exData.hscode)
                    // Shows the two category levels derived from the exhibition's hscode, joined
                    // by a middle dot.
                    viewHolder.categoryInfo.text = goodsCodeCategory.category + " · " + goodsCodeCategory.category2
                }
            }
        }

        override fun createDataViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // 1 is the header row, 2 a recommended company, and any other value an exhibition row.
            return when (viewType) {
                1 -> TopViewHolder(inflater.inflate(R.layout.layout_first_page_top, parent, false))

                2 -> CompanyViewHolder(inflater.inflate(R.layout.item_company_recommend, parent, false))

                else -> ExhibitionViewHolder(inflater.inflate(R.layout.item_first_page_exhibition, parent, false))
            }
        }

        /**
         * Example on tab 0 with 3 exhibitions: position 0 gives 1, positions 1 to 3 give 3,
         * position 4 equals getDataCount() and gives 1000, and any later position gives 0.
         */
        override fun getItemViewType(position: Int): Int {
            if (position == 0) {
                return 1
            } else {
                if (currentTab == 0) {
                    if (position <= exhibitionList.size) {
                        return 3
                    }
                } else if (position <= recommendList.size) {
                    return 2
                }
            }
            return if (position == getDataCount()) 1000 else 0
        }

    }

    /**
     * Only acts when the inflated root is a FirstPageTopLayout. It then publishes topLayout and
     * companyFilterLayout to the fragment and fills the header from any main page data that has
     * already arrived.
     */
    inner class TopViewHolder constructor(itemView: View) : ViewHolder(itemView) {

        init {
            if (itemView is FirstPageTopLayout) {
                topLayout = itemView
                topLayout?.run {
                    setOuterSearchLayout(topSearchLayout)
                    setData(mainPageData?.datas)

                    // The tab layout and function list are looked up in the header, and the two
                    // other guide targets in the activity's views. The guide listener waits for
                    // tabLayout's global layout, and it is registered only for a logged-in user
                    // while the stored flag is still true (true by default).
                    activity?.run {
                        val tabLayout = itemView.findViewById<View>(R.id.tab_layout)
                        val functionList = itemView.findViewById<View>(R.id.func_list)
                        val companyVipItem = findViewById<View>(R.id.company_vip)
                        val myCircleItem = findViewById<View>(R.id.my_circle)
                        if (AccountManager.instance.isLoggedIn) {
                            //先看看首页功能入口的新手指引弹窗要不要来抢下镜
                            if (PushHelper.getBoolean2("first_page_func_guide_20221108", true)) {
                                val globalLayoutListener = GuideLayoutListener(
                                    tabLayout, functionList,
                                    companyVipItem, myCircleItem, this)
                                tabLayout.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
                            }
                        }

                    }
                }

                // Wired as a mirror of the floating bar: each bar switches the tab and selects the
                // same tab on the other one.
                companyFilterLayout = itemView.findViewById(R.id.filter_company_layout)
                companyFilterLayout?.switchCompanyNext = { i: Int ->
                    setCurrentTab(i)
                    companyFilterFloatLayout.selectTab(i)
                }
                companyFilterLayout?.filterIndustryAction = {
                    selectIndustryDialog.show()
                }
            }
        }
    }

    inner class CompanyViewHolder constructor(itemView: View) : ViewHolder(itemView) {
        val companyIcon: SimpleDraweeView = itemView.findViewById(R.id.company_icon)
        val companyName: TextView = itemView.findViewById(R.id.company_name)
        val companyNameEn: TextView = itemView.findViewById(R.id.company_name_en)
        val countryIcon: SimpleDraweeView = itemView.findViewById(R.id.icon_country)
        val countryName: TextView = itemView.findViewById(R.id.country_name)
        val recommendReason: TextView = itemView.findViewById(R.id.recommend_reason)
        val relatedProducts: TextView = itemView.findViewById(R.id.related_products)

        init {
            itemView.setOnClickListener {
                // adapterPosition is RecyclerView.NO_POSITION (-1) while the item is detached, so
                // index -2 fails the range check and the click is ignored.
                val index = adapterPosition - 1
                if (index in 0 until recommendList.size) {
                    val recommendData = recommendList[index]
                    // Opens the analysis screen only when both the company code and the hscode are
                    // present.
                    recommendData.companyinfo?.companycode?.let { companycode ->
                        recommendData.hscode?.let { hscode ->
                            CompanyGoods6AnalyzeActivity.start(context, companycode, hscode, false)
                        }
                    }
                }
            }
        }
    }

    inner class ExhibitionViewHolder constructor(itemView: View) : ViewHolder(itemView) {
        val goodsImage: SimpleDraweeView
        val titleView: TextView
        val dataInfo: TextView
        val categoryInfo: TextView

        init {
            goodsImage = itemView.findViewById(R.id.image_goods)
            titleView = itemView.findViewById(R.id.name)
            dataInfo = itemView.findViewById(R.id.data_info)
            categoryInfo = itemView.findViewById(R.id.category_info)

            // Uses the same position-minus-header mapping as binding. The page URL is built only
            // when the exhibition has an hscode, which is passed as a query parameter.
            itemView.setOnClickListener {
                val i = adapterPosition - 1
                if (i in 0 until exhibitionList.size) {
                    val exhibitionData = exhibitionList[i]
                    exhibitionData.hscode?.run {
                        val url = "https://mp.portal.example/" +
                            "exhibition-intro/?hscode=" + this + "&from=index"
                        WebActivity.start(context, url, "", true)
                    }
                }
            }
        }
    }
}
