/*
 * Loads the user's followed companies from the trade API into companies and shows them through
 * CompanyAdapter wrapped in a FooterAdapter. An empty page covers an empty list, and a retry page
 * covers network failures. The host activity supplies refreshLayout and starts the first load.
 * Later loads come from retry taps and from FollowChangedEvent, which arrives through EventBus
 * only while the view exists. Tapping a row opens that company's home page.
 */
package com.fennovia.android.ui.my_follow

import app.chat.text.CommonUtils
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.common.model.FollowChangedEvent
import app.industry.select.AppUtils
import c.m.d.y7.PushHelper
import com.fennovia.android.R
import com.fennovia.android.bean.FollowCompanyBean
import com.fennovia.android.ui.company_home.CompanyHomeActivity
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage
import com.facebook.drawee.view.SimpleDraweeView
import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.base.BaseFragment
import app.ui.recycler.FooterAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import retrofit2.Call
import retrofit2.Response

/**
 * Lists the companies the user follows and reloads whenever a FollowChangedEvent is posted.
 */
class MyFollowedCompanyFragment : BaseFragment() {
    /**
     * Set in onCreateView. onCreateViewHolder dereferences it with !!, so rows must not be created
     * before the view is.
     */
    var inflater: LayoutInflater? = null
    /**
     * Assigned by the host activity. While it is null, loads still run but no spinner is shown or
     * stopped.
     */
    var refreshLayout: SwipeRefreshLayout? = null
    private val companies = ArrayList<FollowCompanyBean.Data>()
    /**
     * Must be initialized by onCreateView before any load result is delivered, since onSuccess
     * notifies it.
     */
    lateinit var adapter: FooterAdapter<RecyclerView.ViewHolder, CompanyAdapter>
    private var emptyPage: EmptyDataPage? = null
    private var checkNetworkLayout: CheckNetworkLayout? = null

    // 加载关注的公司
    fun loadFollowedCompanies() {
        enqueueCall(ApiConfig.tradeApi.getFollowedCompany(), object : ResultCallback<FollowCompanyBean>() {
            override fun onSuccess(call: Call<FollowCompanyBean>, response: Response<FollowCompanyBean>, result: FollowCompanyBean) {
                // The list is replaced wholesale on each success. An empty datas therefore clears
                // the companies shown earlier and reveals the empty page.
                companies.clear()
                companies.addAll(result.datas)
                adapter.notifyDataSetChanged()
                emptyPage?.visibility = if (companies.isEmpty()) View.VISIBLE else View.INVISIBLE
            }

            override fun onFinish(success: Boolean, error: Throwable?, networkIssue: Boolean) {
                refreshLayout?.setRefreshing(false)
                // Runs after success and failure alike: it stops the spinner and shows the retry
                // page only when the failure was network related.
                checkNetworkLayout?.visibility = if (networkIssue) View.VISIBLE else View.INVISIBLE
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.inflater = inflater
        val rootView = inflater.inflate(R.layout.fragment_my_followed_company, container, false)
        val recyclerView = rootView.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        adapter = FooterAdapter(layoutInflater, CompanyAdapter())
        recyclerView.adapter = adapter
        emptyPage = rootView.findViewById(R.id.empty_page)
        emptyPage?.setTitle(R.string.follow_company_empty)
        emptyPage?.setInfo(R.string.follow_company_hint)
        emptyPage?.hideTopDivider()
        emptyPage?.visibility = View.INVISIBLE
        checkNetworkLayout = rootView.findViewById(R.id.check_network)
        // Retry turns the spinner on itself, because loadFollowedCompanies leaves the spinner
        // alone until it finishes.
        checkNetworkLayout?.btn?.setOnClickListener {
            refreshLayout?.setRefreshing(true)
            loadFollowedCompanies()
        }
        // Registration is tied to the view: it is made here and undone in onDestroyView, so a
        // recreated view registers again without a duplicate subscription.
        EventBus.getDefault().register(this)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Any follow change, whatever company it concerns, triggers a full reload of the list.
     */
    @Subscribe
    fun onFollowCompanyChanged(event: FollowChangedEvent) {
        loadFollowedCompanies()
    }

    inner class CompanyAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = inflater!!.inflate(R.layout.item_followed_company, parent, false)
            return CompanyViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder as CompanyViewHolder
            val data = companies[position]
            CommonUtils.setImage(data.pic, holder.companyIcon)
            AppUtils.setTextPairSmart(holder.companyName, holder.companyNameEn, data.companyName, data.companyname_en)
            CommonUtils.setImage(data.countryIco, holder.countryIcon)
            holder.countryName.text = data.country
        }

        override fun getItemCount(): Int {
            return companies.size
        }
    }

    inner class CompanyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val companyIcon: SimpleDraweeView = view.findViewById(R.id.company_icon)
        val companyName: TextView = view.findViewById(R.id.company_name)
        val companyNameEn: TextView = view.findViewById(R.id.company_name_en)
        val countryIcon: SimpleDraweeView = view.findViewById(R.id.icon_country)
        val countryName: TextView = view.findViewById(R.id.country_name)

        init {
            itemView.setOnClickListener {
                val adapterPosition = adapterPosition;
                // adapterPosition is NO_POSITION (-1) while the adapter is updating. The range
                // check ignores taps in that state and any position past the end of companies.
                if (adapterPosition in 0 until companies.size) {
                    // Opens CompanyHomeActivity with the tapped company's code as its string
                    // parameter.
                    PushHelper.startActivityWithString(context, CompanyHomeActivity::class.java, companies[adapterPosition].companyCode)
                }
            }
        }
    }

}
