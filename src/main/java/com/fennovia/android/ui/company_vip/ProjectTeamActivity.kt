/*
 * Shows a paged comment list for one project code and lets the user post comments or replies,
 * optionally with photos. loadComments requests a page from tradeApi and hands the result to
 * ProjectTeamLoadCallback. Refresh, retry and a successful post reset page to 1, and load-more
 * increments it. Comments are written in CommentDialog, whose photos come from ImageSaver.
 * uploadImagesThenSubmit uploads them one by one and then calls submitComment. selectedComment is
 * shared state: an item click sets it, and it decides whether a send is a reply.
 */
package com.fennovia.android.ui.company_vip

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.BaseActivity
import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.chat.text.CommonUtils
import app.chat.text.ImageSaver
import app.ui.dialog.ProgressDialogHelper
import app.ui.pager.AppBarRefreshBinder
import app.ui.recycler.OnLoadMoreListener
import app.user.model.UserInfo2
import app.client.ui.SpannableColorAction
import app.client.ui.CommentAdapter
import app.client.ui.CommentDialog
import app.client.ui.ProjectTeamLoadCallback
import app.industry.select.AppUtils
import c.m.d.y7.PushHelper
import com.fennovia.android.R
import com.fennovia.android.bean.AddCommentParam
import com.fennovia.android.bean.Attachment
import com.fennovia.android.bean.CommentDataBean
import com.fennovia.android.bean.UploadData
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage2
import com.google.android.material.appbar.AppBarLayout
import dream.base.http.base2.HttpResult
import dream.base.ui.DreamApp
import dream.base.widget.recycler_view.LoadMoreRecyclerView
import dream.base.widget.view_pager.CoordinatorView
import retrofit2.Call
import retrofit2.Response
import shared.comment.util.CommentUtils
import unnamed.ProjectTeamRefreshTask

// 项目团队评论页面
class ProjectTeamActivity : BaseActivity() {
    /**
     * The comment being replied to. It is cleared by the new-comment button and after a successful
     * send. When non-null, submitComment takes the target user and the parent id from it.
     */
    var selectedComment: CommentDataBean.Data? = null
    lateinit var refreshLayout: SwipeRefreshLayout
    /**
     * Project key set in onCreate. It is sent with every load, post and list-screen intent.
     */
    var projectCode = ""

    /**
     * Page number for loadComments, starting at 1. Refresh, retry and posting reset it to 1, and
     * load-more increments it.
     */
    var page = 1
    lateinit var recyclerView: LoadMoreRecyclerView
    /**
     * Backing list handed to CommentAdapter; the same instance is kept for the activity's
     * lifetime.
     */
    val comments = mutableListOf<CommentDataBean.Data>()
    lateinit var adapter: CommentAdapter

    lateinit var emptyDataPage: EmptyDataPage2
    lateinit var checkNetworkLayout: CheckNetworkLayout

    lateinit var photoHelper: ImageSaver

    lateinit var commentDialog: CommentDialog
    val cachedComments = mutableListOf<UserInfo2>()

    lateinit var waitDialogHelper: ProgressDialogHelper

    override fun isLightStatusBar() = true

    /**
     * Request code CAMERA_PERMISSION_CODE opens the camera and STORAGE_PERMISSION_CODE opens the
     * picker. If permission is denied, nothing happens.
     */
    override fun onPermissionResult(requestCode: Int, granted: Boolean) {
        if (granted) {
            when (requestCode) {
                CAMERA_PERMISSION_CODE -> photoHelper.takePhoto()
                STORAGE_PERMISSION_CODE -> photoHelper.pickPhoto()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // photoHelper sees every result first. Then request code 110 with RESULT_OK adds a mention
        // from the returned id and name, each defaulting to an empty string when the extra is
        // absent.
        photoHelper.handleActivityResult(requestCode, resultCode, data)
        if (RESULT_OK == resultCode && 110 == requestCode) {
            val id = data?.getStringExtra("find_person_id") ?: ""
            val name = data?.getStringExtra("find_person_name") ?: ""
            commentDialog.addMention(id, name)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_project_team)

        projectCode = stringParam

        refreshLayout = setTopWhiteArea(R.string.project_team_members)
        refreshLayout.setOnRefreshListener {
            page = 1
            loadComments()
        }
        val coordinatorView: CoordinatorView = findViewById(R.id.coordinator_view)
        val appBarLayout: AppBarLayout = findViewById(R.id.appbar_layout)
        AppBarRefreshBinder(refreshLayout, coordinatorView, appBarLayout)

        // Two-item chooser: index 0 opens CommentFileActivity with true, index 1 with false. Both
        // pass the project code and "exporter".
        findViewById<View>(R.id.search).setOnClickListener {
            val items = arrayOf(DreamApp.getStr(R.string.retrieve_pictures), DreamApp.getStr(R.string.retrieve_files))
            PushHelper.showSingleChoiceDialog(this, items) { which: Int, _: String ->
                when (which) {
                    0 -> CommentFileActivity.start(this, projectCode, "exporter", true)
                    1 -> CommentFileActivity.start(this, projectCode, "exporter", false)
                }
            }
        }

        recyclerView = findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)

        adapter = CommentAdapter(this, comments).apply {
            // Tapping a comment makes it the reply target, so the next send becomes a reply to it.
            callbacks.onItemClick = { data ->
                selectedComment = data
                commentDialog.showLastNode(data)
                commentDialog.show()
            }
            // The reply action hands the action menu two ProjectTeamRefreshTask instances bound to
            // this comment, with kinds 0 and 1.
            callbacks.onReplyClick = { data ->
                CommentUtils.showCommentActions(this@ProjectTeamActivity, data,
                        ProjectTeamRefreshTask(0, this@ProjectTeamActivity, data),
                        ProjectTeamRefreshTask(1, this@ProjectTeamActivity, data))
            }
            // Builds the expanded text from the formatted content, with null content treated as
            // "". SpannableColorAction processes it, and the same action is reused for both the
            // expand and shrink states.
            callbacks.onContentExpand = { textView, data ->
                val original = SpannableString(CommentUtils.formatText(data.content ?: ""))
                val click = SpannableColorAction(this@ProjectTeamActivity)
                click.invoke(original)
                textView.processExpandSpan = click
                textView.processShrinkSpan = click

                textView.text = original
            }
            callbacks.contentFormatter = TrimStringFunction
        }

        recyclerView.adapter = adapter
        recyclerView.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                // Advance the page before loading, so loadComments requests the next page.
                page++
                loadComments()
            }
        })

        emptyDataPage = findViewById(R.id.empty_page2)
        emptyDataPage.infoView.setText(R.string.no_comment_information)
        emptyDataPage.setBackgroundColor(Color.WHITE)

        checkNetworkLayout = findViewById(R.id.check_network)
        // The retry button reuses the refresh path: spinner on, page 1, reload.
        checkNetworkLayout.btn.setOnClickListener(ProjectTeamActionClickListener(ProjectTeamActionClickListener.REFRESH_CHECK_NET_BTN, this@ProjectTeamActivity))

        waitDialogHelper = ProgressDialogHelper(this)
        photoHelper = ImageSaver(this)
        // The send callback posts at once when no photos are attached. Otherwise it shows a
        // spinner and uploads the photos first.
        commentDialog = CommentDialog(this, PhotoPermissionRequest(this@ProjectTeamActivity),
                { content, mentions, photos ->
                    if (photos.isEmpty()) {
                        submitComment(content, mentions, emptyList())
                    } else {
                        // 上传图片
                        waitDialogHelper.showSpinnerDialog(R.string.upload_image_now, true, false)

                        // Copy, because uploadImagesThenSubmit removes items from the list it
                        // receives; this leaves the list passed in by the dialog intact.
                        val photoCpy = mutableListOf<ImageSaver.SaveResult>()
                        photoCpy.addAll(photos)

                        uploadImagesThenSubmit(content, mentions, photoCpy, mutableListOf())
                    }
                }, projectCode)
        // Each image ImageSaver saves is added to the comment dialog.
        photoHelper.listener = object : ImageSaver.ImageSaveListener {
            override fun onSaved(file: ImageSaver.SaveResult) {
                commentDialog.addPhoto(file)
            }
        }

        findViewById<View>(R.id.normal_bottom).setOnClickListener(ProjectTeamActionClickListener(ProjectTeamActionClickListener.REFRESH_VISIBILITY_SETTING, this@ProjectTeamActivity))
        findViewById<View>(R.id.watch_all_expert).setOnClickListener(ProjectTeamActionClickListener(ProjectTeamActionClickListener.REFRESH_ITEM, this@ProjectTeamActivity))
        findViewById<View>(R.id.watch_all_company_person).setOnClickListener(ProjectTeamActionClickListener(ProjectTeamActionClickListener.REFRESH_INFO, this@ProjectTeamActivity))

        refreshLayout.isRefreshing = true
        loadComments()

        // 从本地数据库读取缓存数据
        cachedComments.addAll(DreamApp.getDaoSession().userInfo2Dao.queryBuilder().list())
    }

    // 发送评论
    fun submitComment(content: String, mentions: List<CommentDialog.Mention>, attachments: List<Attachment>) {
        // Target user: the selected comment's author when replying, else the first mention's code,
        // else "". For example, no selection and mentions [u1, u2] give id u1 and pid "".
        val retryId = mentions.firstOrNull()?.code ?: ""
        val id = selectedComment?.userinfo?.userid ?: retryId
        val targetContent = CommentUtils.formatContentWithMentions(content, mentions)

        val pid = selectedComment?.id ?: ""
        val commentParam = AddCommentParam("", projectCode, targetContent, attachments, id, pid, mentions.map { it.code })
        // Marks the dialog as sending; onFinish clears the flag whether the request succeeded or
        // failed.
        commentDialog.sending = true
        val call = ApiConfig.tradeApi.addExportComment(commentParam)
        enqueueCall(call, object : ResultCallback<HttpResult>() {
            // On success the dialog is cleared and closed, the reply target is reset and the list
            // reloads from page 1.
            override fun onSuccess(call: Call<HttpResult>, response: Response<HttpResult>, finalUrl: HttpResult) {
                CommonUtils.showToast(R.string.publish_success)
                commentDialog.clear()
                commentDialog.dismiss()
                selectedComment = null
                page = 1
                loadComments()
            }

            override fun onFinish(success: Boolean, error: Throwable?, networkIssue: Boolean) {
                commentDialog.sending = false
            }
        })
    }

    // 上传图片然后提交
    fun uploadImagesThenSubmit(content: String, mentions: List<CommentDialog.Mention>,
                               photos: MutableList<ImageSaver.SaveResult>, attachments: MutableList<Attachment>) {
        // Uploads in sequence: each call takes the head of photos and recurses from onSuccess
        // until the list is empty, so photos must be non-empty on entry. For example, three photos
        // make three uploads in order, then one submit with three attachments.
        val photo = photos.removeAt(DEFAULT_INDEX)
        val part = CommonUtils.createFormPart("file", photo.file)
        val call = AppUtils.uploadFile(part)

        enqueueCall(call, object : ResultCallback<UploadData>() {
            override fun onSuccess(call: Call<UploadData>, response: Response<UploadData>, finalUrl: UploadData?) {
                val url = finalUrl?.url
                // A blank or missing URL ends the chain: no comment is posted and the attachments
                // gathered so far are dropped.
                if (url != null && !url.isBlank()) {
                    attachments.add(Attachment(photo.file.name, url, "1"))

                    if (photos.isEmpty()) {
                        waitDialogHelper.dismissSpinnerDialog()
                        submitComment(content, mentions, attachments)
                    } else {
                        uploadImagesThenSubmit(content, mentions, photos, attachments)
                    }
                } else {
                    waitDialogHelper.dismissSpinnerDialog()
                    CommonUtils.showToast(R.string.failed_to_upload_picture)
                }
            }

            override fun onFinish(success: Boolean, error: Throwable?, networkIssue: Boolean) {
                // A failed request also dismisses the spinner and shows the failure toast, and no
                // further photos are uploaded.
                if (!success) {
                    waitDialogHelper.dismissSpinnerDialog()
                    CommonUtils.showToast(R.string.failed_to_upload_picture)
                }
            }
        })
    }

    fun loadComments() {
        // Snapshot the page so the callback is bound to the page actually requested, even if
        // this.page changes before the response arrives. Each page holds 20 items.
        val page = this.page
        val call = ApiConfig.tradeApi.getExportComment(projectCode, page, 20)
        enqueueCall(call, ProjectTeamLoadCallback(this, page))
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

}
