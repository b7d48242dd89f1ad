/*
 * Shows one company's profile header and its traded goods, keyed by the company code the screen is
 * opened with. onCreate wires the header, share button and goods list, then requests company info
 * through CompanyInfoCallback. CompanyInfoHelper.bindCompanyData reads companyData, the import and
 * export trade lists and the goods-type lists held on the activity. From them it rebuilds the
 * trade tabs, the summary text and the goods-type chips, and it can reset paging and call
 * loadGoods. Two helper instances share this state: one drives the visible header, the other fills
 * a separate print layout that the share button binds before a delayed ShareCompanyRunnable runs.
 * GoodsAdapter shows the fetched goods two per row.
 */
package com.fennovia.android.ui.company_home

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.session.AccountManager
import app.api.ApiConfig
import app.base.BaseActivity
import app.translate.TranslateToggle
import app.chat.text.CommonUtils
import app.chat.text.DimenUtils
import app.chat.text.MainHandlerHolder
import app.chat.text.TextImageLongClickListener
import app.ui.dialog.ProgressDialogHelper
import app.ui.recycler.LoadMoreAdapter
import app.ui.recycler.SpacingItemDecoration
import app.ui.pager.AppBarRefreshBinder
import app.company.detail.CompanyInfoCallback
import app.company.detail.CompanyInfoClickListener
import app.company.detail.ContactClickListener
import app.company.detail.FilterSelectListener
import app.company.detail.FollowCallback
import app.company.detail.GoodsListCallback
import app.company.detail.PopupShowLambda
import app.company.detail.ShareCompanyRunnable
import app.company.detail.TabSelectLambda
import app.industry.select.AppUtils
import c.m.d.y7.PushHelper
import com.fennovia.android.R
import com.fennovia.android.bean.CompanyData
import com.fennovia.android.bean.CompanyGoodsItem
import com.fennovia.android.ui.login.LoginActivity
import com.fennovia.android.ui.widget.TextImageView
import com.fennovia.android.ui.widget.company.CompanyNameLayout
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage2
import com.fennovia.android.ui.widget.top_area.TopGradientAreaLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import dream.base.ui.DreamApp
import dream.base.widget.MoreTextView
import dream.base.widget.flow_layout.TxtFlowView
import dream.base.widget.recycler_view.LoadMoreRecyclerView
import dream.base.widget.view_pager.CoordinatorView
import unnamed.CompanyHomeMenuClickListener

/**
 * Holds the page state that the inner helpers, the adapters and the callbacks read and write, such
 * as companyData, tradeType, pageNum and the goods lists. Because of this, tab, chip and paging
 * changes made through either helper affect both of them.
 */
class CompanyHomeActivity : BaseActivity() {

    /**
     * Spinner dialog shown while a follow request runs and while the share capture is prepared.
     */
    lateinit var dlgHelper: ProgressDialogHelper
    lateinit var refreshLayout: SwipeRefreshLayout
    lateinit var companyInfoHelper: CompanyInfoHelper
    lateinit var companyNameLayout: CompanyNameLayout
    lateinit var shareDlgHelper: ProgressDialogHelper
    lateinit var shareHelper: CompanyInfoHelper
    lateinit var printLayout: View
    lateinit var shareGoodsView: LoadMoreRecyclerView
    lateinit var shareEmptyView: EmptyDataPage2

    /**
     * Set from stringParam in onCreate. It is sent with every trade API call here and is compared
     * with the logged-in user's company code to decide whether the edit entry appears.
     */
    @JvmField var companyCode = ""
    lateinit var goodsRecyclerView: LoadMoreRecyclerView
    lateinit var goodsAdapter: GoodsAdapter
    /**
     * Backing list of goodsAdapter, which reads it by reference in pairs, so changes to this list
     * show up after the adapter is notified.
     */
    val goodsList = ArrayList<CompanyGoodsItem>()
    lateinit var emptyDataPage: EmptyDataPage2

    val pageSize = 10
    lateinit var shareGoodsAdapter: GoodsAdapter
    val shareGoodsList = ArrayList<CompanyGoodsItem>()

    /**
     * Null until company info is stored. bindCompanyData and updateTradeDesc return at once while
     * it is null.
     */
    @JvmField var companyData: CompanyData.Data? = null
    /**
     * Whether each of these lists is empty decides which trade tabs bindCompanyData builds. The
     * size of the active list is the trade count shown in the summary text.
     */
    var importTrades: MutableList<String> = ArrayList()
    var exportTrades: MutableList<String> = ArrayList()

    /**
     * Chip labels for the goods-type filter. refreshGoodsTypes shows the import list when
     * tradeType is "1" and the export list otherwise.
     */
    var importGoodsTypes: MutableList<String> = ArrayList()
    var exportGoodsTypes: MutableList<String> = ArrayList()

    /**
     * "1" selects the import side and "2" the export side. It picks the tab, the summary wording
     * and the chip list, it is sent to getCompanyBusiness, and it is passed to each goods view as
     * an is-import flag.
     */
    @JvmField var tradeType = "1"
    var keyword = ""
    /**
     * Position of the selected goods-type chip. refreshGoodsTypes applies it again after the chips
     * are rebuilt.
     */
    var goodsTypeIndex = 0
    /**
     * One-based page counter. Load-more increments it before loadGoods, and bindCompanyData(true)
     * resets it to 1.
     */
    var pageNum = 1
    /**
     * True only when both import and export trades are present. bindCompanyData clears it on each
     * run that gets past the null-data check.
     */
    var hasBothTrades = false

    override fun needsLogin(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The order below matters: companyInfoHelper must exist before the header listeners take
        // it, and noDataView must be set before the first info request is sent.
        setContentView(R.layout.activity_company_home)
        companyCode = stringParam
        dlgHelper = ProgressDialogHelper(this)

        refreshLayout = findViewById(R.id.refresh_layout)
        // Pull-to-refresh requests company info again. Any goods reload depends on what the
        // callback does with the response.
        refreshLayout.setOnRefreshListener {
            enqueueCall(ApiConfig.tradeApi.getCompanyInfo(companyCode), CompanyInfoCallback(this))
        }

        val topAreaLayout = findViewById<TopGradientAreaLayout>(R.id.top_area)
        topAreaLayout.setCloseActivity(this)
        companyNameLayout = topAreaLayout.companyNameLayout!!
        companyNameLayout.bindCopyOnClick()
        topAreaLayout.rightImageWhiteView?.setImageResource(R.drawable.icon_share)
        topAreaLayout.rightImageBlackView?.setImageResource(R.drawable.icon_share_black)
        // Binds the share copy of the header with isRefreshList false, so no goods request starts.
        // It then shows a spinner and posts ShareCompanyRunnable on the main handler 1000 ms
        // later, after this click has re-bound the print layout.
        topAreaLayout.rightImageLayout?.setOnClickListener {
            shareHelper.bindCompanyData(false)
            dlgHelper.showSpinnerDialog(R.string.print_screen, true, false)
            MainHandlerHolder.mainHandler.postDelayed(ShareCompanyRunnable(this@CompanyHomeActivity), 1000)
        }
        initTopArea(refreshLayout, topAreaLayout, topAreaLayout.setPaddingTopView)

        val coordinatorView = findViewById<CoordinatorView>(R.id.coordinator_view)
        val appBarLayout = findViewById<AppBarLayout>(R.id.appbar_layout)
        // Built only for the binding it sets up between the refresh layout, the coordinator and
        // the app bar; the instance is not kept.
        AppBarRefreshBinder(refreshLayout, coordinatorView, appBarLayout)

        companyInfoHelper = CompanyInfoHelper(findViewById(R.id.company_info))
        companyInfoHelper.refreshLayout = refreshLayout

        // Each header target uses CompanyHomeMenuClickListener with its own integer code (0 and 2
        // to 9 here, 1 for the popup). The listener's behaviour depends on that code.
        companyInfoHelper.focusCompanyView.setOnClickListener(CompanyHomeMenuClickListener(2, companyInfoHelper))
        companyInfoHelper.cancelFocusView.setOnClickListener(CompanyHomeMenuClickListener(3, companyInfoHelper))

        var view = companyInfoHelper.companyInfoView.findViewById<View>(R.id.company_detail1)
        view.setOnClickListener(CompanyHomeMenuClickListener(4, companyInfoHelper))

        view = companyInfoHelper.companyInfoView.findViewById(R.id.company_employee)
        view.setOnClickListener(CompanyHomeMenuClickListener(5, companyInfoHelper))

        view = companyInfoHelper.companyInfoView.findViewById(R.id.follow_company_user)
        view.setOnClickListener(CompanyHomeMenuClickListener(6, companyInfoHelper))

        view = companyInfoHelper.companyInfoView.findViewById(R.id.license_layout)
        view.setOnClickListener(CompanyHomeMenuClickListener(7, companyInfoHelper))

        view = companyInfoHelper.companyInfoView.findViewById(R.id.company_contact)
        view.setOnClickListener(ContactClickListener(companyInfoHelper))

        view = companyInfoHelper.salesmanLayout
        view.setOnClickListener(CompanyHomeMenuClickListener(8, companyInfoHelper))

        view = companyInfoHelper.companyInfoView.findViewById(R.id.watch_more_demand)
        view.setOnClickListener(CompanyHomeMenuClickListener(9, companyInfoHelper))

        CommonUtils.addItemClickListener(companyInfoHelper.tradeTypeTabs, TabSelectLambda(companyInfoHelper))

        companyInfoHelper.tradeChartsStatLayout.setOnClickListener(CompanyHomeMenuClickListener(0, companyInfoHelper))

        companyInfoHelper.goodsTypeView.listener = FilterSelectListener(companyInfoHelper)

        // Inflated with no parent, so the popup gets its size from the fields set below: 200 dp
        // wide and as tall as its content. Setting a background drawable together with
        // isOutsideTouchable lets a touch outside the popup dismiss it.
        val verifyInfoView = layoutInflater.inflate(R.layout.layout_company_verify_info, null)
        val verifyInfoPopup = PopupWindow(verifyInfoView)
        verifyInfoPopup.isFocusable = true
        verifyInfoPopup.width = DimenUtils.dpToPx(200f)
        verifyInfoPopup.height = ViewGroup.LayoutParams.WRAP_CONTENT
        verifyInfoPopup.setBackgroundDrawable(ColorDrawable())
        verifyInfoPopup.isOutsideTouchable = true
        verifyInfoView.setOnClickListener(CompanyHomeMenuClickListener(1, verifyInfoPopup))

        // A tap on the drawable next to the company name opens the verification popup through
        // PopupShowLambda.
        companyInfoHelper.companyNameView.clickDrawableAction = PopupShowLambda(companyInfoHelper, verifyInfoPopup)

        goodsRecyclerView = findViewById(R.id.recycler_view)
        goodsRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        goodsRecyclerView.addItemDecoration(SpacingItemDecoration(12))
        goodsAdapter = GoodsAdapter(this, goodsList)
        goodsRecyclerView.adapter = goodsAdapter

        // Because pageNum is one-based, the first load-more request asks for page 2.
        goodsRecyclerView.setOnLoadMoreListener {
            pageNum++
            loadGoods(this)
        }
        emptyDataPage = findViewById(R.id.empty_page2)
        // Shown by bindCompanyData through noDataView when the company has neither import nor
        // export trades.
        emptyDataPage.infoView.setText(R.string.company_no_has_goods2)
        emptyDataPage.setBackgroundColor(Color.TRANSPARENT)
        emptyDataPage.setBottomSize(6)

        companyInfoHelper.noDataView = emptyDataPage

        // Sets the refresh spinner before the first request so it is visible from the start.
        refreshLayout.isRefreshing = true
        // 请求公司信息
        enqueueCall(ApiConfig.tradeApi.getCompanyInfo(companyCode), CompanyInfoCallback(this))

        val editCompanyInfoLayout = findViewById<View>(R.id.edit_company_info_layout)
        // If userData is null, the safe call gives null, the comparison fails and the edit entry
        // stays hidden.
        if (AccountManager.instance.userData?.companyCode == companyCode) {
            editCompanyInfoLayout.visibility = View.VISIBLE
            val editInfo = findViewById<View>(R.id.edit_info)
            editInfo.setOnClickListener(CompanyInfoClickListener(this))
        } else {
            editCompanyInfoLayout.visibility = View.GONE
        }

        // Second copy of the header and goods list, used only for sharing. It has its own empty
        // view and adapter but reads the same activity state. No refreshLayout is set on it, so
        // its refreshLayout calls do nothing.
        printLayout = findViewById(R.id.print_layout)
        shareEmptyView = findViewById(R.id.print_empty_data)
        shareEmptyView.infoView.setText(R.string.company_no_has_goods2)
        shareEmptyView.setBackgroundColor(Color.TRANSPARENT)
        shareEmptyView.setBottomSize(1)
        shareHelper = CompanyInfoHelper(findViewById(R.id.print_company_info))
        shareHelper.noDataView = shareEmptyView

        shareGoodsView = findViewById(R.id.print_recycler_view)
        shareGoodsView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        shareGoodsView.addItemDecoration(SpacingItemDecoration(12))
        // Nested scrolling is turned off for this list so it does not take part in nested
        // scrolling with its parent.
        shareGoodsView.isNestedScrollingEnabled = false
        shareGoodsAdapter = GoodsAdapter(this, shareGoodsList)
        shareGoodsView.adapter = shareGoodsAdapter
        shareDlgHelper = ProgressDialogHelper(this)
    }

    /**
     * Inner class, so it reads and writes the activity's companyData, tradeType, goodsTypeIndex
     * and pageNum directly. The main header and the print layout each get one instance.
     */
    inner class CompanyInfoHelper(val companyInfoView: View) {
        @JvmField val activity: CompanyHomeActivity = this@CompanyHomeActivity
        var refreshLayout: SwipeRefreshLayout? = null
        var noDataView: View? = null

        init {
            // Keeps the header at least status bar height plus 48 dp tall, and pushes the white
            // background down by status bar height plus 54 dp. This init runs before the view
            // properties below are assigned, so it may only use companyInfoView.
            companyInfoView.minimumHeight = DreamApp.statusBarHeight + DimenUtils.dpToPx(48f)
            val whiteBackgroundView = companyInfoView.findViewById<View>(R.id.white_bg)
            (whiteBackgroundView.layoutParams as ConstraintLayout.LayoutParams).topMargin = DreamApp.statusBarHeight + DimenUtils.dpToPx(54f)
        }

        val focusCompanyView = companyInfoView.findViewById<View>(R.id.focus_company)
        val cancelFocusView = companyInfoView.findViewById<View>(R.id.cancel_focus_company)
        val salesmanLayout = companyInfoView.findViewById<View>(R.id.salesman_layout)
        val salesmanTagView = companyInfoView.findViewById<TxtFlowView>(R.id.salesman_tag).apply {
            setItemPadding(4f, 0f, 4f, 1f)
            itemTxtColor = 0xff999999.toInt()
            itemTxtSize = 9.5f
            itemBackground = R.drawable.shape_corner2_f5
            verticalInterval = 6
            horizontalInterval = 6
        }

        val tradeTypeTabs = companyInfoView.findViewById<TabLayout>(R.id.trade_type_switch)
        val generalizedAnalysisTitle = companyInfoView.findViewById<View>(R.id.generalized_analysis_title)
        val generalizedAnalysisView = companyInfoView.findViewById<TextView>(R.id.generalized_analysis)
        val tradeChartsStatLayout = companyInfoView.findViewById<View>(R.id.trade_charts_stat_layout)
        val goodsListTitle = companyInfoView.findViewById<View>(R.id.goods_list_title)
        /**
         * Uses a color state list so that a chip marked selected by setGoodsTypeSelected is drawn
         * in its selected color. GoodsTypeItemListener styles each chip when it is created.
         */
        val goodsTypeView = companyInfoView.findViewById<TxtFlowView>(R.id.goods_type).apply {
            itemColorStateList = this@CompanyHomeActivity.resources.getColorStateList(R.color.xml_goods_type_txt)
            itemTxtSize = 12f
            itemBackground = R.drawable.xml_goods_type
            horizontalInterval = 12
            verticalInterval = 12
            setItemPadding(8f, 6f, 8f, 6f)

            setCreateItemListener(GoodsTypeItemListener)
        }
        val companyNameView: TextImageView = companyInfoView.findViewById(R.id.inner_company_name)

        /**
         * Runs after companyNameView is assigned, because Kotlin runs property initializers and
         * init blocks in declaration order. Moving it above that property would leave the property
         * null here.
         */
        init {
            companyNameView.textPaint.textSize = DimenUtils.dpToPxFloat(17f)
            companyNameView.textPaint.color = 0xff333333.toInt()
            companyNameView.lineSpace = DimenUtils.size1Dp
            companyNameView.gravity = Gravity.CENTER
            companyNameView.imageInterval = DimenUtils.size6Dp
            companyNameView.clickPadding = DimenUtils.size6Dp
        }

        /**
         * If no user is logged in, opens the login screen and sends no request. Otherwise picks
         * the follow or unfollow call for companyCode, shows the spinner, and passes the helper
         * and the direction to FollowCallback.
         */
        fun toggleFollow(helper: CompanyInfoHelper, isAddFollow: Boolean) {
            val accountManager = AccountManager.instance
            if (!accountManager.isLoggedIn()) {
                LoginActivity.start(this@CompanyHomeActivity)
                return
            }
            val call = if (isAddFollow) {
                ApiConfig.tradeApi.followCompany(companyCode)
            } else {
                ApiConfig.tradeApi.unfollowCompany(companyCode)
            }
            dlgHelper.showSpinnerDialog(R.string.requesting, true, false)
            enqueueCall(call, FollowCallback(helper, isAddFollow))
        }


        /**
         * Only checks the upper bound. For example, index 5 with 3 chips is ignored.
         */
        fun setGoodsTypeSelected(index: Int, selected: Boolean) {
            if (goodsTypeView.childCount > index) {
                goodsTypeView.getChildAt(index).isSelected = selected
            }
        }


        /**
         * Shows or hides the whole trade section together: tabs, summary, charts entry, goods
         * title and chips.
         */
        fun setContentVisibility(visibility: Int) {
            tradeTypeTabs.visibility = visibility
            generalizedAnalysisTitle.visibility = visibility
            generalizedAnalysisView.visibility = visibility
            tradeChartsStatLayout.visibility = visibility
            goodsListTitle.visibility = visibility
            goodsTypeView.visibility = visibility
        }

        /**
         * Fills the header from companyData, then rebuilds the trade section. It returns early
         * when there is no data, or when both trade lists are empty. In that case it hides the
         * trade section, stops the refresh spinner and shows noDataView, and no goods are loaded.
         */
        fun bindCompanyData(isRefreshList: Boolean) {
            val data = companyData ?: return

            CommonUtils.setImage(data.picUrl, companyInfoView.findViewById<SimpleDraweeView>(R.id.company_icon))
            val nameLayout = companyInfoView.findViewById<CompanyNameLayout>(R.id.company_name_layout)
            val company = data.company
            val companyEn = data.companyEn
            // Flags arrive as strings. Only "1" counts as set here, and this one adds the
            // verification badge to the name.
            val isEnterprise = data.starmark == "1"
            val innerCompanyName = nameLayout.findViewById<TextImageView>(R.id.inner_company_name)
            val innerCompanyNameEn = nameLayout.findViewById<TextView>(R.id.inner_company_name_en)
            // If companyEn is blank, only company is shown. If company is blank, only companyEn is
            // shown. If both are present, companyEn leads in a non-Chinese locale and company
            // leads otherwise, with the other name as the second line.
            when {
                companyEn.isBlank() -> AppUtils.setImageTextOrHide(innerCompanyName, innerCompanyNameEn, company, isEnterprise, R.drawable.icon_company_verify_big)
                company.isBlank() -> AppUtils.setImageTextOrHide(innerCompanyName, innerCompanyNameEn, companyEn, isEnterprise, R.drawable.icon_company_verify_big)
                DreamApp.isNonChinese() -> AppUtils.setImageTextPair(innerCompanyName, innerCompanyNameEn, companyEn, company, isEnterprise, R.drawable.icon_company_verify_big)
                else -> AppUtils.setImageTextPair(innerCompanyName, innerCompanyNameEn, company, companyEn, isEnterprise, R.drawable.icon_company_verify_big)
            }
            val innerCompanyNameView = nameLayout.findViewById<TextImageView>(R.id.inner_company_name)
            val copyNameTitle = DreamApp.getLocalizedString(R.string.copy_company_name)
            val copyCompleted = DreamApp.getLocalizedString(R.string.copy_complete)
            innerCompanyNameView.setOnLongClickListener(TextImageLongClickListener(true, innerCompanyNameView, copyNameTitle, copyCompleted))

            val innerCompanyNameEnView = nameLayout.findViewById<TextView>(R.id.inner_company_name_en)
            PushHelper.setTextLongClickCopy(innerCompanyNameEnView, DreamApp.getLocalizedString(R.string.copy_company_name), DreamApp.getLocalizedString(R.string.copy_complete), false)

            CommonUtils.setImage(data.countryIcoUrl, companyInfoView.findViewById<SimpleDraweeView>(R.id.country_icon))
            companyInfoView.findViewById<TextView>(R.id.country_name).text = data.country
            // Each flag below shows its label only when it equals "1". Any other value, an empty
            // string included, hides it.
            companyInfoView.findViewById<View>(R.id.label_partner).visibility = if (data.becliamed == "1") View.VISIBLE else View.GONE

            val labelCertificate = companyInfoView.findViewById<View>(R.id.label_certificate)
            val labelNoCertificateView = companyInfoView.findViewById<View>(R.id.label_no_certificate)
            if (data.authencate == "1") {
                labelCertificate.visibility = View.VISIBLE
                labelNoCertificateView.visibility = View.GONE
            } else {
                labelCertificate.visibility = View.GONE
                labelNoCertificateView.visibility = View.VISIBLE
            }
            companyInfoView.findViewById<View>(R.id.food_permit_label).visibility = if (data.shmark == "1") View.VISIBLE else View.GONE
            // The license entry uses the same shmark flag as the food-permit label, so the two
            // appear and disappear together.
            companyInfoView.findViewById<View>(R.id.license_layout).visibility = if (data.shmark == "1") View.VISIBLE else View.GONE

            companyInfoView.findViewById<TextView>(R.id.import_goods).text = DreamApp.getLocalizedString(R.string.import_goods).toString() + " " + data.importCount
            companyInfoView.findViewById<TextView>(R.id.export_goods).text = DreamApp.getLocalizedString(R.string.export_goods).toString() + " " + data.exportCount

            // Shows at most one of the two buttons, and neither when isShowfollow is false.
            focusCompanyView.visibility = if (data.isShowfollow && !data.isFollowed) View.VISIBLE else View.GONE
            cancelFocusView.visibility = if (data.isShowfollow && data.isFollowed) View.VISIBLE else View.GONE

            companyInfoView.findViewById<TextView>(R.id.register_employee_count).text = data.employeecnt.toString()
            companyInfoView.findViewById<TextView>(R.id.followed_people_count).text = data.followCount.toString()

            val remark = data.remark
            val descLayout = companyInfoView.findViewById<View>(R.id.desc_layout)
            // Null or blank remarks hide the description. Otherwise the text is limited to 5 lines
            // and a new TranslateToggle is bound to the translate and back-to-source views on each
            // bind.
            if (remark.isNullOrBlank()) {
                descLayout.visibility = View.GONE
            } else {
                descLayout.visibility = View.VISIBLE
                val aboutUsView = companyInfoView.findViewById<MoreTextView>(R.id.about_us)
                aboutUsView.maxLine = 5
                aboutUsView.text = remark

                TranslateToggle(aboutUsView, remark, companyInfoView.findViewById(R.id.translate), companyInfoView.findViewById(R.id.back_source))
            }

            val saleinfo = data.saleinfo
            // Without sales info the whole salesman block is hidden. With it, the avatar and
            // country icon paths go through ApiConfig.resolveApiUrl, while the company's own
            // picture URL above is used as it is.
            if (saleinfo == null) {
                salesmanLayout.visibility = View.GONE
            } else {
                salesmanLayout.visibility = View.VISIBLE
                CommonUtils.setImage(ApiConfig.resolveApiUrl(saleinfo.pic), companyInfoView.findViewById<SimpleDraweeView>(R.id.salesman_avatar))
                companyInfoView.findViewById<TextView>(R.id.salesman_name).text = saleinfo.username
                val salesmanNameEn = companyInfoView.findViewById<TextView>(R.id.salesman_name_en)
                if (saleinfo.username_en.isNullOrBlank()) {
                    salesmanNameEn.visibility = View.GONE
                } else {
                    salesmanNameEn.visibility = View.VISIBLE
                    salesmanNameEn.text = saleinfo.username_en
                }
                companyInfoView.findViewById<TextView>(R.id.salesman_job).text = saleinfo.job
                CommonUtils.setImage(ApiConfig.resolveApiUrl(saleinfo.countryico), companyInfoView.findViewById<SimpleDraweeView>(R.id.salesman_country_icon))
                companyInfoView.findViewById<TextView>(R.id.salesman_country).text = saleinfo.country

                val salesTagList = saleinfo.tag
                if (salesTagList.isNullOrEmpty()) {
                    salesmanTagView.visibility = View.GONE
                } else {
                    salesmanTagView.visibility = View.VISIBLE
                    salesmanTagView.setInfoList(salesTagList)
                }
            }

            val demandLine = companyInfoView.findViewById<View>(R.id.demand_line)
            val demandList = data.demandlst
            // The divider is hidden for a null or empty demand list, but setDemandData is still
            // called with that list, null included.
            demandLine.visibility = if (demandList.isNullOrEmpty()) View.GONE else View.VISIBLE
            val demandTypeView = companyInfoView.findViewById<DemandTypeView2>(R.id.company_demand)
            demandTypeView.setDemandData(data.demandlst)

            hasBothTrades = false
            if (importTrades.isEmpty() && exportTrades.isEmpty()) {
                setContentVisibility(View.GONE)
                refreshLayout?.isRefreshing = false
                noDataView?.visibility = View.VISIBLE
                return
            }
            setContentVisibility(View.VISIBLE)
            // Tabs are rebuilt from scratch on every bind. addTab selects a tab only when it is
            // the first one added.
            tradeTypeTabs.removeAllTabs()
            if (importTrades.isNotEmpty() && exportTrades.isNotEmpty()) {
                hasBothTrades = true
                tradeTypeTabs.newTab().setText(R.string.import_trade).also {
                    tradeTypeTabs.addTab(it, tradeTypeTabs.tabCount == 0)
                }
                tradeTypeTabs.newTab().setText(R.string.export_trade).also {
                    tradeTypeTabs.addTab(it, tradeTypeTabs.tabCount == 0)
                }
                // With both sides present, tradeType picks the tab. A value other than "1" or "2"
                // leaves the first tab selected by addTab.
                if (tradeType == "1") {
                    tradeTypeTabs.selectTab(tradeTypeTabs.getTabAt(0), true)
                } else if (tradeType == "2") {
                    tradeTypeTabs.selectTab(tradeTypeTabs.getTabAt(1), true)
                }
            } else if (importTrades.isNotEmpty()) {
                tradeTypeTabs.newTab().setText(R.string.import_trade).also {
                    tradeTypeTabs.addTab(it, tradeTypeTabs.tabCount == 0)
                }
                // With only one side present, tradeType is forced to that side. For example, "2"
                // with only imports becomes "1", so the summary, chips and goods request match the
                // single tab.
                if (tradeType == "2") {
                    tradeType = "1"
                }
                tradeTypeTabs.selectTab(tradeTypeTabs.getTabAt(0), true)
            } else if (exportTrades.isNotEmpty()) {
                tradeTypeTabs.newTab().setText(R.string.export_trade).also {
                    tradeTypeTabs.addTab(it, tradeTypeTabs.tabCount == 0)
                }
                if (tradeType == "1") {
                    tradeType = "2"
                }
                tradeTypeTabs.selectTab(tradeTypeTabs.getTabAt(0), true)
            }

            // Runs after tradeType has been adjusted above, so the summary describes the tab that
            // is actually selected.
            updateTradeDesc()

            refreshGoodsTypes()
            // The share binding passes false, so only the main header resets paging to the first
            // page and reloads the goods.
            if (isRefreshList) {
                pageNum = 1
                loadGoods(this@CompanyHomeActivity)
            }
        }

        /**
         * goodsTypeIndex is not reset here. If the new list has fewer chips, setGoodsTypeSelected
         * skips the index and no chip appears selected.
         */
        fun refreshGoodsTypes() {
            if (tradeType == "1") {
                goodsTypeView.setInfoList(importGoodsTypes)
            } else {
                goodsTypeView.setInfoList(exportGoodsTypes)
            }
            setGoodsTypeSelected(goodsTypeIndex, true)
        }

        /**
         * Builds the summary from the active side's values. For example, tradeType "2" with 3
         * export trades, exportCount 40 and exportCountryCount 5 formats company_trade_desc with
         * the company name, the export label, 3, 40, the export_ label and 5.
         */
        fun updateTradeDesc() {
            val data = companyData ?: return
            val companyName = AppUtils.formatCompanyName(data.company, data.companyEn)
            val itemType = if (tradeType == "1") {
                DreamApp.getLocalizedString(R.string.import_trade)
            } else {
                DreamApp.getLocalizedString(R.string.export_trade)
            }
            val itemTypeSize: Int
            val goodsCount: Int
            val companyCountrySize: Int
            val itemCountry: String
            if (tradeType == "1") {
                itemTypeSize = importTrades.size
                goodsCount = data.importCount
                itemCountry = DreamApp.getLocalizedString(R.string.import_)
                companyCountrySize = data.importCountryCount
            } else {
                itemTypeSize = exportTrades.size
                goodsCount = data.exportCount
                itemCountry = DreamApp.getLocalizedString(R.string.export_)
                companyCountrySize = data.exportCountryCount
            }
            generalizedAnalysisView.text = DreamApp.getFormattedString(R.string.company_trade_desc, companyName, itemType, itemTypeSize, goodsCount, itemCountry, companyCountrySize)
        }
    }

    /**
     * One row holds two goods views side by side.
     */
    inner class GoodsPairViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val leftGoodsView: CompanyGoodsHalfView = itemView.findViewById(R.id.left_goods)
        val rightGoodsView: CompanyGoodsHalfView = itemView.findViewById(R.id.right_goods)
    }

    inner class GoodsAdapter(context: Context, val dataList: List<CompanyGoodsItem>) : LoadMoreAdapter(context) {
        override fun getDataCount(): Int {
            // Row count is the item count divided by two, rounded up. For example, 5 items give 2
            // + 1 = 3 rows, 4 give 2, and 0 give 0.
            val count = dataList.size / 2
            return if (dataList.size % 2 == 1) count + 1 else count
        }

        override fun createDataViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val layoutView = inflater.inflate(R.layout.item_company_goods, parent, false)
            return GoodsPairViewHolder(layoutView)
        }

        override fun bindDataViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            // Holders of any other type are left untouched.
            val pairViewHolder = viewHolder as? GoodsPairViewHolder ?: return
            // Row p shows items 2p and 2p+1. In the last row of an odd-sized list the right view
            // is made INVISIBLE rather than GONE, so it keeps its space and the left item keeps
            // its half-width slot.
            val index = position * 2
            pairViewHolder.leftGoodsView.bind(dataList[index], tradeType == "1", companyCode)
            if (dataList.size > index + 1) {
                pairViewHolder.rightGoodsView.visibility = View.VISIBLE
                pairViewHolder.rightGoodsView.bind(dataList[index + 1], tradeType == "1", companyCode)
            } else {
                pairViewHolder.rightGoodsView.visibility = View.INVISIBLE
            }
        }
    }

    companion object {

        @JvmStatic
        fun start(context: Context, companyCode: String) {
            // Passes companyCode to PushHelper.startActivityWithString together with this activity
            // class.
            PushHelper.startActivityWithString(context, CompanyHomeActivity::class.java, companyCode)
        }

        @JvmStatic
        fun loadGoods(activity: CompanyHomeActivity) {
            val pageNum = activity.pageNum
            if (pageNum == 1) {
                activity.refreshLayout.isRefreshing = true
            }
            val call = ApiConfig.tradeApi.getCompanyBusiness(activity.companyCode, activity.keyword, activity.tradeType, pageNum, 20)
            activity.enqueueCall(call, GoodsListCallback(activity, pageNum))
        }

        const val DEFAULT_FLAG = 0
    }

}


/**
 * Stateless singleton applied to every chip that goodsTypeView creates. It gives each chip
 * centered text and a minimum width of 56 dp.
 */
private object GoodsTypeItemListener : TxtFlowView.ItemCreateListener {
    override fun onItemCreated(textView: TextView, index: Int) {
        textView.minWidth = DimenUtils.dpToPx(56f)
        textView.gravity = Gravity.CENTER
    }
}
