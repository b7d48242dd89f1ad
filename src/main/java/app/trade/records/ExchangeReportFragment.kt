/*
 * Shows a paged, pull-to-refresh list of purchased exchange reports from the company API, filtered
 * by keyword. Swipe refresh, the retry button and reaching the list end each set page and call
 * loadData. loadData sends the request and its callback rebuilds or extends dataList, then sets
 * the footer state. The inner adapter and holder bind rows from that same list, and tapping a row
 * with a 6-character HS code opens a web report page for it.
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
import com.fennovia.android.bean.BuyDataServiceParam
import com.fennovia.android.bean.ExchangeReportRecordBean
import com.fennovia.android.ui.goods6.ChineseTradeAnalysisWebActivity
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

class ExchangeReportFragment : BaseFragment() {
	
	private lateinit var refreshLayout: SwipeRefreshLayout
	private lateinit var loadMoreRecyclerView: LoadMoreRecyclerView
	private lateinit var adapter: ReportAdapter
	private lateinit var emptyDataPage: EmptyDataPage2
	private lateinit var checkNetworkLayout: CheckNetworkLayout
	
	/**
	 * Read on every request, so a change applies from the next loadData call.
	 */
	var keyword = "0"
	/**
	 * 1-based page. Refresh and retry reset it, load-more increments it, and a failed load-more
	 * rolls it back.
	 */
	private var page = 1
	/**
	 * Backing rows for ReportAdapter and ReportItemHolder; cleared only by a successful page-1
	 * response.
	 */
	private val dataList: MutableList<ExchangeReportRecordBean.Data> = ArrayList()
	
	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
	): View {
		val view = inflater.inflate(R.layout.fragment_buy_chinese_data, container, false)
		
		refreshLayout = view.findViewById(R.id.refresh_layout)
		refreshLayout.setOnRefreshListener {
			page = 1
			loadData()
		}
		
		loadMoreRecyclerView = view.findViewById(R.id.recycler_view)
		loadMoreRecyclerView.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false))
		adapter = ReportAdapter(context)
		loadMoreRecyclerView.setAdapter(adapter)
		// Bumps page before loading the next one; onFinish undoes the bump if the request fails.
		loadMoreRecyclerView.setOnLoadMoreListener {
			// 这个分页式的加载更多：LoadMoreRecyclerView调用；
			page++
			loadData()
		}
		
		emptyDataPage = view.findViewById(R.id.empty_page2)
		emptyDataPage.infoView.setText(R.string.not_buy_report)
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
		
		loadData()
		refreshLayout.isRefreshing = true
		
		return view
	}
	
	private fun loadData() {
		// Snapshot so the callback acts on the page it requested even if page changes before the
		// response arrives.
		val currentPage = page
		// Page size 20 must stay equal to the 20 checked in onSuccess.
		val call = ApiConfig.companyApi.getChannelReportList(BuyDataServiceParam(keyword, currentPage, 20))
		
		enqueueCall(call, object : ResultCallback<ExchangeReportRecordBean>() {
			override fun onSuccess(call: Call<ExchangeReportRecordBean>?, response: Response<ExchangeReportRecordBean>?, result: ExchangeReportRecordBean?) {
				// A missing result or datas is treated as zero rows.
				val list = result?.datas ?: emptyList()
				if (currentPage == 1) {
					dataList.clear()
				}
				dataList.addAll(list)
				
				// 成功；那么都将 暂无数据 异常界面隐藏
				emptyDataPage.setVisibility(View.INVISIBLE)
				// True only when nothing is shown at all; an empty later page with earlier rows
				// present ends with LOAD_SUCCESS instead.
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
					// Restores the page before the failed load-more, so the next scroll retries
					// it. It is skipped when a refresh has since changed page, and a failed page 1
					// keeps 1.
					if (currentPage > 1 && page == currentPage) page = currentPage - 1
				}
				
				// 网络异常；是否要显示异常界面
				checkNetworkLayout.setVisibility(if (networkError) View.VISIBLE else View.INVISIBLE)
			}
		})
	}
	
	private inner class ReportAdapter(context: Context) : LoadMoreAdapter(context) {
		
		override fun getDataCount(): Int {
			return dataList.size
		}
		
		override fun bindDataViewHolder(holder: RecyclerView.ViewHolder, index: Int) {
			val bean = dataList[index]
			// Other holder types from the base adapter are left unbound.
			if (holder is ReportItemHolder) {
				val url = ApiConfig.resolveApiUrl(bean.imgurl)
				CommonUtils.setImage(url, holder.image)
				holder.name.text = bean.code_desc
				// Prefixes "HS " to the code as reformatted by formatCode4.
				holder.code.text = "HS " + AppUtils.formatCode4(bean.hscode)
			}
		}
		
		override fun createDataViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
			val itemView = inflater.inflate(R.layout.item_exchange_report, parent, false)
			return ReportItemHolder(itemView)
		}
	}
	
	private inner class ReportItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		val image = itemView.findViewById<SimpleDraweeView>(R.id.goods_img)
		val name = itemView.findViewById<TextView>(R.id.goods6_name)
		val code = itemView.findViewById<TextView>(R.id.goods6_code)
		
		init {
			CommonUtils.setClick(this, itemView, dataList) { _, bean ->
				val hscode = bean.hscode
				// A null hscode or one of any other length makes the tap do nothing.
				if (hscode != null && hscode.length == 6) {
					// The report address carries the hscode as a query parameter.
					val url = "https://mp.company.example/" + "cp-report/?hscode=" + hscode
					PushHelper.startActivityWithString(context, ChineseTradeAnalysisWebActivity::class.java, url)
				}
			}
		}
	}
}
