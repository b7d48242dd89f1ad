/*
 * Lists a company's employees so the user can choose one to transfer permissions to. onCreate
 * reads the company id, wires the list, the empty page and the retry layout, and loads page 1 of
 * getEmployees. Refresh and retry send the same request, each handled by a new
 * TransferorListCallback that receives the activity. TransferorAdapter draws one row per entry of
 * the shared employees list, and only real employees get a transfer button. Tapping that button
 * opens a confirm dialog whose action is built from the row holder and the chosen entry; tapping
 * the row opens that user's home page.
 */
package com.fennovia.android.ui.business_account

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
import app.chat.text.ItemClickListener
import app.ui.dialog.ProgressDialogHelper
import app.ui.recycler.FooterAdapter
import app.business.account.callback.TransferorListCallback
import app.business.account.callback.TransferorSelectAction
import c.m.d.y7.PushHelper
import com.fennovia.android.R
import com.fennovia.android.bean.EmployeesBean
import com.fennovia.android.ui.user_home.UserHomeActivity
import com.fennovia.android.ui.widget.AvatarLayout
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage2
import dream.base.ui.DreamApp

class SelectTransferorActivity : BaseActivity() {
    lateinit var inflater: LayoutInflater
    lateinit var refreshLayout: SwipeRefreshLayout
    lateinit var adapter: FooterAdapter<RecyclerView.ViewHolder, TransferorAdapter>
    lateinit var emptyDataPage2: EmptyDataPage2
    lateinit var checkNetworkLayout: CheckNetworkLayout
    lateinit var waitDlgHelper: ProgressDialogHelper
    var companyId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must be set before the first getEmployees call at the end of onCreate, and it is
        // read again on every refresh and retry.
        companyId = stringParam
        setContentView(R.layout.activity_select_transferor)
        inflater = layoutInflater
        refreshLayout = setTopWhiteArea(R.string.select_transferor)
        refreshLayout.setOnRefreshListener {
            // initialPage + 1 is page 1 while initialPage is 0.
            enqueueCall(
                ApiConfig.userApi2.getEmployees(companyId, initialPage + 1),
                TransferorListCallback(this))
        }

        val recyclerLayout = findViewById<RecyclerView>(R.id.recycler_view)
        val layoutManager = LinearLayoutManager(this)
        recyclerLayout.layoutManager = layoutManager

        // The RecyclerView is given the FooterAdapter, which wraps TransferorAdapter; the row
        // count comes from employees.
        adapter = FooterAdapter(inflater, TransferorAdapter())
        recyclerLayout.adapter = adapter

        emptyDataPage2 = findViewById(R.id.empty_page2)
        emptyDataPage2.setBottomSize(1)
        emptyDataPage2.infoView.setText(R.string.empty_data)

        checkNetworkLayout = findViewById(R.id.check_network)
        checkNetworkLayout.setBottomWeight(1)
        // The retry button repeats the first-page request with a new callback.
        checkNetworkLayout.btn.setOnClickListener {
            enqueueCall(
                ApiConfig.userApi2.getEmployees(companyId, initialPage + 1),
                TransferorListCallback(this))
        }

        waitDlgHelper = ProgressDialogHelper(this)

        // Setting isRefreshing only shows the spinner and does not run the refresh listener, so
        // the first load is enqueued explicitly.
        refreshLayout.isRefreshing = true
        enqueueCall(
            ApiConfig.userApi2.getEmployees(companyId, initialPage + 1),
            TransferorListCallback(this))
    }

    override fun useLightStatusBar(): Boolean {
        return true
    }

    /**
     * Shared by TransferorAdapter and every row's click listeners; while it is empty, no rows are
     * drawn.
     */
    val employees = ArrayList<EmployeesBean.Data>()

    inner class TransferorAdapter :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = inflater.inflate(R.layout.item_select_transferor, parent, false)
            return TransferorViewHolder(view)
        }

        override fun getItemCount(): Int {
            return employees.size
        }

        // Both visibility branches set every toggled view, because a recycled holder keeps
        // whatever the previous row set.
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val transferorHolder = holder as TransferorViewHolder
            val e = employees[position]
            transferorHolder.avatar.setAvatar(e.picUrl, e.isRealEmployee)
            transferorHolder.name.text = e.name
            val job = e.job
            if (job.isNullOrBlank()) {
                transferorHolder.job.visibility = View.GONE
            } else {
                transferorHolder.job.visibility = View.VISIBLE
                transferorHolder.job.text = job
            }
            // Example: a real employee shows transfer and hides noCertification; any other entry
            // shows noCertification and has no transfer button.
            if (e.isRealEmployee) {
                transferorHolder.transfer.visibility = View.VISIBLE
                transferorHolder.noCertification.visibility = View.GONE
            } else {
                transferorHolder.transfer.visibility = View.GONE
                transferorHolder.noCertification.visibility = View.VISIBLE
            }
        }
    }

    inner class TransferorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /** The screen this row belongs to. */
        val activity get() = this@SelectTransferorActivity

        val avatar: AvatarLayout = itemView.findViewById(R.id.avatar_layout)
        val name: TextView = itemView.findViewById(R.id.name)
        val job: TextView = itemView.findViewById(R.id.job)
        val transfer: View = itemView.findViewById(R.id.transfer)
        val noCertification: View = itemView.findViewById(R.id.no_certification)

        /**
         * Listeners are set once per holder; ItemClickListener, given this holder and employees,
         * supplies each lambda with the entry to act on, so no position is captured here.
         */
        init {
            itemView.setOnClickListener(
                ItemClickListener(this, employees) { _, e ->
                    UserHomeActivity.start(this@SelectTransferorActivity, e.userId, 0)
                })
            // No request is sent from this listener; the confirm dialog gets the text
            // transfer_permissions_desc formatted with the entry's name, plus a
            // TransferorSelectAction built from this holder and the entry.
            transfer.setOnClickListener(ItemClickListener(this, employees) { v, e ->
                PushHelper.showConfirmDialog(this@SelectTransferorActivity,
                    DreamApp.getStr(R.string.transfer_permissions_desc, e.name),
                    null,
                    null,
                    TransferorSelectAction(this, e)
                )
            })
        }
    }

    companion object {
        /**
         * Zero-based page index; each request asks for initialPage + 1.
         */
        const val initialPage = 0
    }
}
