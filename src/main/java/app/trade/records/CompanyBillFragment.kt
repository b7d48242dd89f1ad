/*
 * Shows a paged, pull-to-refresh list of company bill-of-lading records from the company API,
 * filtered by keyword. onCreateView wires three triggers that each set page and call loadData:
 * swipe refresh, the retry button and reaching the list end. loadData snapshots the page and
 * enqueues the request. Its callback replaces or extends dataList, picks the footer state and
 * stops the spinner. The inner adapter and row holder read the fragment's dataList directly, and
 * tapping a row opens a detail screen for that company's code.
 */
package app.trade.records

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.ui.recycler.LoadingViewHolder
import com.fennovia.android.R
import com.fennovia.android.bean.BuyCompanyBillOfLadingRecord1Bean
import com.fennovia.android.bean.CompanyDataServiceParam
import com.fennovia.android.ui.gold.buy_data_service.CompanyBillOfLadingDataActivity
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage2
import com.facebook.drawee.view.SimpleDraweeView

import dream.base.widget.recycler_view.LoadMoreRecyclerView

import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.base.BaseFragment
import app.industry.select.AppUtils
import c.m.d.y7.PushHelper
import app.chat.text.CommonUtils
import app.ui.recycler.LoadMoreAdapter

import retrofit2.Call
import retrofit2.Response

class CompanyBillFragment : BaseFragment() {
	
	private lateinit var refreshLayout: SwipeRefreshLayout
	private lateinit var loadMoreRecyclerView: LoadMoreRecyclerView
	private lateinit var adapter: CompanyAdapter
	private lateinit var emptyDataPage: EmptyDataPage2
	private lateinit var checkNetworkLayout: CheckNetworkLayout
	
	/**
	 * Public, and read on every loadData call, so a new value takes effect with the next request.
	 */
	var keyword = "0"
	/**
	 * 1-based page number. Refresh and retry reset it to 1, load-more increments it, and a failed
	 * load-more steps it back by one.
	 */
	private var page = 1
	/**
	 * Shared with CompanyAdapter and CompanyItemHolder. It is cleared only when a page-1 request
	 * succeeds, so old rows stay visible while a refresh runs or after it fails.
	 */
	private val dataList: MutableList<BuyCompanyBillOfLadingRecord1Bean.Data> = ArrayList()
	
	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
	): View {
		val view = inflater.inflate(R.layout.fragment_buy_company_bill_of_lading_data, container, false)
		
		refreshLayout = view.findViewById(R.id.refresh_layout)
		// Page 1 makes onSuccess clear dataList before adding, so the rows are replaced rather
		// than appended.
		refreshLayout.setOnRefreshListener {
			page = 1
			loadData()
		}
		
		loadMoreRecyclerView = view.findViewById(R.id.recycler_view)
		loadMoreRecyclerView.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false))
		adapter = CompanyAdapter(context)
		loadMoreRecyclerView.setAdapter(adapter)
		// page is bumped before loadData so the request asks for the next page; if that request
		// fails, onFinish steps it back.
		loadMoreRecyclerView.setOnLoadMoreListener {
			// 这个分页式的加载更多：LoadMoreRecyclerView调用；
			page++
			loadData()
		}
		
		emptyDataPage = view.findViewById(R.id.empty_page2)
		emptyDataPage.infoView.setText(R.string.buy_record_empty)
		emptyDataPage.setBottomSize(1)
		
		checkNetworkLayout = view.findViewById(R.id.check_network)
		checkNetworkLayout.setBottomWeight(1)
		checkNetworkLayout.getBtn().setOnClickListener(object :View.OnClickListener{
			override fun onClick(view: View)
			{
				refreshLayout.isRefreshing = true
				// 先是转菊花，然后再loadData()
				page = 1
				loadData()
			}
		})
		
		// The first load is page 1, with the spinner on until onFinish clears it.
		loadData()
		refreshLayout.isRefreshing = true
		
		return view
	}
	
	private fun loadData() {
		// Captured so the callback works with this request's page, not whatever value page holds
		// when the response arrives after other triggers changed it.
		val currentPage = page
		// The page size of 20 here must match the 20 compared in onSuccess, which decides whether
		// more pages may exist.
		val call = ApiConfig.companyApi.getCompanyRecord(CompanyDataServiceParam(currentPage, 20, null, keyword))
		
		enqueueCall(call, object : ResultCallback<BuyCompanyBillOfLadingRecord1Bean>() {
			override fun onSuccess(call: Call<BuyCompanyBillOfLadingRecord1Bean>?, response: Response<BuyCompanyBillOfLadingRecord1Bean>?, result: BuyCompanyBillOfLadingRecord1Bean?) {
				// A null result or a null datas counts as an empty page.
				val list = result?.datas ?: emptyList()
				if (currentPage == 1) {
					dataList.clear()
				}
				dataList.addAll(list)
				
				// 成功；那么都将 暂无数据 异常界面隐藏
				emptyDataPage.setVisibility(View.INVISIBLE)
				// Empty only when no rows exist at all. For example, page 3 returning 0 rows while
				// 40 are shown goes to the else branch and sets LOAD_SUCCESS.
				if (dataList.isEmpty()) {
					// 但搜到结果为空
					emptyDataPage.visibility = View.VISIBLE
					loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_EMPTY)
				} else {
					// 满一页则还可以继续加载
					if (list.size == 20) {
						loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOADING)
					} else {
						loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_SUCCESS)
					}
				}
				adapter.notifyDataSetChanged()
			}
			
			override fun onFinish(success: Boolean, t: Throwable?, networkError: Boolean) {
				refreshLayout.isRefreshing = false
				if (!success) {
					// 分页式加载更多；错误显示在这里
					loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_ERROR)
					// Undoes the load-more bump so the next attempt asks for the same page: a
					// failed page 3 sets page to 2. The page == currentPage check leaves page
					// alone if a refresh changed it meanwhile, and a failed page 1 keeps page at
					// 1.
					if (currentPage > 1 && page == currentPage) page = currentPage - 1
				}
				
				// 网络异常；是否要显示异常界面
				checkNetworkLayout.setVisibility(if (networkError) View.VISIBLE else View.INVISIBLE)
			}
		})
	}
	
	private inner class CompanyAdapter(context: Context) : LoadMoreAdapter(context) {
		
		override fun getDataCount(): Int {
			return dataList.size
		}
		
		override fun bindDataViewHolder(holder: RecyclerView.ViewHolder, index: Int) {
			val bean = dataList[index]
			// Only CompanyItemHolder rows are bound; any other holder type is left untouched.
			if (holder is CompanyItemHolder) {
				val url = ApiConfig.resolveApiUrl(bean.photo)
				CommonUtils.setImage(url, holder.icon)
				AppUtils.setTextPairSmart(holder.name, holder.nameEn, bean.companyname, bean.company_name_en)
				
				val countryinfo = bean.countryinfo
				
				// When countryinfo is null the flag URL comes from a null input and both country
				// names fall back to empty strings.
				val squareFlag = ApiConfig.resolveApiUrl(countryinfo?.ico)
				CommonUtils.setImage(squareFlag, holder.countryIcon)
				val name_chn = countryinfo?.name_chn ?: ""
				val name_en = countryinfo?.name_en ?: ""
				holder.countryName.text = AppUtils.combineNames(name_chn, name_en)
			}
		}
		
		override fun createDataViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
			val itemView = inflater.inflate(R.layout.item_buy_company_bill_of_lading_record, parent, false)
			return CompanyItemHolder(itemView)
		}
	}
	
	private inner class CompanyItemHolder(
		itemView: View
	) : RecyclerView.ViewHolder(
		itemView
	) {
		val icon: SimpleDraweeView = itemView.findViewById(R.id.company_icon)
		val name: TextView = itemView.findViewById(R.id.company_name)
		val nameEn: TextView = itemView.findViewById(R.id.company_name_en)
		
		val countryIcon: SimpleDraweeView = itemView.findViewById(R.id.icon_country2)
		val countryName: TextView = itemView.findViewById(R.id.country_name2)
		
		init {
			// The tapped row's bean comes from dataList. Rows with a null companycode do nothing,
			// and the title passed on combines the two company names.
			CommonUtils.setClick(this, itemView, dataList) { _, bean ->
				val companyCode = bean.companycode
				if (companyCode != null) {
					val name = AppUtils.combineNames(bean.companyname, bean.company_name_en)
					PushHelper.startActivityWithParams(context, CompanyBillOfLadingDataActivity::class.java,
						companyCode, name
					)
				}
			}
		}
	}
}
