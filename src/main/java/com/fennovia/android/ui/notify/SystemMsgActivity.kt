/*
 * Shows the signed-in user's system messages in a pull-to-refresh list. Each load fetches
 * notifyData, saves every returned item through the greenDAO SystemMessageV1Dao under env name
 * "Prod" and the current user id, then rebuilds dataList from that table, newest first. The list
 * therefore shows everything stored for this user, not only the latest response. MsgAdapter
 * renders dataList, and MsgViewHolder sends a tapped row to a screen chosen by message type, marks
 * the message read and writes it back. onCreate checks login before any view setup and finishes
 * early when no one is signed in.
 */
package com.fennovia.android.ui.notify

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.base.BaseActivity
import app.dialog2.ListDialog
import app.session.AccountManager
import app.chat.text.ActivityStack
import app.chat.text.CommonUtils

import app.user.model.SystemMessageV1
import app.notify.SystemMsgItemClickListener
import c.m.d.y7.PushHelper

import com.fennovia.android.R
import com.fennovia.android.bean.NotifyDataBean
import com.fennovia.android.ui.company_home.CompanyEmployeeActivity
import com.fennovia.android.ui.company_info.ClaimCompanyActivity
import com.fennovia.android.ui.demand.DemandDetailActivity
import com.fennovia.android.ui.goods6.Goods6HomeActivity
import com.fennovia.android.ui.login.LoginActivity
import com.fennovia.android.ui.main.MainActivity
import com.fennovia.android.ui.personal.UserCertificationActivity
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage
import com.greendao.gen.SystemMessageV1Dao

import dream.base.http.base2.HttpResult
import dream.base.ui.DreamApp

import retrofit2.Call
import retrofit2.Response

/**
 * 系统消息
 */


class SystemMsgActivity : BaseActivity() {
    private var inflater: LayoutInflater? = null
    private var refreshLayout: SwipeRefreshLayout? = null
    private var emptyPage: EmptyDataPage? = null
    private var networkLayout: CheckNetworkLayout? = null

    /**
     * Shared by the adapter, the row click handlers and loadData, and replaced only in onSuccess,
     * which clears it and refills it from the database.
     */
    val dataList = ArrayList<SystemMessageV1>()
    val adapter = MsgAdapter()

    /**
     * The adapter has one row type, so onBindViewHolder's cast to MsgViewHolder holds because
     * onCreateViewHolder builds only that type.
     */
    inner class MsgAdapter : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {
        override fun getItemCount() = dataList.size

        override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
            val viewHolder = holder as MsgViewHolder
            val msg = dataList[position]
            viewHolder.timeView.text = msg.time
            viewHolder.titleView.text = msg.title
            viewHolder.bodyView.text = msg.body
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
            // inflater is assigned in onCreate before the adapter is attached, so the !! holds
            // once rows are being created.
            val view = inflater!!.inflate(R.layout.item_system_message, parent, false)
            return MsgViewHolder(view)
        }
    }

    inner class MsgViewHolder(view: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view) {
        /** The screen this row belongs to. */
        val activity get() = this@SystemMsgActivity

        val timeView = view.findViewById<TextView>(R.id.msg_time)
        val titleView = view.findViewById<TextView>(R.id.title)
        val bodyView = view.findViewById<TextView>(R.id.body)

        init {
            view.setOnClickListener {
                // adapterPosition is -1 when the row no longer maps to data, for example while the
                // list is being reset, and the range check drops such stale taps.
                val index = adapterPosition
                if (index < 0 || index >= dataList.size) return@setOnClickListener

                val msg = dataList[index]
                // Type "1004" opens certification only when status is "2". "1005" goes to the
                // employee screen when status is "1" and to claim company otherwise. "1007" needs
                // a non-blank demandId and passes demandType "1" as true. Any other type opens
                // nothing but is still marked read below.
                if ("1004" == msg.type) {// 去认证
                    if ("2" == msg.status) {
                        startActivity(Intent(this@SystemMsgActivity, UserCertificationActivity::class.java))
                    }
                } else if ("1003" == msg.type) {// 企业成员
                    openCompanyEmployee()
                } else if ("1005" == msg.type) {// 创建企业
                    if ("1" == msg.status) {
                        openCompanyEmployee()
                    } else {
                        startActivity(Intent(this@SystemMsgActivity, ClaimCompanyActivity::class.java))
                    }
                } else if ("1002" == msg.type) {// 商品
                    PushHelper.startActivityWithString(this@SystemMsgActivity, Goods6HomeActivity::class.java, msg.relatedId)
                } else if ("1007" == msg.type) {// 需求
                    val did = msg.demandId
                    if (did != null && !did.isBlank()) {
                        DemandDetailActivity.start(this@SystemMsgActivity, did, "1" == msg.demandType)
                    }
                }

                // Runs for every tap, whether or not a screen opened. If the DAO is null, the read
                // flag lives only in memory until the next load rebuilds dataList from the
                // database.
                msg.isUnread = false
                adapter.notifyDataSetChanged()
                val daoSession = DreamApp.getDaoSession()
                val systemMessageV1Dao = daoSession.systemMessageV1Dao
                systemMessageV1Dao?.update(msg)
            }
            view.setOnLongClickListener {
                // Shows a one-item dialog with the "del" string, and SystemMsgItemClickListener
                // receives this holder and the dialog. Returning true consumes the long press, so
                // the click handler does not also run.
                val dialog = ListDialog(this@SystemMsgActivity)
                dialog.setItems(CommonUtils.listOf(DreamApp.getLocalizedString(R.string.del)).toTypedArray())
                dialog.listView.onItemClickListener = SystemMsgItemClickListener(this, dialog)
                dialog.show()
                true
            }
        }

        /**
         * Shared by type "1003" and by type "1005" with status "1". It does nothing when there is
         * no user data or companyCode is blank.
         */
        private fun openCompanyEmployee() {
            val user = AccountManager.instance.userData
            val hscode = user?.companyCode
            if (hscode == null || hscode.isBlank()) return
            // 跳转
            PushHelper.startActivityWithString(this@SystemMsgActivity, CompanyEmployeeActivity::class.java, hscode)
        }
    }

    override fun onBackPressed() {
        // When this is the only activity on the stack, it starts MainActivity before finishing, so
        // Back lands on the main screen instead of leaving the app.
        if (ActivityStack.instance.activities.size == 1) {// 只有一个页面
            startActivity(Intent(this, MainActivity::class.java))
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val accountManager = AccountManager.instance
        // Returns before setContentView, so none of the view fields are set on this path.
        if (!accountManager.isLoggedIn) {// 未登录
            LoginActivity.start(this)
            finish()
            return
        }

        setContentView(R.layout.activity_system_message)

        inflater = LayoutInflater.from(this)

        /**
         * 标题栏
         */
        refreshLayout = initTopAreaById(R.string.system_message)
        // Pulling to refresh shows the spinner by itself, and onFinish turns it off.
        refreshLayout?.setOnRefreshListener { loadData() }

        val recyclerView = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(this, androidx.recyclerview.widget.LinearLayoutManager.VERTICAL, false)

        recyclerView.adapter = adapter

        emptyPage = findViewById<EmptyDataPage>(R.id.empty_page)
        emptyPage?.hideTopDivider()
        emptyPage?.setTitle(R.string.empty_data)

        networkLayout = findViewById<CheckNetworkLayout>(R.id.check_network)
        // Retry sets the spinner by hand, because loadData never turns it on.
        networkLayout?.btn?.setOnClickListener {
            refreshLayout?.isRefreshing = true
            loadData()
        }

        refreshLayout?.isRefreshing = true
        loadData()
    }

    /**
     * A reused instance that receives a new intent reloads without rebuilding its views.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        loadData()
    }

    private fun loadData(): Unit {
        val dataApi = ApiConfig.userApi2
        enqueueCall(dataApi!!.notifyData, object : ResultCallback<HttpResult>() {
            override fun onFinish(isSuccess: Boolean, error: Throwable?, showNetworkError: Boolean) {
                // Runs on success and on failure. The network layout is visible only when the
                // callback reports a network error, and INVISIBLE keeps its layout space.
                refreshLayout?.isRefreshing = false
                networkLayout?.visibility = if (showNetworkError) View.VISIBLE else View.INVISIBLE
            }

            override fun onSuccess(call: Call<HttpResult>?, response: Response<HttpResult>?, result: HttpResult?) {
                // A null result gives null datas, which skips saving but still rebuilds the list
                // from the database.
                val data = result as NotifyDataBean?
                val datas = data?.datas
                // 保存到数据库
                val accountManager = AccountManager.instance
                val userData = accountManager.userData

                val daoSession = DreamApp.getDaoSession()
                val systemMessageV1Dao = daoSession.systemMessageV1Dao
                if (datas != null && userData != null && systemMessageV1Dao != null) {
                    for (dailyData in datas) {
                        // Each item becomes a new row with a null id for the DAO to fill. isUnread
                        // starts true, and the last four fields are left null.
                        val systemMsg = SystemMessageV1(null, "Prod", userData.userId,
                                dailyData.msgid, dailyData.title, dailyData.body, dailyData.time,
                                true, dailyData.userid, dailyData.companycode, dailyData.hscode,
                                dailyData.status, dailyData.demandid, dailyData.demandtype,
                                null, null, null, null)
                        systemMessageV1Dao.save(systemMsg)
                    }
                }
                // Cleared even when the user or DAO is missing, in which case the empty page
                // shows.
                dataList.clear()

                if (userData != null && systemMessageV1Dao != null) {
                    val queryBuilder = systemMessageV1Dao.queryBuilder()
                    // Filtering on "Prod" and the current userId keeps messages stored for other
                    // accounts out of the list.
                    val messages = queryBuilder.where(SystemMessageV1Dao.Properties.EnvName.eq("Prod"),
                            SystemMessageV1Dao.Properties.LoginUser.eq(userData.userId))
                            .orderDesc(SystemMessageV1Dao.Properties.Time).list()
                    dataList.addAll(messages)
                }

                adapter.notifyDataSetChanged()
                // For example, zero stored rows shows the empty page over the list.
                emptyPage?.visibility = if (dataList.isEmpty()) View.VISIBLE else View.INVISIBLE
            }
        })
    }

    override fun useLightStatusBar() = true
}
