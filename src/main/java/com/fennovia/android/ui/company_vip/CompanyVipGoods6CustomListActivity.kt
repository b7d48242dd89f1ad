/*
 * Shows a pull-to-refresh list of client companies for the company code and goods6 code carried in
 * the launching intent, loaded from tradeApi.getGoods6Clients. loadClients is the one load path;
 * onCreate, a swipe, the network retry button and every MailStatusChangedEvent all trigger it. The
 * bus registration made in onCreate is released in onDestroy. A successful response replaces the
 * shared clients list, and the inner adapter and view holders read that list; tapping a row opens
 * the email list for that client company. When a call ends, the spinner stops and the
 * network-check layout shows only after a network error.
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
import com.fennovia.android.bean.CompanyVipGoods6AllClientBean
import com.fennovia.android.event.MailStatusChangedEvent
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout
import app.api.ApiConfig
import app.chat.text.CommonUtils
import app.api.callback.ResultCallback
import app.base.BaseActivity
import app.ui.recycler.SpacingItemDecoration
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import retrofit2.Call
import retrofit2.Response

class CompanyVipGoods6CustomListActivity : BaseActivity() {

    /**
     * Set in onCreate, before the adapter can ask for a view holder.
     */
    private lateinit var inflater: LayoutInflater

    /**
     * Both codes fall back to an empty string when the extra is absent; they go to the API call
     * and are forwarded to the email list screen.
     */
    private lateinit var companyCode: String
    private lateinit var goods6Code: String
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var emptyDataPage: EmptyDataPage
    private lateinit var checkNetworkLayout: CheckNetworkLayout

    /**
     * The same list instance backs the adapter's count and binding and the row click lookup;
     * onSuccess replaces its contents in place instead of swapping the reference.
     */
    private val clients = mutableListOf<CompanyVipGoods6AllClientBean.Data>()
    /**
     * Inner class instance created with the activity, so it reads this activity's clients and
     * inflater.
     */
    private val adapter = ClientAdapter()

    override fun isBackEnabled() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before the first load so a status change posted while this screen is alive
        // triggers a reload; unregistered in onDestroy.
        EventBus.getDefault().register(this)

        setContentView(R.layout.activity_company_vip_goods6_custom_list)

        inflater = LayoutInflater.from(this)

        companyCode = intent.getStringExtra(KEY_COMPANY_CODE) ?: ""
        goods6Code = intent.getStringExtra(KEY_GOODS6_CODE) ?: ""

        refreshLayout = findViewById(R.id.refresh_layout)
        refreshLayout.setOnRefreshListener { loadClients() }

        val topArea = findViewById<TopWhiteAreaLayout>(R.id.top_area)
        topArea.setCloseActivity(this)
        topArea.setTitle("目标客户")
        applyTopPadding(refreshLayout, topArea, topArea)

        val clientList = findViewById<RecyclerView>(R.id.client_list)
        clientList.layoutManager = LinearLayoutManager(this)
        clientList.addItemDecoration(SpacingItemDecoration(10))
        clientList.adapter = adapter

        emptyDataPage = findViewById(R.id.empty_page)
        emptyDataPage.setTitle("暂无数据")
        // The empty page stays visible until a successful response brings at least one row.
        emptyDataPage.visibility = View.VISIBLE

        checkNetworkLayout = findViewById(R.id.check_network)
        checkNetworkLayout.btn.setOnClickListener {
            loadClients()
        }

        // Setting isRefreshing from code does not invoke the refresh listener, so the spinner is
        // shown here and loadClients is called directly.
        refreshLayout.isRefreshing = true
        loadClients()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Posted by CompanyVipGoods6CustomTableActivity after a feedback status change, so the waiting
     * and total counts shown here are reloaded.
     */
    @Subscribe
    fun onMailStatusChanged(event: MailStatusChangedEvent) {
        loadClients()
    }

    private fun loadClients() {
        enqueueCall(ApiConfig.tradeApi.getGoods6Clients(companyCode, goods6Code), object : ResultCallback<CompanyVipGoods6AllClientBean>() {
            override fun onSuccess(call: Call<CompanyVipGoods6AllClientBean>, response: Response<CompanyVipGoods6AllClientBean>, result: CompanyVipGoods6AllClientBean?) {
                // A null result or null datas leaves the current rows and empty page unchanged.
                val datas = result?.datas ?: return

                // Clearing then adding keeps the adapter's list reference valid, and
                // notifyDataSetChanged rebinds every row.
                clients.clear()
                clients.addAll(datas)
                adapter.notifyDataSetChanged()

                emptyDataPage.visibility = if (clients.isEmpty()) View.VISIBLE else View.INVISIBLE
            }

            override fun onFinish(success: Boolean, t: Throwable?, isNetworkError: Boolean) {
                super.onFinish(success, t, isNetworkError)
                // Runs whether the call succeeded or failed, so the spinner always stops; the
                // retry layout is shown only for network errors and hidden otherwise.
                refreshLayout.isRefreshing = false
                checkNetworkLayout.visibility = if (isNetworkError) View.VISIBLE else View.INVISIBLE
            }
        })
    }

    inner class ClientViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val companyNameView = view.findViewById<TextView>(R.id.company_name)

        val countryView = view.findViewById<TextView>(R.id.country_name)
        val letterNumView = view.findViewById<TextView>(R.id.letter_num)

        val waitLetterZeroView = view.findViewById<View>(R.id.wait_letter_zero)
        val waitLetterNumView = view.findViewById<TextView>(R.id.wait_letter_num)

        val stopServiceView = view.findViewById<View>(R.id.stop_service)

        init {
            // The click helper receives this holder and the clients list and hands the tapped
            // row's data to the lambda; a row with a null companycode does nothing.
            CommonUtils.setClick(this, view, clients) { _, data ->
                val customerCompanyCode = data.companycode ?: return@setClick

                // Passes this activity's company code, the tapped client's code and the goods6
                // code.
                CompanyVipGoods6CustomEmailListActivity.start(
                        this@CompanyVipGoods6CustomListActivity,
                        companyCode,
                        customerCompanyCode,
                        goods6Code
                )
            }
        }
    }

    inner class ClientAdapter : RecyclerView.Adapter<ClientViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClientViewHolder {
            val itemView = inflater.inflate(R.layout.item_company_vip_client, parent, false)
            return ClientViewHolder(itemView)
        }

        override fun getItemCount(): Int {
            return clients.size
        }

        override fun onBindViewHolder(holder: ClientViewHolder, position: Int) {
            val clientData = clients[position]

            holder.companyNameView.text = clientData.companyname

            // Both views are set in each branch because holders are recycled; undone 3 shows "3"
            // and hides the zero marker, while undone 0 shows the zero marker and hides the count.
            if (clientData.undone > 0) {
                holder.waitLetterNumView.visibility = View.VISIBLE
                holder.waitLetterNumView.text = clientData.undone.toString()
                holder.waitLetterZeroView.visibility = View.GONE
            } else {
                holder.waitLetterZeroView.visibility = View.VISIBLE
                holder.waitLetterNumView.visibility = View.GONE
            }

            holder.countryView.text = clientData.country
            holder.letterNumView.text = clientData.totalcnt.toString()
            // Only the string "1" shows the stop-service marker; any other value, null included,
            // hides it.
            holder.stopServiceView.visibility = if (clientData.status == "1") View.VISIBLE else View.INVISIBLE
        }
    }

    companion object Launcher {

        /**
         * Keys stay private, so start is the only code here that builds an intent onCreate can
         * read.
         */
        private const val KEY_COMPANY_CODE = "company_code"
        private const val KEY_GOODS6_CODE = "goods6_code"

        fun start(context: Context, companyCode: String, goods6Code: String) {
            val intent = Intent(context, CompanyVipGoods6CustomListActivity::class.java)
            intent.putExtra(KEY_COMPANY_CODE, companyCode)
            intent.putExtra(KEY_GOODS6_CODE, goods6Code)
            context.startActivity(intent)
        }
    }
}
