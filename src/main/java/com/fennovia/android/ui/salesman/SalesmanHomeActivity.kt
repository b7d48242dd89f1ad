/*
 * Shows one salesman's profile, identified by the string passed in as stringParam. onCreate sets
 * up the tag and remark views, the country flow layout and a horizontal goods list, then requests
 * the salesman's info and turns on the refresh spinner. The area provider and GoodsAdapter read
 * countryList and goodsList only when they draw, so any code that changes those lists must
 * re-layout the flow view or notify the adapter. Three buttons open client, goods and demand
 * screens, each given the same salesmanParam.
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
import app.salesman.SalesmanInfoCallback
import app.industry.select.AppUtils
import c.m.d.y7.PushHelper
import com.fennovia.android.R
import com.fennovia.android.bean.SalesmanInfoBean
import com.fennovia.android.ui.demand.CompanyDemandLayout
import com.fennovia.android.ui.goods6.Goods6HomeActivity
import com.facebook.drawee.view.SimpleDraweeView
import dream.base.widget.MoreTextView
import dream.base.widget.flow_layout.FlowView
import dream.base.widget.flow_layout.TxtFlowView

/**
 * The views and lists are public, so SalesmanInfoCallback, which receives this activity, can reach
 * them.
 */
@Suppress("UNCHECKED_CAST")
class SalesmanHomeActivity : BaseActivity() {
	
	companion object {
		/**
		 * Nav type for the all-clients button; it matches branch 0 in NavClickListener, next to
		 * the literal types 1 and 2.
		 */
		const val defaultType = 0
	}
	
	/**
	 * Set in onCreate and used by both the area provider and the goods adapter, so no item can be
	 * created before onCreate runs.
	 */
	lateinit var inflater: LayoutInflater
	lateinit var refreshLayout: SwipeRefreshLayout
	lateinit var salesmanTagView: TxtFlowView
	lateinit var moreTextView: MoreTextView
	lateinit var areaView: FlowView
	lateinit var clientTitleView: View
	lateinit var clientLayout: ClientLayout
	lateinit var goodsView: RecyclerView
	lateinit var demandTitleLineView: View
	lateinit var demandTitleView: View
	lateinit var companyDemandLayout: CompanyDemandLayout
	
	/**
	 * Empty until onCreate copies stringParam. The same value is the request argument and the
	 * extra given to every nav screen.
	 */
	var salesmanParam = ""
	val countryList: MutableList<SalesmanInfoBean.CountryInfo> = ArrayList()
	val goodsList: MutableList<SalesmanInfoBean.GoodsInfo> = ArrayList()
	val goodsAdapter = GoodsAdapter()
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_salesman_home)
		inflater = layoutInflater
		// This must come before the first request at the end of onCreate, or the request would go
		// out with an empty string.
		salesmanParam = stringParam
		refreshLayout = setTopWhiteArea(R.string.global_salesman_home)
		
		// A pull-to-refresh sends the same request again, each time with a new callback.
		refreshLayout.setOnRefreshListener {
			enqueueCall(ApiConfig.userApi2.getSalesmanInfo(salesmanParam), SalesmanInfoCallback(this))
		}
		
		findViewById<View>(R.id.all_client).setOnClickListener(NavClickListener(defaultType, this))
		findViewById<View>(R.id.all_goods6).setOnClickListener(NavClickListener(1, this))
		findViewById<View>(R.id.all_demand).setOnClickListener(NavClickListener(2, this))
		
		salesmanTagView = findViewById(R.id.salesman_tag)
		salesmanTagView.setItemPadding(4f, 0f, 4f, 1f)
		salesmanTagView.setItemTxtColor(0xFF333333.toInt())
		salesmanTagView.setItemTxtSize(9.5f)
		salesmanTagView.setItemBackground(R.drawable.shape_corner2_f5)
		salesmanTagView.setVerticalInterval(6)
		salesmanTagView.setHorizontalInterval(6)
		
		moreTextView = findViewById(R.id.remark)
		moreTextView.setMaxLine(5)
		moreTextView.setKeyColor(0xFF39A0FF.toInt())
		
		areaView = findViewById(R.id.area_list)
		areaView.setHorizontalInterval(10)
		areaView.setVerticalInterval(10)
		// Both methods index countryList, so createView is only valid for positions below the
		// count the provider has just reported.
		areaView.setProvider(object: FlowView.ItemProvider {
			override fun getCount(): Int {
				return countryList.size
			}
			
			override fun createView(position: Int): View {
				// Inflating with a null parent drops the layout attributes on the item's root
				// view.
				val itemView = inflater.inflate(R.layout.item_salesman_area, null)
				val countryInfo = countryList[position]
				CommonUtils.setImage(ApiConfig.resolveApiUrl(countryInfo.ico), itemView.findViewById<SimpleDraweeView>(R.id.area_icon))
				val nameView = itemView.findViewById<TextView>(R.id.area_name)
				nameView.text = countryInfo.name_chn
				return itemView
			}
		})
		
		clientTitleView = findViewById(R.id.client_title)
		clientLayout = findViewById(R.id.client_layout)
		goodsView = findViewById(R.id.goods6_list)
		goodsView.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
		goodsView.adapter = goodsAdapter
		
		demandTitleLineView = findViewById(R.id.demand_title_line)
		demandTitleView = findViewById(R.id.demand_title)
		companyDemandLayout = findViewById(R.id.item_company_demand_layout)
		
		// Setting isRefreshing from code does not call the refresh listener, so the first load is
		// sent here by hand and the spinner is turned on to match it.
		enqueueCall(ApiConfig.userApi2.getSalesmanInfo(salesmanParam), SalesmanInfoCallback(this))
		refreshLayout.isRefreshing = true
	}
	
	override fun useLightStatusBar(): Boolean {
		return true
	}
	
	/**
	 * Looks up its child views once per holder, and onBindViewHolder only fills them in.
	 */
	@Suppress("UNCHECKED_CAST")
	inner class GoodsViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
		val goodsImageView = itemView.findViewById<SimpleDraweeView>(R.id.goods_img)
		val goodsCodeView = itemView.findViewById<TextView>(R.id.goods_code)
		val goodsNameView = itemView.findViewById<TextView>(R.id.goods_name)
		
		init {
			// The lambda treats its second argument as the goods item. When that item's hscode is
			// null, the tap does nothing; otherwise it opens Goods6HomeActivity with the code.
			CommonUtils.setClick(this, itemView, goodsList) { _, activityData ->
				val hsCode = activityData.hscode
				if (hsCode != null) {
					PushHelper.startActivityWithString(this@SalesmanHomeActivity, Goods6HomeActivity::class.java, hsCode)
				}
			}
		}
	}
	
	@Suppress("UNCHECKED_CAST")
	inner class GoodsAdapter: RecyclerView.Adapter<GoodsViewHolder>() {
		override fun getItemCount(): Int {
			return goodsList.size
		}
		
		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GoodsViewHolder {
			return GoodsViewHolder(inflater.inflate(R.layout.item_salesman_goods, parent, false))
		}
		
		/**
		 * The image path is resolved through ApiConfig. The code is shown after an "HS " prefix,
		 * and AppUtils.pickDescription picks one of the two description fields.
		 */
		override fun onBindViewHolder(holder: GoodsViewHolder, position: Int) {
			val activityData = goodsList[position]
			CommonUtils.setImage(ApiConfig.resolveApiUrl(activityData.imgurl), holder.goodsImageView)
			holder.goodsCodeView.text = "HS ${AppUtils.formatCode4(activityData.hscode)}"
			holder.goodsNameView.text = AppUtils.pickDescription(activityData.code_desc, activityData.code_desc_en)
		}
	}
	
	/**
	 * Keeps the target as Any and casts it on each click, so any other type throws
	 * ClassCastException. salesmanParam is read at click time, and a type outside 0–2 does
	 * nothing.
	 */
	private class NavClickListener(private val type: Int, target: Any): View.OnClickListener {
		private val `object`: Any = target
		
		override fun onClick(v: View) {
			val target: SalesmanHomeActivity
			when (type) {
				0 -> {
					target = `object` as SalesmanHomeActivity
					PushHelper.startActivityWithString(target, SalesmanAllClientActivity::class.java, target.salesmanParam)
				}
				1 -> {
					target = `object` as SalesmanHomeActivity
					PushHelper.startActivityWithString(target, SalesmanAllGoods6Activity::class.java, target.salesmanParam)
				}
				2 -> {
					target = `object` as SalesmanHomeActivity
					PushHelper.startActivityWithString(target, SalesmanDemandActivity::class.java, target.salesmanParam)
				}
			}
		}
	}
}
