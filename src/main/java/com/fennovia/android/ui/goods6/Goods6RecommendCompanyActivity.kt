/*
 * Shows a paged list of companies recommended for the parameter passed as the activity's string
 * parameter, and closes at once if that is blank. The first load, pull-to-refresh and load-more
 * all call getHs6Recommend with 20 per page. Each hands Goods6RecommendCallback the activity and
 * the current pageNum. dataList is the one list behind the adapter's row count, row binding and
 * row clicks. Tapping a row opens that company's home page, or the login screen when nobody is
 * logged in.
 */
package com.fennovia.android.ui.goods6

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.ApiConfig
import app.base.BaseActivity
import app.chat.text.CommonUtils
import app.industry.select.AppUtils
import app.session.AccountManager
import app.trade.country.Goods6RecommendCallback
import app.ui.recycler.LoadMoreAdapter
import app.ui.recycler.OnLoadMoreListener
import c.m.d.y7.PushHelper
import com.fennovia.android.R
import com.fennovia.android.bean.Goods6RecommendBean
import com.fennovia.android.ui.company_home.CompanyHomeActivity
import com.fennovia.android.ui.login.LoginActivity
import com.fennovia.android.ui.widget.company_goods.TraderSizeView
import com.facebook.drawee.view.SimpleDraweeView
import dream.base.widget.recycler_view.LoadMoreRecyclerView

class Goods6RecommendCompanyActivity : BaseActivity() {

    lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: LoadMoreRecyclerView
    /**
     * Created in onCreate and given to the list view.
     */
    var adapter: CompanyAdapter? = null

    /**
     * Rows by position; the adapter and the row click handler both index into it.
     */
    val dataList = arrayListOf<Goods6RecommendBean.Data>()

    /**
     * Set once from stringParam after the blank check and sent with every request.
     */
    private var companyParam: String = ""
    /**
     * Page numbers start at 1. Each callback receives the page number as it was when its request
     * was made; a failed load-more steps it back.
     */
    var pageNum = 1

    companion object {
        /** The list view, for the page callback. */
        @JvmStatic
        fun getRecyclerView(activity: Goods6RecommendCompanyActivity): LoadMoreRecyclerView = activity.recyclerView
    }

    override fun needsLogin() = true

    override fun useLightStatusBar() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val param = stringParam

        // A blank parameter finishes before the layout is set, so no lateinit view is assigned.
        if (CommonUtils.isBlank(param)) {
            CommonUtils.showToastText("参数错误")
            finish()
            return
        }

        companyParam = param

        setContentView(R.layout.activity_goods6_recommend_company)

        refreshLayout = initTopAreaById(R.string.exhibitors)
        refreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // A refresh restarts paging, so the next load-more asks for page 2.
                pageNum = 1

                val call = ApiConfig.tradeApi.getHs6Recommend(companyParam, pageNum, 20)
                enqueueCall(call, Goods6RecommendCallback(this@Goods6RecommendCompanyActivity, pageNum))
            }
        })

        recyclerView = findViewById(R.id.recycler_view)
        recyclerView.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))

        adapter = CompanyAdapter(this)
        recyclerView.setAdapter(adapter)

        recyclerView.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                // Incremented before the request, so after the first page the first load-more asks
                // for page 2.
                pageNum++
                
                val call = ApiConfig.tradeApi.getHs6Recommend(companyParam, pageNum, 20)
                enqueueCall(call, Goods6RecommendCallback(this@Goods6RecommendCompanyActivity, pageNum))
            }
        })

        // First request, for page 1 as pageNum starts.
        var call = ApiConfig.tradeApi.getHs6Recommend(companyParam, pageNum, 20)
        enqueueCall(call, Goods6RecommendCallback(this@Goods6RecommendCompanyActivity, pageNum))

        // Switched off right after the first request is enqueued.
        refreshLayout.isRefreshing = false
    }

    inner class CompanyAdapter(context: Context)
        : LoadMoreAdapter(context) {

        override fun getDataCount(): Int {
            return dataList.size
        }

        override fun bindDataViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val data = dataList[position]

            if (holder is CompanyViewHolder) {
                // Relative image paths are resolved against the API through resolveApiUrl.
                val photo = ApiConfig.resolveApiUrl(data.photo)
                CommonUtils.setImage(photo, holder.iconView)

                // A starmark of "1" picks the variant with the verified-company icon.
                AppUtils.setTextPairWithFallback(holder.nameView, holder.nameEnView,
                        data.companyname, data.companyname_en,
                        data.starmark == "1", R.drawable.icon_company_verify)

                val icoUrl: String = ApiConfig.resolveApiUrl(data.countryico)
                holder.sizeView.setCountryIcon(icoUrl)

                val import = data.star
                val export = data.expstar
                // A positive value shows its line and zero or less hides it; for example, star 3
                // and expstar 0 show only the import line.
                if (import > 0) {
                    holder.sizeView.importInfoView.visibility = View.VISIBLE
                    holder.sizeView.importInfoView.text = AppUtils.getTraderSizeText(import, true)
                } else {
                    holder.sizeView.importInfoView.visibility = View.GONE
                }
                if (export > 0) {
                    holder.sizeView.exportInfoView.visibility = View.VISIBLE
                    holder.sizeView.exportInfoView.text = AppUtils.getTraderSizeText(export, false)
                } else {
                    holder.sizeView.exportInfoView.visibility = View.GONE
                }

                // A blank remark hides the description.
                if (!CommonUtils.isBlank(data.remark)) {
                    holder.descView.visibility = View.VISIBLE
                    holder.descView.text = data.remark
                } else {
                    holder.descView.visibility = View.GONE
                }

                val saleman = data.saleinfo

                // Without saleinfo the whole salesman block is hidden; a null name shows as empty
                // text, and a default avatar resource is passed as fallback.
                if (saleman != null) {
                    holder.salesmanLayout.visibility = View.VISIBLE

                    val photoU = ApiConfig.resolveApiUrl(saleman.photo)
                    CommonUtils.setImageOrResource(holder.salesmanIcon, photoU, R.drawable.icon_avatar_def_34)

                    holder.salesmanName.text = saleman.name ?: ""
                } else {
                    holder.salesmanLayout.visibility = View.GONE
                }
            }
        }

        override fun createDataViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val v = inflater.inflate(R.layout.item_goods6_recommend_company, parent, false)

            return CompanyViewHolder(v)
        }
    }

    private inner class CompanyViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val iconView: SimpleDraweeView = v.findViewById(R.id.company_icon)

        val nameView: TextView = v.findViewById(R.id.company_name)
        val nameEnView: TextView = v.findViewById(R.id.company_name_en)

        val sizeView: TraderSizeView = v.findViewById(R.id.trader_size_layout)
        val descView: TextView = v.findViewById(R.id.company_desc)

        val salesmanLayout: View = v.findViewById(R.id.salesman_layout)

        val salesmanIcon: SimpleDraweeView = v.findViewById(R.id.icon_salesman)
        val salesmanName: TextView = v.findViewById(R.id.salesman_name)

        init {
            // setClick gives the handler the tapped item from dataList. Logged-out users go to
            // login, rows with no companycode are ignored, and otherwise the code is passed as
            // CompanyHomeActivity's string parameter.
            CommonUtils.setClick(this, v, dataList) { _: Int, companyData: Goods6RecommendBean.Data ->
                if (!AccountManager.instance.isLoggedIn) {
                    LoginActivity.start(this@Goods6RecommendCompanyActivity)
                    return@setClick
                }

                val companyCode = companyData.companycode ?: return@setClick

                PushHelper.startActivityWithString(this@Goods6RecommendCompanyActivity,
                        CompanyHomeActivity::class.java, companyCode)
            }
        }
    }
}
