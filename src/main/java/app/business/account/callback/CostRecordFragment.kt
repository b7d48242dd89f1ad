/*
 * Shows a paged, pull-to-refresh list of cost records fetched from the company API, filtered by
 * the public keyword and type fields. onCreateView wires the refresh gesture, the load-more
 * trigger and the network-retry button to loadData. loadData requests pages of ten and merges each
 * result into costRecords. CostAdapter and CostViewHolder are inner classes that read costRecords
 * and type straight from the fragment, so the list, the adapter and the click handler share one
 * state, and type also decides which sections a row shows and which screen a tap opens.
 */
package app.business.account.callback

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.industry.select.AppUtils
import app.ui.recycler.LoadingViewHolder
import c.m.d.y7.PushHelper
import com.fennovia.android.R
import com.fennovia.android.bean.CostRecordBean
import com.fennovia.android.bean.CostRecordParam
import com.fennovia.android.ui.business_account.CostDetailActivity
import com.fennovia.android.ui.company_home.CompanyHomeActivity
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage2
import com.facebook.drawee.view.SimpleDraweeView
import dream.base.http.base2.HttpResult
import dream.base.widget.recycler_view.LoadMoreRecyclerView
import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.base.BaseFragment
import app.ui.recycler.LoadMoreAdapter
import app.chat.text.CommonUtils
import java.util.ArrayList
import retrofit2.Call
import retrofit2.Response

class CostRecordFragment : BaseFragment() {
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var loadMoreRecyclerView: LoadMoreRecyclerView

    private lateinit var adapter: CostAdapter
    private lateinit var emptyDataPage2: EmptyDataPage2

    private lateinit var checkNetworkLayout: CheckNetworkLayout

    /**
     * Both are sent with every request; type is also read at bind and click time, so changing it
     * without reloading changes how rows already loaded look and where they lead.
     */
    var keyword = ""
    var type = ""

    /**
     * One-based number of the last requested page: reset to 1 on refresh and advanced before each
     * load-more request.
     */
    private var page = 1

    /**
     * Every record loaded since the last refresh, in response order; the adapter counts and binds
     * rows directly from this list.
     */
    private val costRecords: MutableList<CostRecordBean.Data> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_cost_record, container, false)

        refreshLayout = view.findViewById(R.id.refresh_layout)
        refreshLayout.setOnRefreshListener { loadData(true) }

        loadMoreRecyclerView = view.findViewById(R.id.recycler_view)
        loadMoreRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        adapter = CostAdapter(inflater.context)
        loadMoreRecyclerView.adapter = adapter
        loadMoreRecyclerView.setOnLoadMoreListener { loadData(false) }

        emptyDataPage2 = view.findViewById(R.id.empty_page2)
        emptyDataPage2.setBottomSize(1)
        emptyDataPage2.infoView.setText(R.string.no_consumption_record)

        checkNetworkLayout = view.findViewById(R.id.check_network)
        checkNetworkLayout.setBottomWeight(1)
        checkNetworkLayout.btn.setOnClickListener { loadData(true) }

        loadData(true)

        // Setting isRefreshing in code does not fire the refresh listener, so this only shows the
        // spinner for the request already started above and sends no second one.
        refreshLayout.isRefreshing = true
        return view
    }

    /**
     * Refresh asks for page 1 and replaces the list; otherwise the next page is requested and
     * appended. Page size is fixed at 10, so the third load-more after a refresh asks for page 4
     * with size 10.
     */
    private fun loadData(refresh: Boolean) {
        if (refresh) {
            page = 1
        } else {
            // Advanced before the request and undone in onFinish on failure, so a retry asks for
            // the same page: page 2 becomes 3, the call fails, page goes back to 2.
            ++page
        }

        val param = CostRecordParam(keyword, type, page, 10)
        enqueueCall(ApiConfig.companyApi.getCompanyPayRecord(param), object : ResultCallback<HttpResult>() {
            override fun onSuccess(call: Call<HttpResult>?, response: Response<HttpResult>?, httpResult: HttpResult?) {
                // A null result or null datas counts as an empty page, not as an error.
                val records = (httpResult as CostRecordBean?)?.datas ?: emptyList()
                if (refresh) {
                    // Clearing here, after the reply arrives, keeps the old rows on screen while a
                    // refresh is in flight.
                    costRecords.clear()
                }
                costRecords.addAll(records)
                // Hidden first and shown again only if the whole list is empty, so a load-more
                // that returns nothing after earlier pages ends in LOAD_SUCCESS rather than
                // LOAD_EMPTY.
                emptyDataPage2.visibility = View.GONE
                if (costRecords.isEmpty()) {
                    emptyDataPage2.visibility = View.VISIBLE
                    loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_EMPTY)
                } else if (records.size >= 10) {
                    loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOADING)
                } else {
                    loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_SUCCESS)
                }
                adapter.notifyDataSetChanged()
            }

            override fun onFinish(isSuccess: Boolean, throwable: Throwable?, isNetworkError: Boolean) {
                refreshLayout.isRefreshing = false
                if (!isSuccess) {
                    if (!refresh) {
                        --page
                    }
                    loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_ERROR)
                }
                // Follows only the latest finished request, so any later request that is not a
                // network error hides the retry layout again.
                checkNetworkLayout.visibility = if (isNetworkError) View.VISIBLE else View.GONE
            }
        })
    }

    /**
     * Keeps no copy of the data, so every change to costRecords must be followed by
     * notifyDataSetChanged, as loadData does.
     */
    private inner class CostAdapter(context: Context) : LoadMoreAdapter(context) {

        override fun getDataCount(): Int {
            return costRecords.size
        }

        override fun bindDataViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val data = costRecords[position]

            if (holder is CostViewHolder) {
                holder.titleView.text = data.code_desc ?: ""
                // Only the exact string "1" shows the marker; any other value, null included,
                // hides it.
                holder.refundedView.visibility = if (data.refund == "1") View.VISIBLE else View.GONE
                // All four optional sections are hidden first because holders are recycled;
                // without this a row reused from a record of another kind would keep its old
                // sections visible.
                holder.goodsInfoLayout.visibility = View.GONE
                holder.countryInfoLayout.visibility = View.GONE
                holder.companyInfoLayout.visibility = View.GONE
                holder.goodsLayout.visibility = View.GONE
                // With type "1" every row shows the company section whatever its datatype;
                // otherwise datatype picks the sections, and a datatype other than 3, 5, 6 or 7
                // leaves only title, payer, time and price.
                if (type == "1") {
                    holder.companyInfoLayout.visibility = View.VISIBLE
                    CommonUtils.setImage(ApiConfig.resolveApiUrl(data.companyinfo?.photo), holder.companyIcon)
                    AppUtils.setTextPairSmart(holder.companyName, holder.companyNameEn,
                        data.companyinfo?.company_name_gov, data.companyinfo?.company_name_en)
                    CommonUtils.setImage(ApiConfig.resolveApiUrl(data.companyinfo?.countryinfo?.ico), holder.countryIcon2)
                    holder.countryName2.text = data.companyinfo?.countryinfo?.name ?: ""
                } else {
                    when (data.datatype) {
                        "3", "5" -> {
                            holder.goodsInfoLayout.visibility = View.VISIBLE
                            CommonUtils.setImage(ApiConfig.resolveApiUrl(data.hsinfo?.imgurl), holder.goodsImage)
                            holder.goods6Name.text = AppUtils.joinNames(data.hsinfo?.code_desc, data.hsinfo?.code_desc_en)
                            holder.goods6Code.text = StringBuilder("HS ").append(AppUtils.formatCode4(data.hscode)).toString()
                        }
                        "6" -> {
                            holder.countryInfoLayout.visibility = View.VISIBLE
                            holder.goodsLayout.visibility = View.VISIBLE

                            CommonUtils.setImage(ApiConfig.resolveApiUrl(data.countryinfo?.ico), holder.countryIcon)
                            holder.countryName.text = data.countryinfo?.name_chn ?: ""

                            holder.goodsCode.text = StringBuilder("HS ").append(AppUtils.formatCode4(data.hscode)).toString()
                            holder.goodsName.text = AppUtils.joinNames(data.hsinfo?.code_desc, data.hsinfo?.code_desc_en)
                        }
                        "7" -> {
                            holder.companyInfoLayout.visibility = View.VISIBLE
                            holder.goodsLayout.visibility = View.VISIBLE

                            CommonUtils.setImage(ApiConfig.resolveApiUrl(data.companyinfo?.photo), holder.companyIcon)
                            AppUtils.setTextPairSmart(holder.companyName, holder.companyNameEn,
                                data.companyinfo?.company_name_gov, data.companyinfo?.company_name_en)
                            CommonUtils.setImage(ApiConfig.resolveApiUrl(data.companyinfo?.countryinfo?.ico), holder.countryIcon2)
                            holder.countryName2.text = data.companyinfo?.countryinfo?.name ?: ""

                            holder.goodsCode.text = StringBuilder("HS ").append(AppUtils.formatCode4(data.hscode)).toString()
                            holder.goodsName.text = AppUtils.joinNames(data.hsinfo?.code_desc, data.hsinfo?.code_desc_en)
                        }
                    }
                }

                // userinfo for type "1", payuserinfo otherwise; if that object is null the whole
                // expression is null.
                val payer = when {
                    type == "1" -> data.userinfo
                    else -> data.payuserinfo
                }?.nn
                holder.payer.text = payer
                holder.paymentTime.text = data.time
                holder.price.text = data.amount.toString()
            }
        }

        override fun createDataViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // viewType is ignored, so every data row uses item_cost and differs only by the
            // sections bindDataViewHolder toggles.
            val view = inflater.inflate(R.layout.item_cost, parent, false)
            return CostViewHolder(view)
        }
    }

    private inner class CostViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView = view.findViewById<TextView>(R.id.title)
        val refundedView = view.findViewById<View>(R.id.refunded)

        val goodsInfoLayout = view.findViewById<View>(R.id.goods_info_layout)
        val goodsImage = view.findViewById<SimpleDraweeView>(R.id.goods6_image)
        val goods6Name = view.findViewById<TextView>(R.id.goods6_name)
        val goods6Code = view.findViewById<TextView>(R.id.goods6_code)

        val countryInfoLayout = view.findViewById<View>(R.id.country_info_layout)
        val countryIcon = view.findViewById<SimpleDraweeView>(R.id.icon_country)
        val countryName = view.findViewById<TextView>(R.id.country_name)

        val companyInfoLayout = view.findViewById<View>(R.id.company_info_layout)
        val companyIcon = view.findViewById<SimpleDraweeView>(R.id.company_icon)
        val companyName = view.findViewById<TextView>(R.id.company_name)
        val companyNameEn = view.findViewById<TextView>(R.id.company_name_en)
        val countryIcon2 = view.findViewById<SimpleDraweeView>(R.id.icon_country2)
        val countryName2 = view.findViewById<TextView>(R.id.country_name2)

        val goodsLayout = view.findViewById<View>(R.id.goods_layout)
        val goodsName = view.findViewById<TextView>(R.id.goods_name)
        val goodsCode = view.findViewById<TextView>(R.id.goods_code)

        val payer = view.findViewById<TextView>(R.id.payer)
        val paymentTime = view.findViewById<TextView>(R.id.payment_time)
        val price = view.findViewById<TextView>(R.id.price)

        init {
            // type is read when the row is tapped, not when it was bound: with "1" the record's
            // companycode opens CompanyHomeActivity, otherwise its orderid opens
            // CostDetailActivity.
            CommonUtils.setClick(this, view, costRecords) { _, data ->
                if (type == "1") {
                    PushHelper.startActivityWithString(context, CompanyHomeActivity::class.java, data.companycode)
                } else {
                    PushHelper.startActivityWithString(context, CostDetailActivity::class.java, data.orderid)
                }
            }
        }
    }
}
