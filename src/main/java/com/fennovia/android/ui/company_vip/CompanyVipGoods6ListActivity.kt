/*
 * Shows a company's VIP goods codes under a company header and opens the detail screen for the
 * tapped code. The company code arrives as an Intent extra. loadData() requests the company VIP
 * info, and its callback feeds bindData(), which fills the header and replaces goodsList; the
 * adapter and the row clicks both read that list. The same load runs at start, on pull-to-refresh,
 * from the network-retry button and whenever a GoodsMessageReadEvent is posted. The EventBus
 * registration in onCreate() is paired with the unregister in onDestroy().
 */
package com.fennovia.android.ui.company_vip

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.fennovia.android.R
import com.fennovia.android.bean.CompanyVipInfoBean
import app.industry.select.AppUtils
import com.fennovia.android.event.GoodsMessageReadEvent
import com.fennovia.android.ui.company_home.CompanyHomeActivity
import com.fennovia.android.ui.widget.company.CompanyNameLayout
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout
import com.facebook.drawee.view.SimpleDraweeView
import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.base.BaseActivity
import dream.base.ui.DreamApp
import app.chat.text.DimenUtils
import app.chat.text.CommonUtils
import dream.base.utils.ThemeColors
import app.ui.pager.AppBarRefreshBinder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import retrofit2.Call
import retrofit2.Response

class CompanyVipGoods6ListActivity : BaseActivity() {

    companion object {
        fun start(context: Context, companyCode: String) {
            val intent = Intent(context, CompanyVipGoods6ListActivity::class.java)
            intent.putExtra("company_code", companyCode)
            context.startActivity(intent)
        }
    }

    /**
     * This list is owned by the activity and is only ever replaced in place by bindData(); the
     * adapter and each holder's click wiring keep reading this same instance.
     */
    private val goodsList = ArrayList<CompanyVipInfoBean.Goods6Info>()
    private val adapter = GoodsAdapter()
    private lateinit var inflater: LayoutInflater

    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var companyNameLayout: CompanyNameLayout
    private lateinit var checkNetworkLayout: CheckNetworkLayout
    private lateinit var pagerHelper: AppBarRefreshBinder

    private lateinit var companyCode: String
    /**
     * The names are kept as fields because a tap on a goods row forwards them to the detail
     * screen. They stay empty until a response carries company info.
     */
    private var companyName: String = ""
    private var companyNameEn: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        EventBus.getDefault().register(this)

        setContentView(R.layout.activity_company_vip_goods6_list)

        // A missing extra becomes an empty string, which is still sent as the company code in
        // every request.
        companyCode = intent.getStringExtra("company_code").orEmpty()
        inflater = LayoutInflater.from(this)

        refreshLayout = findViewById(R.id.refresh_layout)
        refreshLayout.setOnRefreshListener {
            loadData()
        }

        val topAreaLayout = findViewById<TopWhiteAreaLayout>(R.id.top_area)
        topAreaLayout.setCloseActivity(this)
        companyNameLayout = topAreaLayout.companyNameLayout
        initTopArea(refreshLayout, topAreaLayout, topAreaLayout)

        pagerHelper = AppBarRefreshBinder(
            refreshLayout,
            findViewById(R.id.coordinator_view),
            findViewById(R.id.appbar_layout)
        )

        // The header height is the status bar plus a 48dp bar. For example, a 24px status bar with
        // 48dp converting to 96px gives 120px. That value is used both as the collapsed minimum
        // height of company_layout and as the height of the top_view spacer.
        val paddingLength = DreamApp.getStatusBarHeight() + DimenUtils.dpToPx(48f)
        findViewById<View>(R.id.company_layout).minimumHeight = paddingLength
        findViewById<View>(R.id.top_view).layoutParams?.height = paddingLength

        findViewById<View>(R.id.jump_company_home).setOnClickListener {
            CompanyHomeActivity.start(this, companyCode)
        }

        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = adapter

        checkNetworkLayout = findViewById(R.id.check_network)
        checkNetworkLayout.btn.setOnClickListener {
            loadData()
        }

        // The first load runs without the refresh spinner showing; onFinish() clears the spinner
        // again after every load.
        refreshLayout.isRefreshing = false
        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onMessageStatusChanged(event: GoodsMessageReadEvent) {
        loadData()
    }

    private fun loadData() {
        enqueueCall(ApiConfig.tradeApi.getCompanyVipInfo(companyCode), object : ResultCallback<CompanyVipInfoBean>() {
            override fun onSuccess(call: Call<CompanyVipInfoBean>, response: Response<CompanyVipInfoBean>, rspBean: CompanyVipInfoBean?) {
                // A null body or missing datas stops here without touching the screen, so the
                // header and rows shown before stay as they were.
                val data = rspBean?.datas ?: return
                bindData(data)
            }

            override fun onFinish(success: Boolean, error: Throwable?, isNetworkError: Boolean) {
                super.onFinish(success, error, isNetworkError)
                // onFinish receives the outcome flags, so it covers both success and failure. The
                // spinner is stopped, and the retry layout is visible only for a network error and
                // INVISIBLE otherwise.
                refreshLayout.isRefreshing = false
                checkNetworkLayout.visibility = if (isNetworkError) View.VISIBLE else View.INVISIBLE
            }
        })
    }

    private fun bindData(data: CompanyVipInfoBean.Data) {
        // A null companyinfo leaves the header and the stored names untouched. A blank English
        // name hides its line instead of showing an empty one.
        data.companyinfo?.let { companyInfo ->
            companyName = companyInfo.companyname.orEmpty()
            companyNameEn = companyInfo.companyname_en.orEmpty()
            companyNameLayout.setNames(companyName, companyNameEn)

            CommonUtils.setImage(
                ApiConfig.resolveImageUrl(companyInfo.pic),
                findViewById<SimpleDraweeView>(R.id.company_icon)
            )
            findViewById<TextView>(R.id.company_name).run {
                AppUtils.setTextWithIcon(
                    this,
                    companyName,
                    R.drawable.icon_company_vip_small
                )
            }

            val enTextView = findViewById<TextView>(R.id.company_name_en)
            if (companyNameEn.isBlank()) {
                enTextView.visibility = View.GONE
            } else {
                enTextView.visibility = View.VISIBLE
                enTextView.text = companyNameEn
            }
        }

        // A null hscodelst keeps the current rows, while an empty list clears them. The rows are
        // replaced all at once and the whole adapter is notified.
        data.hscodelst?.let { hscodeList ->
            goodsList.clear()
            goodsList.addAll(hscodeList)
            adapter.notifyDataSetChanged()
        }
    }

    override fun useLightStatusBar() = true

    inner class GoodsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val iconView: SimpleDraweeView = view.findViewById(R.id.icon_goods6)
        val goodsCodeView: TextView = view.findViewById(R.id.goods6_code)
        val goodsNameView: TextView = view.findViewById(R.id.goods6_name)
        val typeView: TextView = view.findViewById(R.id.type)
        val dateView: TextView = view.findViewById(R.id.date)
        val redDotView: View = view.findViewById(R.id.red_dot)

        init {
            // Values are read from the tapped item at click time. The company names come from the
            // last bindData(), so a tap made before company info arrives forwards empty names.
            CommonUtils.setClick(this, view, goodsList) { _, data ->
                val hscode = data.hscode.orEmpty()
                val goodsName = AppUtils.localizedDesc(data.code_desc, data.code_desc_en)
                val iconUrl = data.imgurl.orEmpty()
                val expiredDate = data.stopdate.orEmpty()

                CompanyVipGoods6Activity.start(
                    this@CompanyVipGoods6ListActivity,
                    companyCode,
                    companyName,
                    companyNameEn,
                    hscode,
                    goodsName,
                    iconUrl,
                    expiredDate
                )
            }
        }
    }

    inner class GoodsAdapter : RecyclerView.Adapter<GoodsViewHolder>() {
        public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GoodsViewHolder {
            val containerView = inflater.inflate(R.layout.item_company_vip_goods6, parent, false)
            return GoodsViewHolder(containerView)
        }

        public override fun getItemCount() = goodsList.size

        public override fun onBindViewHolder(holder: GoodsViewHolder, position: Int) {
            val data = goodsList[position]

            CommonUtils.setImage(ApiConfig.resolveImageUrl(data.imgurl), holder.iconView)
            holder.goodsCodeView.text = "HS " + AppUtils.formatCode4(data.hscode)

            // servicetype "1" marks the enterprise edition, shown with its tag colours and expiry
            // date. Any other value, null included, is treated as trial and hides the date. Both
            // branches set every property because holders are recycled.
            val isFormal = "1" == data.servicetype
            if (isFormal) {
                holder.typeView.setBackgroundResource(R.drawable.shape_corner1_ebb66a)
                holder.typeView.setTextColor(ThemeColors.enterpriseTagColor)
                holder.typeView.text = "企业版"

                holder.dateView.visibility = View.VISIBLE
                holder.dateView.text = "到期时间：${data.stopdate}"
            } else {
                holder.typeView.setBackgroundResource(R.drawable.shape_corner1_41b5b2)
                holder.typeView.setTextColor(ThemeColors.trialTagColor)
                holder.typeView.text = "体验版"

                holder.dateView.visibility = View.GONE
            }

            holder.goodsNameView.text = AppUtils.localizedDesc(data.code_desc, data.code_desc_en)
            // notifytag "1" shows the unread red dot; any other value removes the dot from the
            // layout.
            holder.redDotView.visibility = if ("1" == data.notifytag) View.VISIBLE else View.GONE
        }
    }
}
