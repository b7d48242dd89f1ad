/*
 * Shows a company screen whose layout depends on whether the server flags the user's company as
 * vip. For vip companies it shows a tab strip over a ViewPager2 of goods pages, and otherwise it
 * shows a web page. loadCompanyInfo is the hub. It runs on creation, on pull-to-refresh, on retry
 * and on each Placeholder EventBus event, and its callback picks the layout and either fetches the
 * industry menu or posts the current industry code. selectedTab is kept in step across the tab
 * strip, the pager and the industry picker's activity result. EventBus registration in
 * onCreateView is paired with unregistration in onDestroyView.
 */
package app.client.ui

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import c.m.d.y7.PushHelper
import com.fennovia.android.R
import com.fennovia.android.bean.IndustryData
import com.fennovia.android.bean.IsCompanyVipBean
import com.fennovia.android.ui.company_vip.VipGoodsIndustryActivity
import com.fennovia.android.ui.widget.company.CompanyNameLayout
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage2
import com.google.android.material.tabs.TabLayout
import dream.base.ui.DreamApp
import dream.base.ui.web.WebActivity
import retrofit2.Call
import retrofit2.Response
import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.chat.text.CommonUtils
import app.common.WxUtils
import app.common.model.NameHolder
import app.common.model.Placeholder
import app.session.AccountManager
import app.session.UnreadCountCallback
import app.web.jsbridge.BackClickListener
import app.web.jsbridge.BaseWebFragment
import app.web.jsbridge.FragmentHost
import app.web.jsbridge.ProgressVisibilityFunction
import app.web.jsbridge.ScrollRefreshListener
import app.web.jsbridge.UrlVisibilityFunction
import app.web.jsbridge.WebPageClient
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class SeaPlanFragment : BaseWebFragment() {

    /**
     * Pager index, where 0 is the unfiltered page and any page n above 0 maps to industries[n -
     * 1].
     */
    var selectedTab = START_INDEX
    var companyCode = ""
    var isVip = false
    /**
     * The pager shows industries.size + 1 pages, so this list is offset by one from selectedTab.
     */
    val industries = ArrayList<IndustryData>()

    lateinit var vipLayout: View
    lateinit var notVipLayout: View
    lateinit var companyNameLayout: CompanyNameLayout
    lateinit var menuLayout: View

    lateinit var tabLayout: TabLayout
    lateinit var viewPager2: ViewPager2
    lateinit var pagerAdapter: SeaPlanPagerAdapter
    lateinit var goodsEmptyView: EmptyDataPage2

    /**
     * Stays true until the first non-vip result loads the web page; later non-vip results only
     * reload the current url.
     */
    var firstLoad = true

    lateinit var requestIndustryFail: CheckNetworkLayout
    lateinit var requestIsVipFailView: CheckNetworkLayout

    /**
     * Only request code 0, which the menu click uses to start the industry picker, is handled.
     * Setting currentItem also fires onPageSelected, but selectedTab already matches there, so the
     * tab strip is not scrolled twice.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 0 && resultCode == Activity.RESULT_OK && data != null) {
            val select = data.getIntExtra("select", -1)
            if (selectedTab != select) {
                selectedTab = select
                tabLayout.setScrollPosition(select, 0f, true, true)
                viewPager2.currentItem = select
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Registered per view and unregistered in onDestroyView; EventBus rejects registering the
        // same subscriber twice.
        EventBus.getDefault().register(this)
        //下拉刷新布局
        val refreshRootView = inflater.inflate(R.layout.fragment_sea_plan, container, false)
        // Pads the top by the status bar height so content starts below it.
        refreshRootView.setPadding(0, DreamApp.getStatusBarHeight(), 0, 0)
        // The safe cast leaves swipeRefresh null if the root is not a SwipeRefreshLayout, which is
        // why every use goes through ?.
        swipeRefresh = refreshRootView as? SwipeRefreshLayout
        setRefreshOffset(swipeRefresh)

        // A pull re-checks vip state and, only for a logged-in user, refreshes the vip notify
        // count through UnreadCountCallback.
        swipeRefresh?.setOnRefreshListener {
            loadCompanyInfo()
            if (AccountManager.instance.userData != null) {
                ApiConfig.tradeApi.getVipNotifyStatus().enqueue(UnreadCountCallback())
            }
        }

        vipLayout = refreshRootView.findViewById(R.id.vip_layout)

        companyNameLayout = refreshRootView.findViewById(R.id.company_name)
        //添加信息
        refreshRootView.findViewById<View>(R.id.more_func).setOnClickListener {
            val company = arrayOf(
                DreamApp.getLocalizedString(R.string.apply_sea_plan1),
                DreamApp.getLocalizedString(R.string.add_business_info)
            )
            PushHelper.showSingleChoiceDialog(context, company) { index, _ ->
                when (index) {
                    0 -> WxUtils.openCustomerService(context)
                    1 -> {
                        // Shadows the field and reads the code straight from the current user
                        // data.
                        val companyCode = AccountManager.instance.userData.companyCode
                        // Opens the page only when the code has at least one non-whitespace
                        // character.
                        if (!companyCode.isNullOrEmpty() && !companyCode.isBlank()) {
                            var url = "https://mp.app.example/"
                            // The company code is AES-encrypted with two fixed string arguments
                            // before going into the id query parameter.
                            url += "outerentiyinfo/?id=" + CommonUtils.aesEncrypt(
                                companyCode,
                                "d3d3dy5jaXJjbGVk",
                                "d3d3dy5jaXJjbGVk"
                            )
                            WebActivity.start(context, url, showTitle = true)
                        }
                    }
                }
            }
        }
        //tab list
        menuLayout = refreshRootView.findViewById(R.id.menu_layout)
        tabLayout = refreshRootView.findViewById(R.id.tab_layout)
        // Passes the current tab so the picker can preselect it; the choice comes back in
        // onActivityResult.
        refreshRootView.findViewById<View>(R.id.menu).setOnClickListener {
            startActivityForResult(
                Intent(getContext(), VipGoodsIndustryActivity::class.java).putExtra("select", selectedTab), 0)
        }
        //pager
        viewPager2 = refreshRootView.findViewById(R.id.view_pager)
        viewPager2.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        pagerAdapter = SeaPlanPagerAdapter(this)
        viewPager2.adapter = pagerAdapter
        // Keeps selectedTab and the tab strip in step with swipes; the guard skips work already
        // done by onActivityResult.
        viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                if (selectedTab != position) {
                    selectedTab = position
                    tabLayout.setScrollPosition(position, 0f, true, true)
                }
            }
        })
        //empty data view
        goodsEmptyView = refreshRootView.findViewById(R.id.no_goods)
        goodsEmptyView.setBottomSize(1)
        goodsEmptyView.infoView.setTextSize(14f)
        goodsEmptyView.infoView.setTextColor(0xff333333.toInt())
        goodsEmptyView.infoView.setText(R.string.no_apply_sea_goods)
        goodsEmptyView.clickInfoView.setVisibility(View.VISIBLE)
        goodsEmptyView.clickInfoView.setText(R.string.apply_sea_plan)
        goodsEmptyView.clickInfoView.setOnClickListener {
            WxUtils.openCustomerService(context)
        }
        //industry request fail
        requestIndustryFail = refreshRootView.findViewById(R.id.request_industry_fail)
        requestIndustryFail.setBottomWeight(1)
        // Shows the spinner and retries; requestIndustries does nothing once industryLoaded is
        // true.
        requestIndustryFail.btn.setOnClickListener {
            swipeRefresh?.setRefreshing(true)
            requestIndustries()
        }
        //not vip page
        notVipLayout = refreshRootView.findViewById(R.id.not_vip)
        //初始化web
        webView = refreshRootView.findViewById(R.id.web_view)
        // These web fields are declared on BaseWebFragment, which uses them for title, progress,
        // error and back handling.
        backButton = refreshRootView.findViewById(io.rong.imkit.R.id.back)
        titleView = refreshRootView.findViewById(R.id.top_title)
        progressBar = refreshRootView.findViewById(R.id.progress)
        toolbar = refreshRootView.findViewById(R.id.web_error)
        showTitle = true

        PushHelper.setupWebSettings(webView)
        webView.requestFocus()
        CookieManager.getInstance().setAcceptCookie(true)

        // paramMap entries are merged over the base headers, so a matching key takes the paramMap
        // value, and the result goes to WebPageClient as one JSON string.
        val headers = PushHelper.getRequestHeaders()
        if (paramMap.isNotEmpty()) {
            headers.putAll(paramMap)
        }
        val header = DreamApp.gson.toJson(headers)
        val urlVisible = UrlVisibilityFunction(this)
        val progressVisible = ProgressVisibilityFunction(this)
        webView.webViewClient = WebPageClient(urlVisible, header, progressVisible)
        PushHelper.setupWebChromeClient(
            webView, progressBar, titleView, showTitle,
            FragmentHost(this), null
        )
        // Exposes JsHandler to the page's JavaScript under the bridge name it calls.
        webView.addJavascriptInterface(JsHandler(), "CircledInJsBridge")
        backButton?.setOnClickListener(BackClickListener(this))

        // reload the web page after a load error
        refreshRootView.findViewById<View>(R.id.retry).setOnClickListener {
            // Does nothing if the web view has not loaded any url yet.
            webView.loadUrl(webView.url ?: return@setOnClickListener)
        }
        //request is vip fail
        requestIsVipFailView = refreshRootView.findViewById(R.id.request_is_vip_fail)
        requestIsVipFailView.setBottomWeight(1)
        requestIsVipFailView.btn.setOnClickListener {
            swipeRefresh?.setRefreshing(true)
            loadCompanyInfo()
        }

        // The spinner shows at once, and loadCompanyInfo's onFinish hides it.
        swipeRefresh?.setRefreshing(true)
        loadCompanyInfo()

        return refreshRootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * With EventBus's default thread mode this runs on the posting thread, and it updates views,
     * so events must be posted from the main thread.
     */
    @Subscribe
    fun onUserDataChanged(event: Placeholder) {
        loadCompanyInfo()
    }

    /**
     * Returning false while the vip layout is shown leaves back handling to the caller.
     */
    override fun handleBack(): Boolean {
        // only the web page shown to non-vip users handles back
        if (notVipLayout.visibility == View.VISIBLE) {
            return super.handleBack()
        }
        return false
    }

    fun loadCompanyInfo() {
        // Shows the company's two names from companyinfo, or falls back to the plain company name
        // with no second name.
        val companyinfo = AccountManager.instance.userData?.companyinfo
        if (companyinfo != null) {
            companyNameLayout.setNames(companyinfo.company_name_gov, companyinfo.company_name_en)
        } else {
            companyNameLayout.setNames(AccountManager.instance.userData?.company, null)
        }
        // Becomes an empty string when there is no user or no code, and the request is still sent.
        companyCode = AccountManager.instance.userData?.companyCode ?: ""
        enqueueCall(
            ApiConfig.tradeApi.getCompanyVipTag(companyCode),
            object : ResultCallback<IsCompanyVipBean>() {
                override fun onSuccess(call: Call<IsCompanyVipBean>, response: Response<IsCompanyVipBean>, result: IsCompanyVipBean?) {
                    if (result != null
                        && result.status != null
                    ) {
                        // Only the exact string "1" counts as vip; a null result or status leaves
                        // both layouts unchanged.
                        isVip = result.status!!.vip == "1"
                        if (isVip) {
                            vipLayout.visibility = View.VISIBLE
                            notVipLayout.visibility = View.INVISIBLE
                            // With industries already loaded, posts the current tab's filter code,
                            // which is empty for tab 0, instead of fetching the menu again.
                            if (industryLoaded) {
                                val code = if (selectedTab == 0) {
                                    ""
                                } else {
                                    industries[selectedTab - 1].code ?: ""
                                }
                                EventBus.getDefault().post(NameHolder(code))
                            } else {
                                // The first vip result fetches the industry menu.
                                requestIndustries()
                            }
                        } else {
                            vipLayout.visibility = View.INVISIBLE
                            notVipLayout.visibility = View.VISIBLE
                            // On the first non-vip result the web view gets a
                            // ScrollRefreshListener on API 23 and later, where
                            // View.setOnScrollChangeListener exists; older versions disable
                            // pull-to-refresh instead.
                            if (firstLoad) {
                                firstLoad = false

                                if (Build.VERSION.SDK_INT >= 23) {
                                    webView.setOnScrollChangeListener(
                                        ScrollRefreshListener(
                                            this@SeaPlanFragment
                                        )
                                    )
                                } else {
                                    swipeRefresh?.isEnabled = false
                                }

                                // Stores the url in lastUrl as well as loading it.
                                lastUrl = "https://mp.app.example/export-apply/"
                                webView.loadUrl(lastUrl)
                            } else {
                                // The bare return leaves onSuccess when the web view has no url.
                                webView.loadUrl(webView.url ?: return)
                            }
                        }
                    }
                }

                // Runs after success or failure and always stops the spinner; the retry view shows
                // only for network issues and is hidden for any other outcome.
                override fun onFinish(success: Boolean, error: Throwable?, networkIssue: Boolean) {
                    swipeRefresh?.setRefreshing(false)
                    requestIsVipFailView.visibility = if (networkIssue) View.VISIBLE
                    else View.INVISIBLE
                }
            })
    }

    /**
     * Guards requestIndustries, so the menu is not fetched while this is true.
     */
    var industryLoaded = false

    fun requestIndustries() {
        if (!industryLoaded) {
            enqueueCall(ApiConfig.tradeApi.industryMenu, IndustryMenuCallback(this))
        }
    }

    /**
     * For example, with 3 industries there are pages 0 to 3, and page 2 filters by
     * industries[1].code. Every page gets this fragment's swipeRefresh, so they share one refresh
     * spinner.
     */
    inner class SeaPlanPagerAdapter(f: Fragment) : FragmentStateAdapter(f) {
        override fun createFragment(position: Int): Fragment {
            val fragment = SeaPlanGoodsFragment()
            fragment.swipeRefresh = swipeRefresh
            // A null industry code falls back to an empty key, the same key that page 0 uses.
            fragment.filterKey = if (position == 0) "" else {
                industries[position - 1].code ?: ""
            }
            return fragment
        }

        override fun getItemCount(): Int {
            return industries.size + 1
        }
    }

    companion object {
        /**
         * The unfiltered first page, which is the initial selectedTab.
         */
        const val START_INDEX = 0
    }
}
