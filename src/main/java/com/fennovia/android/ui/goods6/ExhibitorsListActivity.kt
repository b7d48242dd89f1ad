/*
 * Shows a paginated list of exhibitors for the goods code passed into this screen, fetched 20 per
 * page from the trade API. The type and country filters live in three fields. The side filter
 * panel's confirm callback writes them, tapping a chip view clears one, and syncFilterLayout
 * pushes them back into the panel; each change resets pageIndex to 1 and calls loadExhibitors.
 * That method replaces the list for page 1 and appends for later pages, then updates the load-more
 * footer, the empty page and the network-error view. The inner adapter and view holder read the
 * shared exhibitorsList directly, and a MarkerOne event on EventBus also reloads from page 1.
 */
package com.fennovia.android.ui.goods6

import app.chat.text.CommonUtils
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.session.AccountManager
import app.base.BaseActivity
import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.industry.select.AppUtils.isEmptyText
import app.ui.recycler.LoadMoreAdapter
import app.ui.recycler.LoadingViewHolder
import com.fennovia.android.R
import com.fennovia.android.bean.GetExhibitorsBean
import com.fennovia.android.bean.GetExhibitorsParam
import com.fennovia.android.ui.company_vip.SelectExhibitorsCountryLayout
import com.fennovia.android.ui.login.LoginActivity
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage2
import com.facebook.drawee.view.SimpleDraweeView
import app.common.model.MarkerOne
import app.trade.country.ExhibitorsFilterCountryCallback
import app.gold.pay.BuyTicketDialog
import app.industry.select.AppUtils.getImportExportLabel
import app.industry.select.AppUtils.setTextPairSmart
import c.m.d.y7.PushHelper
import dream.base.ui.DreamApp
import dream.base.ui.web.WebActivity
import dream.base.utils.RongCloudUtils
import dream.base.widget.flow_layout.FlowLayout
import dream.base.widget.recycler_view.LoadMoreRecyclerView
import dream.base.widget.right_float_page.RightFloatPage
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import retrofit2.Call
import retrofit2.Response

class ExhibitorsListActivity : BaseActivity() {

    /**
     * Last successful response; it stays null until one arrives, so the buy button does nothing
     * before that.
     */
    private var exhibitorsBean: GetExhibitorsBean? = null

    private lateinit var refreshLayout: SwipeRefreshLayout

    private lateinit var selectTypeView: TextView

    private lateinit var selectCountryView: TextView

    private lateinit var loadMoreRecyclerView: LoadMoreRecyclerView

    private lateinit var adapter: ExhibitorsAdapter

    private lateinit var emptyDataPage2: EmptyDataPage2

    private lateinit var checkNetworkLayout: CheckNetworkLayout

    private lateinit var filterLayout: RightFloatPage

    private lateinit var companyFilterLayout: ExhibitorsFilterLayout

    /**
     * Read from the launch parameters in onCreate; sent with every request and handed to the
     * country selector and the ticket dialog.
     */
    private var goodsCode = ""

    private var countryCode = ""

    private var countryName = ""

    /**
     * An empty string means no type filter; "1" is shown as buyer and any other non-blank value as
     * seller.
     */
    private var type = ""

    /**
     * One-based page number; load-more increments it, and every refresh or filter change resets it
     * to 1.
     */
    private var pageIndex = 1

    /**
     * Backing store shared by the adapter, the view holder click handler and loadExhibitors.
     */
    private val exhibitorsList = ArrayList<GetExhibitorsBean.Data>()

    private lateinit var helper: BuyTicketDialog

    override fun useLightStatusBar(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy so onBuyExhibitorEvent only receives events
        // while this activity exists.
        EventBus.getDefault().register(this)
        goodsCode = getStringParam()
        setContentView(R.layout.activity_exhibitors_list)
        refreshLayout = setTopWhiteArea(R.string.online_trade_show)
        refreshLayout.setOnRefreshListener {
            pageIndex = 1
            loadExhibitors()
        }
        selectTypeView = findViewById(R.id.select_type)
        // Clearing the chip alone would leave the old type selected in the panel, so
        // syncFilterLayout copies the cleared value there before reloading.
        selectTypeView.setOnClickListener {
            type = ""
            selectTypeView.visibility = View.GONE
            syncFilterLayout()
            pageIndex = 1
            loadExhibitors()
            refreshLayout.isRefreshing = true
        }
        selectCountryView = findViewById(R.id.select_country)
        selectCountryView.setOnClickListener {
            countryCode = ""
            countryName = ""
            selectCountryView.visibility = View.GONE
            syncFilterLayout()
            pageIndex = 1
            loadExhibitors()
            refreshLayout.isRefreshing = true
        }
        findViewById<View>(R.id.filter).setOnClickListener { filterLayout.showPages() }
        loadMoreRecyclerView = findViewById(R.id.recycler_view)
        loadMoreRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        adapter = ExhibitorsAdapter(this)
        loadMoreRecyclerView.adapter = adapter
        // The page is advanced before the request, so loadExhibitors asks for the next page and
        // appends its rows.
        loadMoreRecyclerView.setOnLoadMoreListener {
            pageIndex++
            loadExhibitors()
        }
        emptyDataPage2 = findViewById(R.id.empty_page2)
        emptyDataPage2.infoView.setText(R.string.empty_data)
        emptyDataPage2.setBottomSize(1)
        checkNetworkLayout = findViewById(R.id.check_network)
        checkNetworkLayout.setBottomWeight(1)
        checkNetworkLayout.btn.setOnClickListener {
            pageIndex = 1
            loadExhibitors()
            refreshLayout.isRefreshing = true
        }
        filterLayout = findViewById(R.id.more_filter_layout)
        companyFilterLayout = findViewById(R.id.exhibitors_filter_layout)
        // Runs when the panel is confirmed; the panel's values become the active filters, the
        // chips are redrawn and the list restarts at page 1.
        companyFilterLayout.clickSureNext = {
            type = companyFilterLayout.type
            countryCode = companyFilterLayout.countryCode
            countryName = companyFilterLayout.countryName
            refreshSelectViews()
            refreshLayout.isRefreshing = true
            pageIndex = 1
            loadExhibitors()
        }
        // All filter fields are still empty here, so both chips start hidden.
        refreshSelectViews()
        val selectCountryLayout = findViewById<SelectExhibitorsCountryLayout>(R.id.select_task_country)
        selectCountryLayout.goodsCode = goodsCode
        companyFilterLayout.selectCountryLayout = selectCountryLayout
        // The callback receives the panel itself, so a country picked in the selector is reported
        // back to companyFilterLayout.
        companyFilterLayout.selectCountryLayout?.selectCountryNext = ExhibitorsFilterCountryCallback(companyFilterLayout)
        findViewById<View>(R.id.customer).setOnClickListener {
            RongCloudUtils.startCustomerChat(this, DreamApp.getLocalizedString(R.string.customer))
        }
        findViewById<View>(R.id.detail_desc).setOnClickListener {
            WebActivity.start(this, "https://mp.exhibition-site.example/online-exhibition/", "", true)
        }

        helper = BuyTicketDialog(this)
        helper.exhibitorId = goodsCode
        // The dialog opens only when the last response has buyed equal to "0"; a null response or
        // any other value makes the tap do nothing.
        findViewById<View>(R.id.buy).setOnClickListener {
            if (exhibitorsBean?.buyed == "0") {
                helper.showDialog()
            }
        }

        // Initial load of page 1, with the spinner shown until onFinish clears it.
        loadExhibitors()
        refreshLayout.isRefreshing = true
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onBackPressed() {
        // If a filter page is open, back only closes it and the activity stays.
        if (filterLayout.dismissOpenPage()) {
            return
        }
        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        // While the ticket dialog is still showing, its balances are reloaded each time the
        // activity resumes.
        if (helper.isDialogShowing) {
            helper.loadBalances()
        }
    }

    @Subscribe
    fun onBuyExhibitorEvent(event: MarkerOne) {
        pageIndex = 1
        loadExhibitors()
        refreshLayout.isRefreshing = true
    }

    // Pushes the current type and country selection back into the filter panel.
    private fun syncFilterLayout() {
        companyFilterLayout.countryCode = countryCode
        companyFilterLayout.countryName = countryName
        companyFilterLayout.type = type
        // Mirrors the type codes onto selector positions, for example "2" becomes 2 and an empty
        // type becomes 0.
        companyFilterLayout.selectedTypePosition = when (companyFilterLayout.type) {
            "1" -> 1
            "2" -> 2
            else -> 0
        }
        companyFilterLayout.typeView.setSelectPosition(companyFilterLayout.selectedTypePosition)
        companyFilterLayout.refreshCountryText()
    }

    private fun loadExhibitors() {
        // The page is captured now because pageIndex can change before the response arrives; the
        // clear-or-append decision must use the page that was requested.
        val page = pageIndex
        val param = GetExhibitorsParam(goodsCode, countryCode, type, page, 20)
        enqueueCall(ApiConfig.tradeApi.getExhibitors(param), object : ResultCallback<GetExhibitorsBean>() {
            override fun onSuccess(call: Call<GetExhibitorsBean>, response: Response<GetExhibitorsBean>, result: GetExhibitorsBean?) {
                exhibitorsBean = result
                // Falls back to 0 when the response or totalcnt is null.
                val count = result?.totalcnt ?: 0
                findViewById<TextView>(R.id.company_count).text = DreamApp.getFormattedString(R.string.count2, count)
                // The buy layout is hidden only when buyed is exactly "1"; a null result keeps it
                // visible.
                findViewById<View>(R.id.buy_layout).visibility = if (result?.buyed == "1") View.GONE else View.VISIBLE
                // The ticket id comes from exhibitor_price and falls back to 0 when it is missing.
                helper.ticketId = result?.exhibitor_price ?: 0
                val list = result?.datas ?: listOf()
                if (page == 1) {
                    exhibitorsList.clear()
                }
                exhibitorsList.addAll(list)
                emptyDataPage2.visibility = View.INVISIBLE
                // A full page of 20 keeps the footer in LOADING so load-more can fire again; a
                // shorter page ends paging. For example, page 1 with 20 rows gives LOADING, page 2
                // with 7 rows gives LOAD_SUCCESS, and page 1 with 0 rows gives LOAD_EMPTY plus the
                // empty page. An empty page 2 after earlier rows gives LOAD_SUCCESS.
                if (exhibitorsList.isEmpty()) {
                    loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_EMPTY)
                    emptyDataPage2.visibility = View.VISIBLE
                } else if (list.size == 20) {
                    loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOADING)
                } else {
                    loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_SUCCESS)
                }
                adapter.notifyDataSetChanged()
            }

            // Called after success and failure alike: the spinner always stops, the error footer
            // is set only on failure, and the network view follows networkIssue.
            override fun onFinish(success: Boolean, error: Throwable?, networkIssue: Boolean) {
                refreshLayout.isRefreshing = false
                if (!success) {
                    loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_ERROR)
                }
                checkNetworkLayout.visibility = if (networkIssue) View.VISIBLE else View.INVISIBLE
            }
        })
    }

    private fun refreshSelectViews() {
        // A blank type hides the chip; "1" shows the buyer label and every other value shows the
        // seller label.
        if (type.isBlank()) {
            selectTypeView.visibility = View.GONE
        } else {
            selectTypeView.visibility = View.VISIBLE
            selectTypeView.text = DreamApp.getLocalizedString(if (type == "1") R.string.buyer else R.string.seller)
        }
        // The country chip depends only on countryName, so a code without a name shows no chip.
        if (!countryName.isBlank()) {
            selectCountryView.visibility = View.VISIBLE
            selectCountryView.text = countryName
        } else {
            selectCountryView.visibility = View.GONE
        }
    }

    /**
     * Views are looked up once per holder and reused by bindDataViewHolder for each row.
     */
    private inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val companyIcon = itemView.findViewById<SimpleDraweeView>(R.id.company_icon)

        val companyName = itemView.findViewById<TextView>(R.id.company_name)

        val companyNameEn = itemView.findViewById<TextView>(R.id.company_name_en)

        val flowLayout = itemView.findViewById<FlowLayout>(R.id.flow_layout).apply {
            verticalInterval = 2
            horizontalInterval = 4
        }

        val countryIcon = itemView.findViewById<SimpleDraweeView>(R.id.icon_country)

        val countryName = itemView.findViewById<TextView>(R.id.country_name)

        val importSizeLayout = itemView.findViewById<View>(R.id.import_size_layout)

        val importSize = itemView.findViewById<TextView>(R.id.import_size)

        val exportSizeLayout = itemView.findViewById<View>(R.id.export_size_layout)

        val exportSize = itemView.findViewById<TextView>(R.id.export_size)

        val companyDesc = itemView.findViewById<TextView>(R.id.company_desc)

        val salesmanLayout = itemView.findViewById<View>(R.id.salesman_layout)

        val salesmanName = itemView.findViewById<TextView>(R.id.salesman_name)

        val salesmanPhone = itemView.findViewById<TextView>(R.id.salesman_phone)

        init {
            // A logged-out user is sent to login instead. Otherwise the exhibitor home opens with
            // this screen's goodsCode and the row's companycode; a row with a null companycode
            // does nothing.
            CommonUtils.setClick(this, itemView, exhibitorsList) { _, t: GetExhibitorsBean.Data ->
                if (!AccountManager.instance.isLoggedIn) {
                    LoginActivity.start(this@ExhibitorsListActivity)
                    return@setClick
                }
                t.companycode?.let {
                    PushHelper.startActivityWithParams(this@ExhibitorsListActivity, ExhibitorsHomeActivity::class.java, goodsCode, it)
                }
            }
        }

    }

    private inner class ExhibitorsAdapter(context: Context) : LoadMoreAdapter(context) {

        /**
         * The adapter reports only the data rows; LoadMoreAdapter supplies the footer row.
         */
        override fun getDataCount(): Int = exhibitorsList.size

        override fun bindDataViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val data = exhibitorsList[position]
            if (holder is ItemViewHolder) {
                // The photo path goes through resolveApiUrl before the image is loaded, and the
                // same is done for the country icon.
                val logoUrl = ApiConfig.resolveApiUrl(data.photo)
                CommonUtils.setImage(logoUrl, holder.companyIcon)
                setTextPairSmart(holder.companyName, holder.companyNameEn, data.companyname, data.companyname_en)
                val countryInfo = data.countryinfo
                val countryIconUrl = ApiConfig.resolveApiUrl(countryInfo?.ico)
                CommonUtils.setImage(countryIconUrl, holder.countryIcon)
                val countryName = countryInfo?.name ?: ""
                holder.countryName.text = countryName
                // A null or zero import value hides its row. The non-null assertion holds because
                // the same field has just been checked to be above zero.
                if ((data.impstar ?: 0) > 0) {
                    holder.importSizeLayout.visibility = View.VISIBLE
                    holder.importSize.text = getImportExportLabel(data.impstar!!, true)
                } else {
                    holder.importSizeLayout.visibility = View.GONE
                }
                // The export row follows the same rule as the import row, with false selecting the
                // export label.
                if ((data.expstar ?: 0) > 0) {
                    holder.exportSizeLayout.visibility = View.VISIBLE
                    holder.exportSize.text = getImportExportLabel(data.expstar!!, false)
                } else {
                    holder.exportSizeLayout.visibility = View.GONE
                }
                // The description row is hidden when isEmptyText reports the remark as empty.
                if (isEmptyText(data.remark)) {
                    holder.companyDesc.visibility = View.GONE
                } else {
                    holder.companyDesc.visibility = View.VISIBLE
                    holder.companyDesc.text = data.remark
                }
                val person = data.person
                // The salesman block is shown whenever a person object exists, even if its name
                // and tel are null; these then display as empty text.
                if (person != null) {
                    holder.salesmanLayout.visibility = View.VISIBLE
                    holder.salesmanName.text = person.name ?: ""
                    holder.salesmanPhone.text = person.tel ?: ""
                } else {
                    holder.salesmanLayout.visibility = View.GONE
                }
            }
        }

        /**
         * Inflated with attachToRoot false, as RecyclerView needs, because the RecyclerView
         * attaches the row itself.
         */
        override fun createDataViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            ItemViewHolder(inflater.inflate(R.layout.item_exhibitors, parent, false))

    }

}
