/*
 * Searches users by keyword, with optional industry and certified-only filters, and shows the
 * results in a paged list. While the keyword is blank, it shows a search-history tag cloud and a
 * recommended-user list instead. Each input event updates keyword and calls loadSearchUsers, which
 * takes a new searchRequestSeq token and enqueues a request whose response goes to
 * SearchUserCallback along with that token and the page number. History words come from
 * SearchHistory and are capped at 20; while collapsed, they are also cut to what fits in two
 * FlowView rows beside an arrow that toggles historyExpanded. Both lists use UserViewHolder, whose
 * click opens a user home page, or the login screen for a signed-out account.
 */
package com.fennovia.android.ui.search

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.EditText
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.session.SearchHistory
import app.session.AccountManager
import app.chat.text.CommonUtils
import app.chat.text.DimenUtils
import app.chat.text.MainHandlerHolder
import app.ui.recycler.LoadMoreAdapter
import app.ui.recycler.LoadingViewHolder
import app.ui.recycler.OnLoadMoreListener
import com.fennovia.android.R
import com.fennovia.android.bean.RecommendPersonBean
import com.fennovia.android.bean.SearchUserBean
import com.fennovia.android.ui.login.LoginActivity
import com.fennovia.android.ui.user_home.UserHomeActivity
import com.fennovia.android.ui.widget.AvatarLayout
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage2
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout
import dream.base.http.base2.HttpResult
import dream.base.ui.DreamApp
import dream.base.widget.flow_layout.FlowView
import dream.base.widget.recycler_view.LoadMoreRecyclerView
import c.m.d.y7.PushHelper.moveCursorToEnd
import app.dialog.GoodsTypeAdapter
import app.dialog.PopupDismissListener
import app.dialog.PopupSelectAction
import app.search.IndustryPickerCallback
import app.search.SearchUserCallback
import retrofit2.Call
import retrofit2.Response

/**
 * All lateinit views and searchHistoryManager are assigned in onCreate. Input callbacks, the
 * FlowView provider and the response callbacks touch them, so they must not run before onCreate
 * finishes, or the property access throws.
 */
class SearchUserActivity : BaseActivity() {
    private lateinit var searchHistoryAndRecommendView: View
    private lateinit var searchHistoryTitleView: View
    private lateinit var searchHistoryView: FlowView
    private lateinit var refreshRecommendIcon: ImageView
    private lateinit var inflater: LayoutInflater
    lateinit var goodsTypeView: TextView
    private lateinit var certificationView: TextView
    private lateinit var inputUserView: EditText
    lateinit var progressLayout: View
    lateinit var searchUserRecyclerView: LoadMoreRecyclerView
    lateinit var searchUserAdapter: SearchUserAdapter
    lateinit var emptyPage: EmptyDataPage2
    lateinit var checkNetworkLayout: CheckNetworkLayout
    private lateinit var searchHistoryManager: SearchHistory
    /**
     * Sent as certification "1" or "0". It is set back to false whenever the keyword is cleared.
     */
    private var certifiedOnly = false
    /**
     * Kept across refreshes, so the history stays expanded or collapsed until the arrow is tapped
     * again.
     */
    private var historyExpanded = false
    /**
     * One-based. loadSearchUsers changes it before building a request, so a load-more from page 1
     * asks for page 2.
     */
    var pageIndex = 1

    /**
     * The page number changes even when the keyword is blank and nothing is sent. For example, a
     * load-more with a blank keyword moves pageIndex from 1 to 2 with no request.
     */
    fun loadSearchUsers(reset: Boolean) {
        if (reset) pageIndex = 1 else pageIndex++
        if (keyword.isNotBlank()) {
            // The page is captured here, so later edits to pageIndex don't change which page this
            // request and its callback refer to.
            val currentPageIndex = pageIndex
            val certification = if (certifiedOnly) "1" else "0"
            // Each enqueued request gets a new, larger token. Two quick searches get 1 and then 2,
            // and SearchUserCallback receives the token together with the page.
            val token = ++searchRequestSeq
            // Only a first-page load shows the full progress layout. Loading more pages leaves it
            // hidden.
            if (currentPageIndex == 1) {
                progressLayout.visibility = View.VISIBLE
            }
            // Pages are requested 20 users at a time, with industryFilter passed as it currently
            // stands.
            enqueueCall(
                ApiConfig.searchApi.searchUser(keyword, industryFilter, certification, currentPageIndex, 20),
                SearchUserCallback(this, token, currentPageIndex)
            )
        }
    }

    /**
     * The icon is chosen from historyExpanded when the view is built, so it flips only because
     * refreshSearchHistory rebuilds the views. Non-clickable copies exist only to be measured.
     */
    private fun createArrowButton(clickable: Boolean): ImageView {
        val imageView = ImageView(this)
        imageView.setImageResource(if (historyExpanded) R.drawable.icon_arrow_up else R.drawable.icon_arrow_down)
        imageView.setPadding(DimenUtils.size12Dp, DimenUtils.size10Dp, DimenUtils.size12Dp, DimenUtils.size10Dp)
        if (clickable) {
            imageView.setOnClickListener {
                historyExpanded = !historyExpanded
                refreshSearchHistory()
            }
        }
        return imageView
    }

    /**
     * Tapping a clickable tag puts the word in the search box, moves the cursor to its end and
     * hides the keyboard. Non-clickable copies share the exact styling, so their measured widths
     * match the real tags.
     */
    private fun createHistoryTag(word: String, clickable: Boolean): TextView {
        val textView = TextView(this)
        textView.setBackgroundResource(R.drawable.pressed_f5_d9d9d9_corner100)
        textView.textSize = 11f
        textView.setTextColor(-10066330)
        textView.setPadding(DimenUtils.dpToPx(13f), DimenUtils.dpToPx(6f), DimenUtils.dpToPx(13f), DimenUtils.dpToPx(6f))
        textView.minWidth = DimenUtils.dpToPx(50f)
        textView.gravity = Gravity.CENTER
        textView.text = word
        if (clickable) {
            textView.setOnClickListener {
                inputUserView.setText(word)
                moveCursorToEnd(inputUserView)
                CommonUtils.hideSoftInput(inputUserView)
            }
        }
        return textView
    }

    /**
     * Spins the refresh icon until the request finishes, then replaces the recommended list with
     * the response. A null result or null datas leaves the list empty after the clear.
     */
    private fun loadRecommendUsers() {
        // build channel compared against "huawei"
        if ("oppo" == "huawei" && DreamApp.getEnabledFlag()) return
        val animation = AnimationUtils.loadAnimation(this, R.anim.rotate_anim)
        animation.interpolator = LinearInterpolator()
        refreshRecommendIcon.startAnimation(animation)
        enqueueCall(ApiConfig.userApi2.getRecommendPerson(), object : ResultCallback<HttpResult?>() {
            override fun onFinish(success: Boolean, error: Throwable?, networkIssue: Boolean) {
                // onFinish stops the spin whether the request succeeded or not.
                refreshRecommendIcon.clearAnimation()
            }

            override fun onSuccess(call: Call<HttpResult?>?, response: Response<HttpResult?>?, result: HttpResult?) {
                val recommendPersonBean = result as RecommendPersonBean?
                recommendUserList.clear()
                if (recommendPersonBean != null) recommendPersonBean.datas?.let { recommendUserList.addAll(it) }
                recommendUserAdapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * Shows at most 20 saved words. findBreakIndex counts how many measured tags fit. For example,
     * with 25 saved words and a break index of 7, the collapsed view shows 7 tags plus the arrow
     * (count 8). The expanded view shows all 20 plus the arrow. If all 20 fit, hasMoreHistory is
     * false and no arrow is added.
     */
    private fun refreshSearchHistory() {
        if (searchHistoryManager.wordList.isEmpty()) {
            searchHistoryTitleView.visibility = View.GONE
            searchHistoryView.visibility = View.GONE
            return
        }
        searchHistoryTitleView.visibility = View.VISIBLE
        searchHistoryView.visibility = View.VISIBLE
        historyWords.clear()
        val historyItems = ArrayList<String>()
        if (searchHistoryManager.wordList.size > 20) {
            historyItems.addAll(searchHistoryManager.wordList.subList(0, 20))
        } else {
            historyItems.addAll(searchHistoryManager.wordList)
        }
        // Throwaway views used only for measuring; the FlowView builds its own views through the
        // provider.
        val measureViews = ArrayList<View>()
        for (item in historyItems) {
            measureViews.add(createHistoryTag(item, false))
        }
        val arrowView = createArrowButton(false)
        // how many tags fit into two rows next to the arrow
        val breakIndex = searchHistoryView.findBreakIndex(DimenUtils.getScreenWidth(), 2, measureViews, arrowView)
        if (breakIndex < historyItems.size) {
            hasMoreHistory = true
            if (historyExpanded) {
                historyWords.addAll(historyItems)
            } else {
                historyWords.addAll(historyItems.subList(0, breakIndex))
            }
        } else {
            hasMoreHistory = false
            historyWords.addAll(historyItems)
        }
        // Makes the FlowView ask the provider again, so the new historyWords and hasMoreHistory
        // take effect.
        searchHistoryView.refreshViews()
    }

    /**
     * Views used by the input callback, such as searchHistoryAndRecommendView and goodsTypeView,
     * are assigned further down. The callback therefore relies on not firing during onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_user)
        val topWhiteAreaLayout = findViewById<TopWhiteAreaLayout>(R.id.top_area)
        topWhiteAreaLayout.setActivityBack(this)
        inputUserView = topWhiteAreaLayout.inputKeyView
        inputUserView.requestFocus()
        // The first lambda reads the box into keyword. A blank keyword brings back the history
        // panel and resets the industry, certification and results. The trailing lambda reruns the
        // search for the current keyword.
        topWhiteAreaLayout.bindInput(R.string.search_user, {
            keyword = inputUserView.text.toString()
            if (keyword.isBlank()) {
                searchHistoryAndRecommendView.visibility = View.VISIBLE
                refreshSearchHistory()
                goodsTypeView.setText(R.string.all_industry)
                industryId = -1
                industryFilter = ""
                certifiedOnly = false
                certificationView.setTextColor(-10066330)
                searchUsers.clear()
                searchUserAdapter.notifyDataSetChanged()
                // Marks the cleared list as finished with the EMPTY state, so no load-more is
                // attempted on it.
                searchUserRecyclerView.setLoadFinish(LoadingViewHolder.EMPTY)
            } else {
                searchHistoryAndRecommendView.visibility = View.INVISIBLE
            }
            // With a blank keyword this only resets pageIndex to 1, because loadSearchUsers sends
            // nothing.
            loadSearchUsers(true)
        }) { loadSearchUsers(true) }
        applyTopPadding(null, topWhiteAreaLayout, topWhiteAreaLayout)
        searchHistoryAndRecommendView = findViewById(R.id.search_history_and_recommend)
        // History words are persisted under the key "search_user_words", separate from any other
        // search screen's history.
        searchHistoryManager = SearchHistory("search_user_words")
        searchHistoryTitleView = findViewById(R.id.search_history_title)
        searchHistoryView = findViewById<FlowView>(R.id.search_history)
        searchHistoryView.setHorizontalInterval(10)
        searchHistoryView.setVerticalInterval(10)
        // The count reserves one extra slot for the arrow when hasMoreHistory is true. Any index
        // past historyWords yields the arrow, so it is always the last item.
        searchHistoryView.setProvider(object : FlowView.ItemProvider {
            override fun getCount(): Int {
                return if (hasMoreHistory) historyWords.size + 1 else historyWords.size
            }

            override fun createView(index: Int): View {
                return if (index < historyWords.size) createHistoryTag(historyWords[index], true) else createArrowButton(true)
            }
        })
        refreshSearchHistory()
        findViewById<View>(R.id.clear_search_history).setOnClickListener {
            searchHistoryManager.clear()
            refreshSearchHistory()
        }
        val recommendUserLayout = findViewById<View>(R.id.recommend_user_layout)
        recommendUserLayout.visibility = if ("oppo" == "huawei" && DreamApp.getEnabledFlag()) View.INVISIBLE else View.VISIBLE
        refreshRecommendIcon = findViewById(R.id.icon_refresh_recommend_user)
        findViewById<View>(R.id.refresh_recommend_user).setOnClickListener { loadRecommendUsers() }
        // recommendUserAdapter is a field built with the activity. A response that arrives after
        // the adapter is attached below still updates the visible list.
        loadRecommendUsers()
        val recommendUserView = findViewById<RecyclerView>(R.id.recommend_user)
        recommendUserView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recommendUserView.adapter = recommendUserAdapter
        findViewById<View>(R.id.select_industry).setOnClickListener { anchorView ->
            // the soft keyboard counts as shown when it covers more than 100dp
            val visibleFrame = Rect()
            inputUserView.getWindowVisibleDisplayFrame(visibleFrame)
            val displayMetrics = inputUserView.resources.displayMetrics
            val keyboardShown = displayMetrics.heightPixels - visibleFrame.bottom > displayMetrics.density * 100f
            if (keyboardShown) {
                CommonUtils.hideSoftInput(inputUserView)
                // The 120 ms delay gives the layout time to settle after the keyboard closes. Only
                // then does showGoodsTypePopup read view heights to size the popup.
                MainHandlerHolder.mainHandler.postDelayed({
                    showGoodsTypePopup(anchorView)
                }, 120L)
            } else {
                showGoodsTypePopup(anchorView)
            }
        }
        goodsTypeView = findViewById(R.id.industry_name)
        certificationView = findViewById(R.id.certification_user)
        certificationView.setOnClickListener {
            certifiedOnly = !certifiedOnly
            // Toggles the highlight colour and reloads from page 1 with the new filter.
            certificationView.setTextColor(if (certifiedOnly) -16743169 else -10066330)
            loadSearchUsers(true)
        }
        progressLayout = findViewById(R.id.progress_layout)
        searchUserRecyclerView = findViewById<LoadMoreRecyclerView>(R.id.recycler_view)
        searchUserRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        searchUserAdapter = SearchUserAdapter(this)
        searchUserRecyclerView.adapter = searchUserAdapter
        // Each load-more request asks for the page after pageIndex.
        searchUserRecyclerView.setOnLoadMoreListener(OnLoadMoreListener { loadSearchUsers(false) })
        emptyPage = findViewById(R.id.empty_page2)
        emptyPage.infoView.setText(R.string.search_data_empty)
        checkNetworkLayout = findViewById(R.id.check_network)
        // Retry restarts from page 1 with the current keyword and filters.
        checkNetworkLayout.btn.setOnClickListener { loadSearchUsers(true) }
        // RecommendUserAdapter inflates its rows with this inflater, so it has to be set before
        // the first row is created.
        inflater = layoutInflater
    }

    override fun useLightStatusBar(): Boolean {
        return true
    }

    /**
     * A signed-out account is sent to the login screen instead of the user's home page.
     */
    private fun openUserHome(userId: String) {
        if (!AccountManager.instance.isLoggedIn()) LoginActivity.start(this) else UserHomeActivity.start(this, userId, 0)
    }

    /**
     * The popup height is content1's height minus content2's, and it drops down below the tapped
     * view. It shows a three-column grid marked with the current industryId. Tapping the bottom
     * area dismisses it, and a selection goes through PopupSelectAction to IndustryPickerCallback.
     */
    private fun showGoodsTypePopup(anchorView: View) {
        val ht = findViewById<View>(R.id.content1).height - findViewById<View>(R.id.content2).height
        val selectedIndustry = industryId
        val pickerCallback = IndustryPickerCallback(this)
        val context = anchorView.context
        val popupInflater = LayoutInflater.from(anchorView.context)
        val contentView = popupInflater.inflate(R.layout.layout_goods_directory, null)
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT for the width. The true flag makes the popup
        // focusable.
        val window = PopupWindow(contentView, -1, ht, true)
        window.showAsDropDown(anchorView)
        val goodsTypeList = contentView.findViewById<RecyclerView>(R.id.recycler_view)
        goodsTypeList.layoutManager = GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
        val selectAction = PopupSelectAction(window, pickerCallback)
        goodsTypeList.adapter = GoodsTypeAdapter(popupInflater, selectedIndustry, selectAction)
        contentView.findViewById<View>(R.id.bottom).setOnClickListener(PopupDismissListener(window))
    }

    /**
     * Written by refreshSearchHistory and read by the FlowView provider to decide whether to add
     * the arrow slot.
     */
    private var hasMoreHistory = false
    private var keyword = ""
    /**
     * -1 goes with the "all industry" label and an empty industryFilter when the keyword is
     * cleared.
     */
    var industryId = -1
    var industryFilter = ""
    /**
     * Filled for the result list and read both by SearchUserAdapter and by the row click handler
     * in UserViewHolder.
     */
    val searchUsers: MutableList<SearchUserBean.Data> = ArrayList<SearchUserBean.Data>()
    var searchRequestSeq = 0

    private val historyWords: MutableList<String> = ArrayList<String>()
    private val recommendUserList: MutableList<RecommendPersonBean.Data> = ArrayList<RecommendPersonBean.Data>()
    private val recommendUserAdapter = RecommendUserAdapter()

    /**
     * The recommend flag picks which list a click is resolved against. A recommended row opens
     * getUserId(), a search row opens usrid, and a null id does nothing.
     */
    internal inner class UserViewHolder(itemView: View, recommend: Boolean) : RecyclerView.ViewHolder(itemView) {
        val avatarLayout: AvatarLayout = itemView.findViewById<AvatarLayout>(R.id.avatar_layout)
        val nameView: TextView = itemView.findViewById<TextView>(R.id.name)
        val jobView: TextView = itemView.findViewById<TextView>(R.id.job)
        val companyView: TextView = itemView.findViewById<TextView>(R.id.company_name)

        init {
            if (recommend) {
                CommonUtils.setClick<RecommendPersonBean.Data>(this, itemView, recommendUserList) { _: Int, data: RecommendPersonBean.Data ->
                    data.getUserId()?.let { openUserHome(it) }
                }
            } else {
                CommonUtils.setClick<SearchUserBean.Data>(this, itemView, searchUsers) { _: Int, data: SearchUserBean.Data ->
                    searchHistoryManager.add(keyword)
                    data.usrid?.let { openUserHome(it) }
                }
            }
        }
    }

    private inner class RecommendUserAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int {
            return recommendUserList.size
        }

        /**
         * A null or blank job or company is hidden with GONE, so the row shrinks instead of
         * leaving an empty line.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, index: Int) {
            val userHolder = holder as UserViewHolder
            val data: RecommendPersonBean.Data = recommendUserList.get(index)
            userHolder.avatarLayout.setAvatar(data.getPhoto(), data.isRealEmployee())
            userHolder.nameView.setText(data.name)
            if (data.job.isNullOrBlank()) {
                userHolder.jobView.visibility = View.GONE
            } else {
                userHolder.jobView.visibility = View.VISIBLE
                userHolder.jobView.setText(data.job)
            }
            if (data.company.isNullOrBlank()) {
                userHolder.companyView.visibility = View.GONE
            } else {
                userHolder.companyView.visibility = View.VISIBLE
                userHolder.companyView.setText(data.company)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, type: Int): RecyclerView.ViewHolder {
            return UserViewHolder(this@SearchUserActivity.inflater.inflate(R.layout.item_search_user, parent, false), true)
        }
    }

    /**
     * Data rows come from searchUsers. LoadMoreAdapter handles the extra load-more state shown
     * through setLoadFinish.
     */
    inner class SearchUserAdapter(context: Context?) : LoadMoreAdapter(context) {
        override fun getDataCount(): Int {
            return searchUsers.size
        }

        override fun bindDataViewHolder(holder: RecyclerView.ViewHolder?, index: Int) {
            val data: SearchUserBean.Data = searchUsers.get(index)
            // The as? cast skips a holder of any other type instead of throwing.
            val userHolder = holder as? UserViewHolder
            if (userHolder != null) {
                // Search results give a raw pic that is passed through resolveApiUrl, with
                // realemployee "1" meaning true. The recommended list uses getPhoto() as it is.
                userHolder.avatarLayout.setAvatar(ApiConfig.resolveApiUrl(data.pic), data.realemployee == "1")
                // The keyword is highlighted inside the name using color_ec1b1b.
                userHolder.nameView.setText(
                    CommonUtils.highlightKeyword(data.name, keyword,
                        R.color.color_ec1b1b, true)
                )
                val userHolder2 = userHolder
                if (data.job.isNullOrBlank()) {
                    userHolder2.jobView.visibility = View.GONE
                } else {
                    userHolder2.jobView.visibility = View.VISIBLE
                    userHolder2.jobView.setText(data.job)
                }
                val userHolder3 = userHolder
                if (data.company.isNullOrBlank()) {
                    userHolder3.companyView.visibility = View.GONE
                } else {
                    userHolder3.companyView.visibility = View.VISIBLE
                    userHolder3.companyView.setText(data.company)
                }
            }
        }

        override fun createDataViewHolder(parent: ViewGroup?, type: Int): RecyclerView.ViewHolder {
            // inflater of LoadMoreAdapter
            return UserViewHolder(this.inflater.inflate(R.layout.item_search_user, parent, false), false)
        }
    }

    companion object {
        private val NO_POSITION: Int = 0
    }
}
