/*
 * Shows one client's detail page for a client code and a goods code, and lets the user post
 * comments with mentions and photos, collect or uncollect the client, and change its follow state.
 * onCreate reads both codes, wires every view, then starts the client status load and the first
 * page of comments. Pull-to-refresh, the network retry button and a successful post each reset
 * pageNumber to 1 and reload the status and the comments. The adapter reads the comments list
 * directly, selectedComment decides whether a post is a reply, and hiddenRecords filters out
 * comments by name. The lateinit views and helpers are all set in onCreate, and the callbacks and
 * lambdas rely on that.
 */
package com.fennovia.android.ui.company_vip

import app.chat.text.CommonUtils
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.recycler.LoadingViewHolder
import c.m.d.y7.PushHelper
import app.user.model.UserInfo2
import app.client.ui.ClientInfoCallback
import app.client.ui.ClientInfoCheckRunnable
import app.client.ui.ClientInfoLoadCallback
import app.client.ui.ClientInfoRetryRunnable
import app.client.ui.CommentAdapter
import app.client.ui.CommentDialog
import app.client.ui.FollowStateCallback
import app.client.ui.SpannableColorAction
import com.fennovia.android.R
import com.fennovia.android.bean.AddCommentParam
import com.fennovia.android.bean.Attachment
import com.fennovia.android.bean.CollectCompanyParam
import com.fennovia.android.bean.CommentDataBean
import com.fennovia.android.bean.SetFollowStateParam
import com.fennovia.android.bean.UploadData
import com.fennovia.android.bean.VipClientInfoBean
import com.fennovia.android.ui.goods6.CompanyGoods6AnalyzeActivity
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage2
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout
import com.google.android.material.appbar.AppBarLayout
import dream.base.http.base2.HttpResult
import dream.base.ui.DreamApp
import dream.base.widget.recycler_view.LoadMoreRecyclerView
import dream.base.widget.right_float_page.RightFloatPage
import dream.base.widget.view_pager.CoordinatorView
import java.util.ArrayList
import app.dialog2.NoticeDialogWithTitle
import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.base.BaseActivity
import app.session.AccountManager
import app.chat.text.ImageSaver
import app.ui.dialog.ProgressDialogHelper
import app.ui.recycler.OnLoadMoreListener
import app.ui.pager.AppBarRefreshBinder
import retrofit2.Call
import retrofit2.Response
import shared.comment.util.CommentUtils
import unnamed.ClientDeleteTask

/**
 * All lateinit fields are assigned in onCreate, and the click handlers, lambdas and callbacks set
 * up there read them later.
 */
class ClientInfoActivity : BaseActivity() {
    lateinit var refreshLayout: SwipeRefreshLayout
    lateinit var rightTextView: TextView
    lateinit var trackStateView: TextView
    lateinit var lockView: View
    lateinit var loadMoreRecyclerView: LoadMoreRecyclerView
    lateinit var adapter: CommentAdapter
    lateinit var emptyDataPage2: EmptyDataPage2
    lateinit var checkNetworkLayout: CheckNetworkLayout
    /**
     * This is the comment being replied to, or null for a new top-level comment. An item click
     * sets it, and the bottom bar and a successful post clear it. sendComment reads it for
     * touserid and lastreviewid.
     */
    var selectedComment: CommentDataBean.Data? = null
    /**
     * While this is null, the base-info and employee buttons do nothing.
     */
    var companyId: String? = null

    lateinit var photoHelper2: ImageSaver
    lateinit var commentDialog: CommentDialog
    lateinit var waitDlgHelper: ProgressDialogHelper
    /**
     * This stays null until the status load fills it. While it is null, the collect button does
     * nothing, the modify button shows the permission tip and the state description dialog opens
     * with empty text.
     */
    var clientInfo: VipClientInfoBean.Data? = null
    lateinit var rightOperateLayout: RightFloatPage
    lateinit var modifyTrackLayout: ClientTrackModifyLayout

    /**
     * salesId is launch param 2 and clientId is launch param 1, matching the argument order of
     * start.
     */
    var salesId = ""
    var clientId = ""
    /**
     * This is a 1-based page index. Load-more increments it, each refresh path resets it to 1 and
     * a failed load-more page steps it back.
     */
    var pageNumber = 1
    /**
     * This list is shared with the adapter, so it must be changed only before notifyDataSetChanged
     * is called.
     */
    val comments = ArrayList<CommentDataBean.Data>()
    /**
     * Any comment whose user name matches the name of one of these records is skipped when a page
     * is added.
     */
    val hiddenRecords = ArrayList<UserInfo2>()

    override fun onPermissionResult(requestCode: Int, granted: Boolean) {
        // Denied permissions are ignored. Only the camera and storage codes start capture or picking.
        if (granted) {
            when (requestCode) {
                CAMERA_PERMISSION_CODE -> photoHelper2.takePhoto()
                STORAGE_PERMISSION_CODE -> photoHelper2.pickPhoto()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The photo helper sees every result, whatever the result code, before this activity
        // handles its own request codes.
        photoHelper2.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                // Request 110 returns a picked person as find_person_id and find_person_name. A
                // missing extra is passed as an empty string.
                110 -> {
                    commentDialog.addMention(
                        data?.getStringExtra("find_person_id") ?: "",
                        data?.getStringExtra("find_person_name") ?: "",
                    )
                }
            }
        }
    }

    override fun onBackPressed() {
        // An open right-side page is closed first, and back leaves the activity only when no page
        // was open.
        if (rightOperateLayout.dismissOpenPage()) {
            return
        }
        super.onBackPressed()
    }

    companion object {
        const val defaultValue = 0

        /** Opens the client's page: param 1 is the client, param 2 the goods (HS code). */
        fun start(context: android.content.Context, client: String, hscode: String) {
            PushHelper.startActivityWithParams(context, ClientInfoActivity::class.java, client, hscode)
        }

        /**
         * This lives in the companion so that the callback classes can reload the client status
         * with only the activity. ClientInfoLoadCallback handles the response.
         */
        fun loadClientInfo(activity: ClientInfoActivity) {
            activity.enqueueCall(
                ApiConfig.tradeApi.getCompanyStatus(activity.clientId, activity.salesId),
                ClientInfoLoadCallback(activity)
            )
        }

        /**
         * If b is true, "1" is sent as optype with the collect prompt, otherwise "2" with the
         * cancel prompt. With no company code in the user data, no spinner is shown and no request
         * is sent. ClientInfoCallback receives b as collectFlag.
         */
        fun toggleCollect(activity: ClientInfoActivity, b: Boolean) {
            AccountManager.instance.userData?.companyCode?.let { companyCode ->
                val collect = if (b) {
                    "1"
                } else {
                    "2"
                }
                val tipId: Int
                if (b) {
                    tipId = R.string.collect_company_prompt
                } else {
                    tipId = R.string.cancel_collect_prompt
                }
                activity.waitDlgHelper.showSpinnerDialog(tipId, true, false)
                activity.enqueueCall(
                    ApiConfig.tradeApi.collectCompany(
                        CollectCompanyParam(
                            companycode = companyCode,
                            hscode = activity.salesId,
                            partnercode = activity.clientId,
                            optype = collect,
                        )
                    ),
                    ClientInfoCallback(activity = activity, collectFlag = b,
                    )
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_client_info)

        val params = this.params
        salesId = params.stringParam2
        clientId = params.stringParam1

        refreshLayout = setupTopArea(DreamApp.getStr(R.string.target_customer_reviews))
        // pageNumber is reset before loadComments because loadComments reads it when it builds the
        // request.
        refreshLayout.setOnRefreshListener {
            loadClientInfo(this)
            pageNumber = 1
            loadComments()
        }

        rightTextView = findViewById<TopWhiteAreaLayout>(R.id.top_area).rightTxtView
        rightTextView.setOnClickListener {
            // A becollected value of "1" leads to uncollecting, and any other non-null value leads
            // to collecting. A null value does nothing.
            clientInfo?.becollected?.let {
                if (it == "1") {
                    toggleCollect(this, false)
                } else {
                    toggleCollect(this, true)
                }
            }
        }

        AppBarRefreshBinder(
            refreshLayout,
            findViewById<CoordinatorView>(R.id.coordinator_view),
            findViewById<AppBarLayout>(R.id.appbar_layout)
        )

        trackStateView = findViewById(R.id.track_state)
        lockView = findViewById(R.id.lock)
        findViewById<View>(R.id.modify).setOnClickListener {
            // Only an isleader value of "1" opens the track-state page. Everyone else gets a tip
            // dialog.
            if (clientInfo?.isleader == "1") {
                rightOperateLayout.openPage()
            } else {
                PushHelper.showTipDialog(
                    this,
                    DreamApp.getStr(R.string.modify_track_permission),
                    null, DreamApp.getStr(R.string.i_know), null, 0
                )
            }
        }
        findViewById<View>(R.id.state_desc).setOnClickListener {
            var title = ""
            val desc: String
            // Each companytype code from "0" to "6" picks a title and description pair. A null or
            // unknown code leaves both empty, but the dialog is still shown.
            when (clientInfo?.companytype) {
                "0" -> {
                    title = DreamApp.getStr(R.string.in_contact)
                    desc = DreamApp.getStr(R.string.develop_state1)
                }
                "1" -> {
                    title = DreamApp.getStr(R.string.interested)
                    desc = DreamApp.getStr(R.string.develop_state2)
                }
                "2" -> {
                    title = DreamApp.getStr(R.string.negotiations)
                    desc = DreamApp.getStr(R.string.develop_state3)
                }
                "3" -> {
                    title = DreamApp.getStr(R.string.has_partner)
                    desc = DreamApp.getStr(R.string.develop_state4)
                }
                "4" -> {
                    title = DreamApp.getStr(R.string.refusal_cooperate)
                    desc = DreamApp.getStr(R.string.develop_state5)
                }
                "5" -> {
                    title = DreamApp.getStr(R.string.stop_the_service)
                    desc = DreamApp.getStr(R.string.develop_state7)
                }
                "6" -> {
                    title = DreamApp.getStr(R.string.no_procurement_needs)
                    desc = DreamApp.getStr(R.string.develop_state6)
                }
                else -> desc = ""
            }
            val btnText = DreamApp.getStr(R.string.i_know)
            val dialog = NoticeDialogWithTitle(this)
            dialog.titleView.text = title
            dialog.confirmInfoView.text = desc
            if (!btnText.isNullOrBlank()) {
                dialog.okView.text = btnText
            }
            dialog.listener = null
            PushHelper.showDialogSafely(dialog)
        }
        findViewById<View>(R.id.base_info).setOnClickListener {
            // The base-info and employee pages receive companyId as a single string.
            companyId?.let {
                PushHelper.startActivityWithString(this, ClientBaseInfoActivity::class.java, it)
            }
        }
        findViewById<View>(R.id.company_employee).setOnClickListener {
            companyId?.let {
                PushHelper.startActivityWithString(this, ClientEmployeeListActivity::class.java, it)
            }
        }
        findViewById<View>(R.id.trade_data).setOnClickListener {
            CompanyGoods6AnalyzeActivity.start(this, clientId, salesId, false)
        }
        findViewById<View>(R.id.marketing_logs).setOnClickListener {
            PushHelper.startActivityWithParams(this, MarketingLogsActivity::class.java, clientId, salesId)
        }
        findViewById<View>(R.id.email_log).setOnClickListener {
            PushHelper.startActivityWithParams(this, EmailLogsActivity::class.java, clientId, salesId)
        }
        findViewById<View>(R.id.delivery_list).setOnClickListener {
            // Unlike the two log pages, the delivery list receives salesId first and clientId
            // second.
            PushHelper.startActivityWithParams(this, DeliveryListActivity::class.java, salesId, clientId)
        }

        findViewById<View>(R.id.search).setOnClickListener {
            // Choice 0 opens the file page with true, and choice 1 opens it with false. Both pass
            // salesId and clientId.
            PushHelper.showSingleChoiceDialog(
                this@ClientInfoActivity,
                arrayOf(
                    DreamApp.getStr(R.string.retrieve_pictures),
                    DreamApp.getStr(R.string.retrieve_files)
                )
            ) { choice, _ ->
                when (choice) {
                    0 -> CommentFileActivity.start(this@ClientInfoActivity, salesId, clientId, true)
                    1 -> CommentFileActivity.start(this@ClientInfoActivity, salesId, clientId, false)
                }
            }
        }

        findViewById<LoadMoreRecyclerView>(R.id.recycler_view).let {
            loadMoreRecyclerView = it
            it.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            adapter = CommentAdapter(this, comments).apply {
                callbacks.apply {
                    // A tapped comment becomes the reply target, and the dialog is opened
                    // positioned at it.
                    onItemClick = {
                        selectedComment = it
                        commentDialog.showLastNode(it)
                        commentDialog.show()
                    }
                    // The action sheet gets two ClientDeleteTask instances for the same comment,
                    // built with 0 and 1 as the first argument.
                    onReplyClick = {
                        CommentUtils.showCommentActions(
                            this@ClientInfoActivity,
                            it,
                            ClientDeleteTask(0, this@ClientInfoActivity, it),
                            ClientDeleteTask(1, this@ClientInfoActivity, it)
                        )
                    }
                    // Null content is formatted as an empty string. The same span action is used
                    // for the expanded and the shrunk state so that both keep the colored spans.
                    onContentExpand = { moreTextView, comment ->
                        val string = SpannableString(CommentUtils.formatText(comment.content.orEmpty()))
                        val spanAction = SpannableColorAction(this@ClientInfoActivity)
                        spanAction.invoke(string)

                        moreTextView.apply {
                            processExpandSpan = spanAction
                            processShrinkSpan = spanAction
                            setText(string)
                        }
                    }
                    contentFormatter = {
                        CommentUtils.trimText(it)
                    }
                }
            }

            it.adapter = adapter
            // The page is incremented before loading, and loadComments steps it back if that page
            // fails.
            it.setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore() {
                    pageNumber++
                    loadComments()
                }
            })
        }

        emptyDataPage2 = findViewById<EmptyDataPage2>(R.id.empty_page2).apply {
            infoView.setText(R.string.no_comment_information)
            setBackgroundColor(Color.WHITE)
        }

        checkNetworkLayout = findViewById<CheckNetworkLayout>(R.id.check_network).apply {
            btn.setOnClickListener {
                // The spinner is turned on by hand here, because unlike a pull gesture the button
                // does not start it.
                refreshLayout.isRefreshing = true
                loadClientInfo(this@ClientInfoActivity)
                pageNumber = 1
                loadComments()
            }
        }

        waitDlgHelper = ProgressDialogHelper(this)
        photoHelper2 = ImageSaver(this)

        // The first lambda opens the camera or gallery chooser with the check and retry runnables.
        // The second lambda receives the text, the mentions and the images to send.
        commentDialog = CommentDialog(
            this,
            {
                photoHelper2.showPickDialog(
                ClientInfoCheckRunnable(this), ClientInfoRetryRunnable(this)
                )
            },
            { text, mentions, imageList ->
                if (imageList.isEmpty()) {
                    // With no images, the comment is sent at once with an empty attachment list.
                    sendComment(text, mentions, emptyList())
                } else {
                    waitDlgHelper.showSpinnerDialog(R.string.upload_image_now, true, false)
                    // uploadPhotos removes entries as it uploads them, so it works on this copy,
                    // not on the dialog's own list.
                    val photos = ArrayList<ImageSaver.SaveResult>()
                    photos.addAll(imageList)
                    uploadPhotos(text, mentions, photos, ArrayList())
                }
            },
            salesId,
            clientId,
        )

        // Each image the helper saves is added to the comment dialog as a pending photo.
        photoHelper2.saveListener = object : ImageSaver.ImageSaveListener {
            override fun onSaved(data: ImageSaver.SaveResult) {
                commentDialog.addPhoto(data)
            }
        }
        findViewById<View>(R.id.normal_bottom).setOnClickListener {
            // The bottom bar clears the reply target, so the comment is posted as a new one.
            selectedComment = null
            commentDialog.updateReplyPerson()
            commentDialog.show()
        }

        rightOperateLayout = findViewById(R.id.modify_track_layout)
        modifyTrackLayout = findViewById(R.id.modify_track)
        // This sends the follow state the layout currently holds. FollowStateCallback gets the
        // same value to apply when the request returns. With no company code in the user data,
        // nothing happens.
        modifyTrackLayout.selectStateNext = {
            val followState = modifyTrackLayout.followState

            AccountManager.instance.userData?.companyCode?.let { companyCode ->
                waitDlgHelper.showSpinnerDialog(R.string.request_data, true, false)
                enqueueCall(
                    ApiConfig.tradeApi.setCompanyFollowState(
                        SetFollowStateParam(
                            companycode = companyCode,
                            hscode = salesId,
                            partnercode = clientId,
                            state = followState,
                        )
                    ),
                    FollowStateCallback(this, followState)
                )
            }
        }
        modifyTrackLayout.trackStateDescLayout = findViewById(R.id.track_state_desc)

        // This is the same first load that refresh performs, except that pageNumber is already 1.
        enqueueCall(
            ApiConfig.tradeApi.getCompanyStatus(clientId, salesId), ClientInfoLoadCallback(this)
        )
        refreshLayout.isRefreshing = true
        loadComments()
        // locally stored records whose comments are not shown
        hiddenRecords.addAll(DreamApp.getDaoSession().userInfo2Dao.queryBuilder().list())
    }

    /**
     * touserid is the reply target's user id when one is selected. Otherwise it is the first
     * mention's code, or empty when there is none. For example, replying to user u1 while
     * mentioning m2 gives u1, and a new comment mentioning m2 and m3 gives m2. touserlist always
     * carries every mention code.
     */
    fun sendComment(
        text: String, mentions: List<CommentDialog.Mention>, imageList: List<Attachment>
    ) {
        val accountFollow =
            mentions.firstOrNull()?.code.orEmpty().let { accountFollow ->
                selectedComment?.userinfo?.userid ?: accountFollow
            }
        val param = AddCommentParam(
            partnercode = clientId,
            hscode = salesId,
            content = CommentUtils.formatContentWithMentions(text, mentions),
            attachment = imageList,
            touserid = accountFollow,
            lastreviewid = selectedComment?.id.orEmpty(),
            touserlist = mentions.map { mention -> mention.code },
        )
        // The sending flag is raised before the request, and onFinish lowers it again.
        commentDialog.sending = true
        enqueueCall(
            ApiConfig.tradeApi.addCommentV2(param),
            object : ResultCallback<HttpResult>() {
                override fun onFinish(
                    success: Boolean, error: Throwable?, networkIssue: Boolean
                ) {
                    commentDialog.sending = false
                }

                override fun onSuccess(
                    call: Call<HttpResult>,
                    response: Response<HttpResult>,
                    result: HttpResult?
                ) {
                    // After publishing, the dialog is cleared and closed, the reply target is
                    // dropped, and the status and page 1 are reloaded so the new comment appears.
                    CommonUtils.showToast(R.string.publish_success)
                    commentDialog.clear()
                    commentDialog.dismiss()
                    selectedComment = null
                    loadClientInfo(this@ClientInfoActivity)
                    pageNumber = 1
                    loadComments()
                }
            })
    }

    fun loadComments() {
        // The page is captured at call time, so the callbacks compare the response against the
        // page that was requested, not against later changes to pageNumber.
        val page = pageNumber
        enqueueCall(
            ApiConfig.tradeApi.getComment(clientId, salesId, page, 10),
            object : ResultCallback<CommentDataBean>() {
                override fun onFinish(success: Boolean, error: Throwable?, networkIssue: Boolean) {
                    refreshLayout.isRefreshing = false
                    if (!success) {
                        loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_ERROR)
                        // A failed load-more page is stepped back so the retry asks for it again.
                        if (page > 1 && pageNumber == page) pageNumber = page - 1
                    }
                    // The network-error layout is shown only on a network failure and hidden otherwise.
                    checkNetworkLayout.visibility = if (networkIssue) View.VISIBLE else View.INVISIBLE
                }

                override fun onSuccess(
                    call: Call<CommentDataBean>,
                    response: Response<CommentDataBean>,
                    result: CommentDataBean?
                ) {
                    // A null result or null datas is treated as an empty page.
                    val datas = result?.datas ?: emptyList()
                    // Page 1 replaces the list, and later pages append to it.
                    if (page == 1) {
                        comments.clear()
                    }
                    datas.forEach { data ->
                        val accountFollow = CommentUtils.commentUserName(data)
                        // A comment is dropped when any hidden record's name equals the
                        // commenter's name. For example, with hidden names A and B, a page by A, C
                        // and B adds only C.
                        val hidden = hiddenRecords.any { it.name == accountFollow }
                        if (!hidden) {
                            comments.add(data)
                        }
                    }

                    // The empty page is hidden first and shown again only if nothing remains after
                    // filtering.
                    emptyDataPage2.visibility = View.INVISIBLE
                    if (comments.isEmpty()) {
                        emptyDataPage2.visibility = View.VISIBLE
                        // The finish state here is still chosen from the raw page size. A full
                        // page of 10 can end up empty when all of its comments are hidden.
                        loadMoreRecyclerView.setLoadFinish(if (datas.size == 10) 0 else 2)
                    } else {
                        // A full page of 10 means more may follow, so loading stays open. A page
                        // of 7, for example, finishes the list.
                        if (datas.size == 10) {
                            loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOADING)
                        } else {
                            loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_SUCCESS)
                        }
                    }
                    // The whole list is redrawn, because page 1 may have replaced every item.
                    adapter.notifyDataSetChanged()
                }
            })
    }

    /**
     * Uploads the photos one at a time: each call takes the first photo, and its success callback
     * calls this again with the rest. Three photos give three uploads in a row, collected in their
     * original order, and then one sendComment. photos must not be empty, because removeAt(0)
     * throws on an empty list.
     */
    fun uploadPhotos(
        text: String,
        mentions: List<CommentDialog.Mention>,
        photos: MutableList<ImageSaver.SaveResult>,
        attachments: MutableList<Attachment>
    ) {
        val imageList = photos
        // The removed photo's file is kept so that its name can become the attachment's filename.
        val file = imageList.removeAt(0).file
        val body = CommonUtils.createFormPart("file", file)
        val call = ApiConfig.uploadApi.upload(body)
        enqueueCall(call, object : ResultCallback<UploadData>() {
            override fun onFinish(
                success: Boolean, error: Throwable?, networkIssue: Boolean
            ) {
                // On a failed request, the spinner is closed and a toast is shown. Nothing is
                // sent, and the remaining photos are not uploaded.
                if (!success) {
                    waitDlgHelper.dismissSpinnerDialog()
                    CommonUtils.showToast(R.string.failed_to_upload_picture)
                }
            }

            override fun onSuccess(
                call: Call<UploadData>,
                response: Response<UploadData>,
                result: UploadData?
            ) {
                val url = result?.url
                // A null or blank url counts as a failed upload, just like a failed request.
                if (url != null && !url.isBlank()) {
                    attachments.add(
                        Attachment(
                            filename = file.name,
                            url = url,
                            filetype = "1",
                        )
                    )
                    // The spinner is dismissed only after the last photo, just before the comment
                    // is sent with all collected attachments.
                    if (imageList.isEmpty()) {
                        waitDlgHelper.dismissSpinnerDialog()
                        sendComment(text, mentions, attachments)
                    } else {
                        uploadPhotos(text, mentions, imageList, attachments)
                    }
                } else {
                    waitDlgHelper.dismissSpinnerDialog()
                    CommonUtils.showToast(R.string.failed_to_upload_picture)
                }
            }
        })
    }

    /**
     * This page asks for a light status bar.
     */
    override fun useLightStatusBar() = true
}
