/*
 * Loads one exhibitor company page through getExhibitorsCompanyPage with the company code and
 * exhibitor id. The answer is kept in exhibitorsBean and drawn by showData. The public views, the
 * companion's alpha setters and showTradeStats are reachable by the scroll listener, which is
 * built with this activity, and all are set in onCreate before it is attached. Buying goes through
 * BuyTicketDialog: its exhibitor id is fixed in onCreate and its ticket id comes from each answer.
 * A MarkerOne event on the EventBus reloads the page, so the contacts replace the buy button.
 */
package com.fennovia.android.ui.goods6

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.MediaController
import android.widget.TextView
import android.widget.VideoView
import androidx.core.widget.NestedScrollView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.base.BaseActivity
import app.chat.text.CommonUtils
import app.chat.text.DimenUtils
import app.common.model.MarkerOne
import app.gold.pay.BuyTicketDialog
import app.trade.country.ExhibitorsHomeCompanyClickListener
import app.trade.country.ExhibitorsHomeDemandClickListener
import app.trade.country.ExhibitorsHomeScrollListener
import com.facebook.drawee.view.SimpleDraweeView
import com.fennovia.android.R
import com.fennovia.android.bean.CompanyGoodsCodeParam
import com.fennovia.android.bean.ExhibitorsCompanyBean
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import retrofit2.Call
import retrofit2.Response

/**
 * 展商主页: one exhibitor company of a trade show, with its pictures or video, description, import
 * and export figures, its demand, and its contacts once the show's ticket is bought. The show (the
 * exhibitor id) travels as string_param1 and the company code as string_param2. The top bar fades
 * from white-on-picture to dark-on-white while scrolling (ExhibitorsHomeScrollListener).
 */
class ExhibitorsHomeActivity : BaseActivity() {

    /**
     * These are static and public so Java code holding the activity can drive the fade. They read
     * lateinit views, so they work only after onCreate has assigned them.
     */
    companion object {
        /** The top background, the dark back button and the title fade in together. */
        @JvmStatic
        fun setBlackViewsAlpha(activity: ExhibitorsHomeActivity, alpha: Float) {
            activity.topBgView.alpha = alpha
            activity.backBlackView.alpha = alpha
            activity.titleView.alpha = alpha
        }

        /** The white back button shows over the picture. */
        @JvmStatic
        fun setWhiteViewsAlpha(activity: ExhibitorsHomeActivity, alpha: Float) {
            activity.backWhiteView.alpha = alpha
        }
    }

    /**
     * goodsCode holds the exhibitor id and is also handed to the dialog as exhibitorId.
     */
    var goodsCode = ""
    var companyCode = ""

    lateinit var topBgView: View
    lateinit var backWhiteView: View
    lateinit var backBlackView: View
    lateinit var titleView: TextView
    lateinit var mediaController: MediaController

    /** The last scroll position seen by the scroll listener; 0 before the first scroll. */
    var currentTabIndex = 0

    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var tradeStatsView: View
    private lateinit var videoView: VideoView
    private lateinit var helper: BuyTicketDialog
    /**
     * Null until the first successful answer, and again after a null one; the buy click reads it.
     */
    private var exhibitorsBean: ExhibitorsCompanyBean? = null

    override fun useLightStatusBar(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for MarkerOne before the first load; onDestroy unregisters it.
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_exhibitors_home)
        goodsCode = params.stringParam1
        companyCode = params.stringParam2

        topBgView = findViewById(R.id.top_bg)
        backWhiteView = findViewById(R.id.back_white)
        backBlackView = findViewById(R.id.back_black)
        titleView = findViewById(R.id.top_title)
        tradeStatsView = findViewById(R.id.trade_stats)
        backWhiteView.setOnClickListener { finish() }
        backBlackView.setOnClickListener { finish() }
        // Starts as at scroll position 0: the dark controls are transparent and the white back
        // button is fully shown.
        setBlackViewsAlpha(this, 0f)
        setWhiteViewsAlpha(this, 1f)

        val topArea = findViewById<View>(R.id.top_area)
        refreshLayout = findViewById(R.id.refresh_layout)
        applyTopPadding(refreshLayout, topArea, topArea)
        refreshLayout.setOnRefreshListener { loadData() }

        // The fade runs between 100dp and 200dp of scrolling.
        findViewById<NestedScrollView>(R.id.scroll_view).setOnScrollChangeListener(
                ExhibitorsHomeScrollListener(this, DimenUtils.dpToPx(100f), Ref.BooleanRef(), DimenUtils.dpToPx(200f)))

        videoView = findViewById(R.id.video_view)
        // One controller serves the video view for the whole life of the activity, and the field
        // keeps it public.
        mediaController = MediaController(this)
        videoView.setMediaController(mediaController)

        findViewById<View>(R.id.company_layout).setOnClickListener(ExhibitorsHomeCompanyClickListener(this))

        // The dialog is made once. Its exhibitor id is fixed here and its ticket id is refreshed
        // in showData.
        helper = BuyTicketDialog(this)
        helper.exhibitorId = goodsCode
        findViewById<View>(R.id.buy).setOnClickListener {
            // The dialog opens only when buyed is exactly "0"; before the first response nothing
            // opens.
            if (exhibitorsBean?.buyed == "0") {
                helper.showDialog()
            }
        }

        loadData()
        // The answer comes back through the callback, and its onFinish turns the spinner off
        // again.
        refreshLayout.isRefreshing = true
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /** A bought ticket shows the contacts: the page is loaded again. */
    @Subscribe
    fun onBuyExhibitorEvent(event: MarkerOne) {
        // Reloads on any MarkerOne; the handler does not read the event.
        loadData()
    }

    /** The import and export figures in the top bar show only once the page is scrolled down. */
    fun showTradeStats(show: Boolean) {
        tradeStatsView.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun loadData() {
        enqueueCall(ApiConfig.tradeApi.getExhibitorsCompanyPage(CompanyGoodsCodeParam(companyCode, goodsCode)),
                object : ResultCallback<ExhibitorsCompanyBean>() {
                    override fun onSuccess(call: Call<ExhibitorsCompanyBean>?, response: Response<ExhibitorsCompanyBean>?, result: ExhibitorsCompanyBean?) {
                        // A null result clears the kept answer, so the buy button stops opening
                        // the dialog.
                        exhibitorsBean = result
                        result?.let { showData(it) }
                    }

                    override fun onFinish(success: Boolean, t: Throwable?, networkIssue: Boolean) {
                        refreshLayout.isRefreshing = false
                    }
                })
    }

    private fun showData(bean: ExhibitorsCompanyBean) {
        // Set before the datas check, so the ticket id is updated even when the answer has no
        // company data.
        helper.ticketId = bean.exhibitor_price
        val data = bean.datas ?: return

        titleView.text = data.company.orEmpty()
        findViewById<TextView>(R.id.company_name).text = data.company.orEmpty()
        findViewById<TextView>(R.id.company_name_en).text = data.company_en.orEmpty()
        CommonUtils.setImage(ApiConfig.resolveApiUrl(data.pic), findViewById<SimpleDraweeView>(R.id.company_icon))
        findViewById<TextView>(R.id.country_name).text = data.countryinfo?.name.orEmpty()
        CommonUtils.setImage(ApiConfig.resolveApiUrl(data.countryinfo?.ico), findViewById<SimpleDraweeView>(R.id.country_icon))
        findViewById<TextView>(R.id.remark).text = data.remark.orEmpty()

        // A video takes the place of the picture.
        val imageView = findViewById<SimpleDraweeView>(R.id.image)
        val videoUrl = data.video_url
        // A null or blank video URL shows the first entry of images instead. Only one of the two
        // views is visible at a time.
        if (videoUrl.isNullOrBlank()) {
            videoView.visibility = View.GONE
            imageView.visibility = View.VISIBLE
            CommonUtils.setImage(ApiConfig.resolveApiUrl(data.images?.firstOrNull()), imageView)
        } else {
            imageView.visibility = View.GONE
            videoView.visibility = View.VISIBLE
            // The video URL goes through resolveApiUrl like the images before it is parsed into a
            // URI.
            videoView.setVideoURI(Uri.parse(ApiConfig.resolveApiUrl(videoUrl)))
        }

        // 进出口数据
        val report = data.reportdata
        // Each side falls back to zero counts and an empty date when reportdata or that side is
        // missing.
        bindTrade(report?.importinfo, R.id.import_order_cnt, R.id.import_partner_cnt, R.id.import_last_date)
        bindTrade(report?.exportinfo, R.id.export_order_cnt, R.id.export_partner_cnt, R.id.export_last_date)
        // The top bar's counts use the same zero fallback as the detailed rows.
        findViewById<TextView>(R.id.top_import_cnt).text = (report?.importinfo?.order_cnt ?: 0).toString()
        findViewById<TextView>(R.id.top_export_cnt).text = (report?.exportinfo?.order_cnt ?: 0).toString()

        // 需求
        val demandLayout = findViewById<View>(R.id.demand_layout)
        val demand = data.demand
        if (demand == null) {
            demandLayout.visibility = View.GONE
        } else {
            demandLayout.visibility = View.VISIBLE
            findViewById<TextView>(R.id.demand_title).text = demand.title.orEmpty()
            demandLayout.setOnClickListener(ExhibitorsHomeDemandClickListener(this, demand))
        }

        // 联系方式: shown only with a bought ticket, otherwise the buy button.
        val bought = bean.buyed == "1"
        // The contacts need buyed "1" and the buy button needs "0". Any other value, such as null,
        // hides both.
        findViewById<View>(R.id.contact_layout).visibility = if (bought) View.VISIBLE else View.GONE
        findViewById<View>(R.id.buy).visibility = if (bean.buyed == "0") View.VISIBLE else View.GONE
        // The contact texts are written only when bought; otherwise the hidden layout keeps
        // whatever it showed before.
        if (bought) {
            val contact = data.contactdata
            findViewById<TextView>(R.id.contact_name).text = contact?.name.orEmpty()
            findViewById<TextView>(R.id.contact_position).text = contact?.position.orEmpty()
            findViewById<TextView>(R.id.contact_email).text = contact?.email.orEmpty()
            findViewById<TextView>(R.id.contact_tel).text = contact?.tel.orEmpty()
            findViewById<TextView>(R.id.contact_website).text = contact?.website.orEmpty()
            findViewById<TextView>(R.id.contact_address).text = contact?.address.orEmpty()
            findViewById<TextView>(R.id.contact_other).text = contact?.othercontact.orEmpty()
            findViewById<TextView>(R.id.product_remark).text = contact?.product_remark.orEmpty()
        }
    }

    /**
     * Counts default to 0 and the date to empty. For example, a null info shows "0", "0" and an
     * empty date.
     */
    private fun bindTrade(info: ExhibitorsCompanyBean.TradeData?, orderRes: Int, partnerRes: Int, dateRes: Int) {
        findViewById<TextView>(orderRes).text = (info?.order_cnt ?: 0).toString()
        findViewById<TextView>(partnerRes).text = (info?.parter_companycnt ?: 0).toString()
        findViewById<TextView>(dateRes).text = info?.lastdate.orEmpty()
    }
}
