/*
 * Shows the signed-in user's system messages in a pull-to-refresh list backed by the local
 * greenDAO store. Each load fetches notifications from the server, saves them as unread rows, then
 * rebuilds dataList from the database for the current app and user, newest Time first. dataList is
 * the one list that the adapter, the row click handler and delete all read and change, and each
 * change is written back to the database. Tapping a row opens a screen chosen by its msgId and
 * status and marks it read; long-pressing offers deletion.
 */
package com.fennovia.android.ui.message

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.fennovia.android.R
import com.fennovia.android.entity.SystemMessage
import com.fennovia.android.bean.NotifyDataBean
import com.fennovia.android.ui.goods6.Goods6HomeActivity
import com.fennovia.android.ui.login.LoginActivity
import com.fennovia.android.ui.main.MainActivity
import com.fennovia.android.ui.company_info.ClaimCompanyActivity
import com.fennovia.android.ui.personal.MyEmployeeActivity
import com.fennovia.android.ui.personal.UserCertificationActivity
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout
import com.greendao.gen.DaoSession
import com.greendao.gen.SystemMessageV1Dao
import dream.base.config.AppConfig
import app.industry.select.GoodsCode
import app.session.AccountManager
import dream.base.dialog.ActionDialog
import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.base.BaseActivity
import dream.base.ui.DreamApp
import app.chat.text.ActivityStack
import retrofit2.Call
import retrofit2.Response

/**
 * 系统消息Activity
 */
class SystemMsgActivity : BaseActivity() {
    /**
     * Views are nullable because onCreate returns before setting them when the user is signed out.
     */
    private var inflater: LayoutInflater? = null
    private var refreshLayout: SwipeRefreshLayout? = null
    private var emptyPage: EmptyDataPage? = null
    private var checkNetworkLayout: CheckNetworkLayout? = null

    /**
     * Rows shown by the adapter, in database order; it is cleared and refilled on every successful
     * load and changed in place by click and delete.
     */
    private val dataList = ArrayList<SystemMessage>()
    private val adapter = MessageAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A signed-out user is sent to login and this screen closes before any layout is set or
        // messages are loaded.
        if (!AccountManager.instance.isLoggedIn) {
            LoginActivity.start(this)
            finish()
            return
        }
        setContentView(R.layout.activity_system_message)
        // Must be set before the first layout pass, since onCreateViewHolder dereferences it with
        // !!.
        inflater = LayoutInflater.from(this)

        refreshLayout = findViewById(R.id.refresh_layout)
        refreshLayout?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                loadMessages()
            }
        })
        val topArea = findViewById<TopWhiteAreaLayout>(R.id.top_area)
        topArea.setTitle(R.string.system_message)
        topArea.backView.setOnClickListener { onBackPressed() }
        applyTopPadding(refreshLayout, topArea, topArea)

        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = adapter

        emptyPage = findViewById(R.id.empty_page)
        emptyPage?.setTitle(R.string.empty_data)

        checkNetworkLayout = findViewById(R.id.check_network)
        // The retry button shows the spinner itself, because only a swipe starts it automatically.
        checkNetworkLayout?.btn?.setOnClickListener {
            refreshLayout?.isRefreshing = true
            loadMessages()
        }

        refreshLayout?.isRefreshing = true
        loadMessages()
    }

    /**
     * Reopening an existing instance reloads, so newly arrived messages appear without recreating
     * the screen.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        loadMessages()
    }

    override fun onBackPressed() {
        val stackManager = ActivityStack.instance
        // When this is the only activity on the stack, MainActivity is started first so going back
        // lands on the main screen instead of leaving the app.
        if (stackManager.activities.size == 1) {
            startActivity(Intent(this, MainActivity::class.java))
        }
        super.onBackPressed()
    }

    /**
     * The spinner is cleared in onFinish, which runs on both success and failure; the list is
     * touched only on success.
     */
    private fun loadMessages() {
        enqueueCall(ApiConfig.userApi2.getNotifyData(), object : ResultCallback<NotifyDataBean>() {
            override fun onSuccess(call: Call<NotifyDataBean>?, response: Response<NotifyDataBean>?, httpBean: NotifyDataBean?) {
                val messages = httpBean?.datas
                val userDataManager = AccountManager.instance
                val userData = userDataManager.userData
                val daoSession: DaoSession = DreamApp.getDaoSession()
                val dao = daoSession.systemMessageV1Dao
                // Each message is saved with a null local key and unread set to true, so greenDAO
                // inserts it as a new row rather than updating an existing one.
                if (messages != null && userData != null && dao != null) {
                    for (msg in messages) {
                        dao.save(SystemMessage(
                                null,
                                AppConfig.get().appId,
                                userData.userId,
                                msg.msgid,
                                msg.title,
                                msg.body,
                                msg.time,
                                true,
                                msg.userid,
                                msg.companycode,
                                msg.hscode,
                                msg.status,
                                null, null,null,null,
                                null, null
                        ))
                    }
                }
                // The list is cleared even when the user or DAO is missing, which leaves an empty
                // list and shows the empty page.
                dataList.clear()

                if (userData != null && dao != null) {
                    // The list is read back from the database rather than from the response, so
                    // earlier messages stay visible; for example, three stored rows plus two
                    // fetched ones show five rows, sorted by Time descending.
                    dataList.addAll(dao.queryBuilder().where(SystemMessageV1Dao.Properties.AppId.eq(AppConfig.get().appId),
                            SystemMessageV1Dao.Properties.UserId.eq(userData.userId))
                            .orderDesc(SystemMessageV1Dao.Properties.Time)
                            .list())
                }
                adapter.notifyDataSetChanged()
                // INVISIBLE rather than GONE, so the empty page keeps its place in the layout.
                emptyPage?.visibility = if (dataList.isEmpty()) View.VISIBLE else View.INVISIBLE

                GoodsCode.refresh()
            }

            override fun onFinish(success: Boolean, throwable: Throwable?, networkIssue: Boolean) {
                super.onFinish(success, throwable, networkIssue)
                refreshLayout?.isRefreshing = false
                // The network error view appears only for network failures; other failures hide it
                // and leave the previous list in place.
                checkNetworkLayout?.visibility = if (networkIssue) View.VISIBLE else View.INVISIBLE
            }
        })
    }

    inner class MessageAdapter : RecyclerView.Adapter<MessageViewHolder>() {
        override fun onCreateViewHolder(parentView: ViewGroup, viewType: Int): MessageViewHolder {
            return MessageViewHolder(inflater!!.inflate(R.layout.item_system_message, parentView, false))
        }

        override fun onBindViewHolder(viewHolder: MessageViewHolder, position: Int) {
            val data = dataList[position]
            // Only the first row shows the top spacer; every later row collapses it with GONE.
            viewHolder.topEmptyView.visibility = if (position == 0)  View.VISIBLE else View.GONE
            viewHolder.titleView.text = data.title
            viewHolder.bodyView.text = data.body
            viewHolder.timeView.text = data.time
            // The watch-detail hint is hidden only when msgId is "1004" and status is "1"; every
            // other row shows it.
            viewHolder.watchDetailView.visibility = if ("1004" == data.msgId && "1" == data.status) View.GONE else View.VISIBLE
            viewHolder.redDotView.visibility = if (data.unread) View.VISIBLE else View.INVISIBLE
        }

        override fun getItemCount(): Int {
            return dataList.size
        }
    }

    inner class MessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val topEmptyView: View = itemView.findViewById(R.id.top_empty)
        val titleView: TextView = itemView.findViewById(R.id.title)
        val bodyView: TextView = itemView.findViewById(R.id.body)
        val timeView: TextView = itemView.findViewById(R.id.time)
        val watchDetailView: View = itemView.findViewById(R.id.watch_detail)
        val redDotView: View = itemView.findViewById(R.id.red_dot)

        init {
            itemView.setOnClickListener {
                // adapterPosition can be -1 or stale while the list is changing, so out-of-range
                // taps are ignored.
                val position = adapterPosition
                if (position >= 0 && position < dataList.size) {
                    val data = dataList[position]
                    if ("1002" == data.msgId) {
                        Goods6HomeActivity.start(this@SystemMsgActivity, data.goodsCode)
                    } else if ("1003" == data.msgId) {
                        this@SystemMsgActivity.startActivity(Intent(this@SystemMsgActivity, MyEmployeeActivity::class.java))
                    } else if ("1004" == data.msgId) {
                        // For "1004", only status "2" opens a screen; any other status only marks
                        // the row read.
                        if ("2" == data.status) {
                            this@SystemMsgActivity.startActivity(Intent(this@SystemMsgActivity, UserCertificationActivity::class.java))
                        }
                    } else if ("1005" == data.msgId) {
                        if ("1" == data.status) {
                            this@SystemMsgActivity.startActivity(Intent(this@SystemMsgActivity, MyEmployeeActivity::class.java))
                        } else {
                            this@SystemMsgActivity.startActivity(Intent(this@SystemMsgActivity, ClaimCompanyActivity::class.java))
                        }
                    } else if ("1006" == data.msgId) {
                    }
                    // Every in-range tap, including msgId "1006" and unknown ids, marks the row
                    // read and persists that through update, which needs the key that the database
                    // query filled in.
                    data.unread = false
                    adapter.notifyDataSetChanged()

                    val daoSession: DaoSession = DreamApp.getDaoSession()
                    val dao = daoSession.systemMessageV1Dao
                    dao?.update(data)
                }
            }

            // Returning true consumes the long press, so the click handler does not also fire.
            itemView.setOnLongClickListener {
                triggerDeleteDialog()
                true
            }
        }

        private fun triggerDeleteDialog() {
            val dialog = ActionDialog(this@SystemMsgActivity)
            dialog.setItems(listOf(DreamApp.getStr(R.string.del)))
            // The dialog has one entry, so only position 0 deletes; the dialog closes whatever was
            // tapped.
            dialog.setOnItemClickListener(AdapterView.OnItemClickListener { parent, view, position, id ->
                if (position == 0) {
                    this@MessageViewHolder.confirmDelete()
                }
                dialog.dismiss()
            })
            dialog.show()
        }

        private fun confirmDelete() {
            // The position is read when deletion is confirmed, not when the dialog opened; for
            // example, removing position 2 from four rows leaves three, and later rows move up
            // one.
            val position = adapterPosition
            if (position >= 0 && position < dataList.size) {
                // The row is removed from the list before it is deleted from the database, so the
                // screen updates even if the DAO is null.
                val data = dataList.removeAt(position)
                adapter.notifyDataSetChanged()

                val daoSession: DaoSession = DreamApp.getDaoSession()
                val dao = daoSession.systemMessageV1Dao
                dao?.delete(data)
            }
        }
    }

    /**
     * Returns true so the base activity uses dark status bar icons.
     */
    override fun useLightStatusBar(): Boolean {
        return true
    }
}
