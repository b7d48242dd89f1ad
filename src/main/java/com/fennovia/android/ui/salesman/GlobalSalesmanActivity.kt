/*
 * Lists salesmen by region and country. A tab row picks one of five regions, a chip row picks a
 * country within it, and a RecyclerView shows the matching salesmen. Each change updates
 * regionCode or countryCode and sends getCountrySaler again through enqueueCall. A region change
 * also refetches the country menu and clears the country. Responses go to CountryMenuCallback and
 * SalesmanListCallback, which receive this activity and its public members.
 */
package com.fennovia.android.ui.salesman

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.ApiConfig
import app.base.BaseActivity
import app.chat.text.CommonUtils
import app.chat.text.DecimalFormatHolder
import app.ui.pager.AppBarRefreshBinder
import com.fennovia.android.R
import com.fennovia.android.bean.CountryMenuBean
import com.fennovia.android.bean.CountrySalesmanBean
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import app.salesman.CountryMenuCallback
import app.salesman.NamePair
import app.salesman.SalesmanListCallback
import c.m.d.y7.PushHelper
import dream.base.ui.DreamApp
import dream.base.widget.flow_layout.TxtFlowView
import dream.base.widget.view_pager.CoordinatorView

class GlobalSalesmanActivity : BaseActivity() {

    /**
     * Tab order follows this list: tab position p maps to regions[p].key, so the third tab sends
     * region "3".
     */
    private val regions: List<NamePair> = listOf(
        NamePair("1", DreamApp.getStr(R.string.asia)),
        NamePair("2", DreamApp.getStr(R.string.america)),
        NamePair("3", DreamApp.getStr(R.string.europe)),
        NamePair("4", DreamApp.getStr(R.string.africa)),
        NamePair("5", DreamApp.getStr(R.string.oceania))
    )

    /**
     * Starts as "1" to match the first tab, which is the only tab added as selected.
     */
    private var regionCode = "1"
    private var countryCode = ""

    /**
     * Chip position p stands for countryMenus[p - 1], because chip 0 sets an empty country code.
     * For example, chip 3 reads countryMenus[2].
     */
    val countryMenus = mutableListOf<CountryMenuBean.Data>()
    val salesmen = mutableListOf<CountrySalesmanBean.Data>()

    /**
     * Created with the activity, before onCreate runs. It reads salesmen on every count and bind,
     * so it shows whatever the list holds at that moment.
     */
    val adapter = SalesmanAdapter()

    private lateinit var inflater: LayoutInflater

    lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var txtFlowView: TxtFlowView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_global_salesman)

        // Cached for SalesmanAdapter, whose holders are only created after this line has run.
        inflater = layoutInflater

        refreshLayout = setTopWhiteArea(R.string.global_salesman)
        refreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                reloadSalesmen()
            }
        })

        val coordinatorView = findViewById<CoordinatorView>(R.id.coordinator_view)
        val appBarLayout = findViewById<AppBarLayout>(R.id.appbar_layout)
        // Built only for its side effects. The instance is not kept.
        AppBarRefreshBinder(refreshLayout, coordinatorView, appBarLayout)

        val tabLayout = findViewById<TabLayout>(R.id.tab_layout)
        for (pair in regions) {
            // The second argument selects only the tab added while the layout is still empty,
            // which is the first region.
            tabLayout.addTab(
                tabLayout.newTab().also { it.text = pair.value }, tabLayout.getTabCount() == 0
            )
        }
        CommonUtils.addItemClickListener(tabLayout) { _, position ->
            regionCode = regions[position].key
            // Cleared so the new region's list isn't filtered by a chip from the old region. The
            // menu request and the list request go out separately and may answer in either order.
            countryCode = ""
            enqueueCall(
                ApiConfig.tradeApi.getCountryMenu(regionCode), CountryMenuCallback(this)
            )
            reloadSalesmen()
        }
        CommonUtils.setSelectTextBold(tabLayout, 0, 1)

        txtFlowView = findViewById<TxtFlowView>(R.id.txt_flow).also {
            it.setItemColorStateList(resources.getColorStateList(R.color.pressed_666_0084ff))
            it.itemTxtSize = 11f
            it.setItemBackground(R.drawable.drawable_transparent)
            it.setItemPadding(10f, 4f, 10f, 4f)
            it.horizontalInterval = 0
            it.verticalInterval = 0
            it.setListener(object : TxtFlowView.ItemClickListener {
                override fun onItemClick(itemView: TextView, position: Int, item: String) {
                    // Clears every chip first, so only the tapped one stays selected.
                    for (i in 0 until txtFlowView.childCount) {
                        txtFlowView.getChildAt(i).isSelected = false
                    }
                    itemView.isSelected = true

                    // Chip 0 gives an empty code. Any other chip reads countryMenus at position -
                    // 1, and a null code there also gives an empty string.
                    countryCode = if (position == 0) {
                        ""
                    } else {
                        countryMenus[position - 1].code ?: ""
                    }
                    reloadSalesmen()
                }
            })

            // Marks the leading chip of each created batch, which matches the empty countryCode
            // held at start.
            it.setCreateItemListener(FirstItemSelector)
        }

        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view).also {
            it.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            it.adapter = adapter
        }

        // Switched on by hand because the first load doesn't come from a swipe.
        refreshLayout.isRefreshing = true
        enqueueCall(ApiConfig.tradeApi.getCountryMenu(regionCode), CountryMenuCallback(this))
        enqueueCall(
            ApiConfig.tradeApi.getCountrySaler(regionCode, countryCode),
            SalesmanListCallback(this)
        )
    }

    override fun useLightStatusBar(): Boolean {
        return true
    }

    private fun reloadSalesmen() {
        enqueueCall(
            ApiConfig.tradeApi.getCountrySaler(regionCode, countryCode),
            SalesmanListCallback(this)
        )
    }

    inner class SalesmanAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val itemView = inflater.inflate(R.layout.item_global_salesman, parent, false)
            return SalesmanViewHolder(itemView)
        }

        override fun getItemCount(): Int {
            return salesmen.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val vh = holder as SalesmanViewHolder
            val data = salesmen[position]

            CommonUtils.setImage(
                ApiConfig.resolveApiUrl(data.pic), vh.avatarView
            )
            vh.nameView.text = data.username

            // 英文名
            if (data.username_en.isNullOrBlank()) {
                vh.nameEnView.visibility = View.GONE
            } else {
                // Both branches set visibility because a recycled holder may still carry the state
                // of an earlier row.
                vh.nameEnView.visibility = View.VISIBLE
                vh.nameEnView.text = data.username_en
            }

            // A null score is formatted as an empty string before it fills the how_much_fraction
            // template.
            vh.scoreView.text = DreamApp.getFormattedString(
                R.string.how_much_fraction, DecimalFormatHolder.format(data.score ?: "")
            )

            vh.jobView.text = data.job

            val countryInfo = data.countryinfo
            CommonUtils.setImage(
                ApiConfig.resolveApiUrl(countryInfo?.ico), vh.countryIconView
            )

            // With no countryinfo, the text is set to null, which a TextView shows as empty.
            vh.countryView.text = countryInfo?.name_chn

            val taglst = data.taglst
            // Hides the tags for both a null list and an empty list. Otherwise the list is handed
            // to the flow view.
            if (taglst == null || taglst.isEmpty()) {
                vh.tagView.visibility = View.GONE
            } else {
                vh.tagView.visibility = View.VISIBLE
                vh.tagView.setInfoList(taglst)
            }
        }
    }

    private inner class SalesmanViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        val avatarView = itemView.findViewById<SimpleDraweeView>(R.id.salesman_avatar)
        val nameView = itemView.findViewById<TextView>(R.id.salesman_name)
        val nameEnView = itemView.findViewById<TextView>(R.id.salesman_name_en)
        val scoreView = itemView.findViewById<TextView>(R.id.salesman_score)
        val jobView = itemView.findViewById<TextView>(R.id.salesman_job)
        val countryIconView = itemView.findViewById<SimpleDraweeView>(R.id.country_icon)
        val countryView = itemView.findViewById<TextView>(R.id.salesman_country)
        val tagView = itemView.findViewById<TxtFlowView>(R.id.salesman_tag).also {
            it.setItemPadding(4f, 0f, 4f, 1f)
            it.itemTxtColor = 0xff333333.toInt()
            it.itemTxtSize = 9.5f
            it.setItemBackground(R.drawable.shape_corner2_f5)
            it.verticalInterval = 6
            it.horizontalInterval = 6
        }

        init {
            // The click wiring receives this holder and salesmen. Its callback opens
            // SalesmanHomeActivity only when the given item has a userid.
            CommonUtils.setClick(this, itemView, salesmen) { position, data ->
                data.userid?.let {
                    PushHelper.startActivityWithString(
                        this@GlobalSalesmanActivity,
                        SalesmanHomeActivity::class.java, it
                    )
                }
            }
        }
    }

    /**
     * Exposes the private txtFlowView to code outside the class. Calling it before onCreate has
     * set the field throws UninitializedPropertyAccessException.
     */
    companion object {
        /** The country chips of the screen, filled by CountryMenuCallback. */
        @JvmStatic
        fun getTxtFlowView(activity: GlobalSalesmanActivity) = activity.txtFlowView
    }
}
