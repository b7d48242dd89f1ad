/*
 * Shows one demand, either as an embedded web page or as a native layout, with a paged comment
 * list under it where users can post comments and replies with photos. Pull-to-refresh and the
 * network retry button reset the comment paging to page 1 and reload the demand content for
 * whichever mode the "is_web" extra chose. The selectedComment field links the comment adapter to
 * publishComment: a tapped comment becomes the reply target, and the main input clears it. Photos
 * pass from ImageSaver into the comment dialog and are uploaded one at a time before the comment
 * is sent.
 */
package com.fennovia.android.ui.demand

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.AppBarLayout
import com.fennovia.android.R
import com.fennovia.android.bean.AddDemandCommentParam
import com.fennovia.android.bean.Attachment
import com.fennovia.android.bean.CommentDataBean
import com.fennovia.android.bean.UploadData
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage2
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout
import dream.base.http.base2.HttpResult
import dream.base.ui.DreamApp
import dream.base.ui.web.WebActivity
import dream.base.widget.SetHeightFrameLayout
import dream.base.widget.recycler_view.LoadMoreRecyclerView
import dream.base.widget.view_pager.CoordinatorView
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Response
import unnamed.DemandDeleteTask
import app.ui.pager.AppBarRefreshBinder
import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.chat.text.CommonUtils
import app.chat.text.ImageSaver
import app.chat.text.MainHandlerHolder
import app.client.ui.CommentAdapter
import app.client.ui.CommentDialog
import app.demand.list.CollectCheckRunnable
import app.demand.list.ColorSpanSetter
import app.demand.list.CommentListCallback
import app.demand.list.DemandDataCallback
import app.demand.list.LoginCheckRunnable
import app.industry.select.AppUtils
import app.ui.dialog.ProgressDialogHelper
import shared.comment.util.CommentUtils
import app.ui.recycler.OnLoadMoreListener
import app.user.model.UserInfo2
import app.web.jsbridge.BaseWebActivity

class DemandDetailActivity : BaseWebActivity() {
	var isWeb: Boolean = false

	private lateinit var refreshView: SwipeRefreshLayout
	private lateinit var loadMoreRecyclerView: LoadMoreRecyclerView
	private lateinit var commentAdapter: CommentAdapter
	val loadHelper: LoadMoreRecyclerView get() = loadMoreRecyclerView
	val adapter: CommentAdapter get() = commentAdapter
	var page: Int = 1
	private val comments: MutableList<CommentDataBean.Data> = mutableListOf()
	val commentList: MutableList<CommentDataBean.Data> get() = comments
	lateinit var emptyDataPage2: EmptyDataPage2
	private val userInfos: MutableList<UserInfo2> = mutableListOf()
	val followedUsers: MutableList<UserInfo2> get() = userInfos
	private var selectedComment: CommentDataBean.Data? = null

	lateinit var checkNetworkLayout: CheckNetworkLayout
	lateinit var topWhiteAreaLayout: TopWhiteAreaLayout
	lateinit var demandLayout: DemandLayout
	private lateinit var companyDemandWebLayout: SetHeightFrameLayout

	private lateinit var commentDialog: CommentDialog
	private lateinit var waitDlgHelper: ProgressDialogHelper
	private lateinit var photoHelper2: ImageSaver
	val imagePicker: ImageSaver get() = photoHelper2
	private var demandId: String = ""

	override fun useLightStatusBar(): Boolean {
		return true
	}

	/**
	 * Only "setHeight" is handled here, and it returns true. Every other method goes to the base
	 * class, but this override still returns false for it.
	 */
	override fun handleMessage(method: String?, json: JSONObject): Boolean {
		if(method == "setHeight") {
			val h = json.getInt("params")
			//网页通知内容高度，调整外层布局高度
			MainHandlerHolder.mainHandler.post{
				companyDemandWebLayout.setHeight = h
				companyDemandWebLayout.requestLayout()
			}
			return true
		}
		super.handleMessage(method, json)
		return false
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// A missing extra leaves demandId empty, and that empty id is then used in every request
		// below.
		demandId = intent.getStringExtra("demand_id") ?: ""
		isWeb = intent.getBooleanExtra("is_web", false)
		val layoutId = R.layout.activity_demand_detail
		setContentView(layoutId)

		refreshView = findViewById(R.id.refresh_layout)
		// The same view is also handed to the inherited refreshLayout property, so the base class
		// can drive the spinner.
		refreshLayout = refreshView
		refreshView.setOnRefreshListener {
			page = 1
			loadPage()
			if(isWeb) {
				// Comments were already reloaded by loadPage() above. When the web view has no URL
				// yet, only the page reload is skipped.
				val url = webView.url ?: return@setOnRefreshListener
				webView.loadUrl(url)
			} else {
				enqueueCall(ApiConfig.demandApi.getDemandInfo(demandId), DemandDataCallback(this))
			}
		}

		topWhiteAreaLayout = findViewById(R.id.top_area)
		topWhiteAreaLayout.setTitle(R.string.demand_detail_title)
		topWhiteAreaLayout.setActivityBack(this)
		applyTopPadding(refreshView, topWhiteAreaLayout, topWhiteAreaLayout)

		val coordinatorView = findViewById<CoordinatorView>(R.id.coordinator_view)
		val appBarLayout = findViewById<AppBarLayout>(R.id.appbar_layout)
		AppBarRefreshBinder(refreshView, coordinatorView, appBarLayout)

		demandLayout = findViewById(R.id.demand_layout)
		companyDemandWebLayout = findViewById(R.id.company_demand_layout)
		if(isWeb) {
			//Web
			demandLayout.visibility = View.GONE
			companyDemandWebLayout.visibility = View.VISIBLE

			val url = "https://web.example/supply-info/?id=$demandId"
			// These inherited web fields are all assigned before initWebView() is called.
			lastUrl = url
			updateTitleOnBack = true
			titleView = topWhiteAreaLayout.titleView
			shareButton = topWhiteAreaLayout.rightImageView
			webView = findViewById(R.id.web_view)
			progressBar = findViewById(R.id.progress)
			loadingView = findViewById(R.id.web_error)
			findViewById<View>(R.id.retry).setOnClickListener {
				val currentUrl = webView.url
				if(currentUrl != null) {
					webView.loadUrl(currentUrl)
				}
			}
			initWebView()
		} else {
			demandLayout.visibility = View.VISIBLE
			companyDemandWebLayout.visibility = View.GONE
			topWhiteAreaLayout.rightTxtView.setTextColor(DreamApp.getColor(R.color.color_0084ff))
			// The two text buttons start out invisible and keep their space in the toolbar.
			topWhiteAreaLayout.rightTxtView.visibility = View.INVISIBLE
			topWhiteAreaLayout.rightTxtView.setText(R.string.translate)
			topWhiteAreaLayout.rightTxtView2.setTextColor(DreamApp.getColor(R.color.color_0084ff))
			topWhiteAreaLayout.rightTxtView2.visibility = View.INVISIBLE
			topWhiteAreaLayout.rightTxtView2.setText(R.string.source_content)
			demandLayout.commentLayout.visibility = View.INVISIBLE
		}

		loadMoreRecyclerView = findViewById(R.id.recycler_view)
		loadMoreRecyclerView.layoutManager = LinearLayoutManager(
			this, LinearLayoutManager.VERTICAL, false)

		val commentAdapter = CommentAdapter(this, comments)
		this.commentAdapter = commentAdapter
		commentAdapter.callbacks.onItemClick = lambda@ { data ->
			selectedComment = data
			commentDialog.showLastNode(data)
			commentDialog.show()
		}
		commentAdapter.callbacks.onReplyClick = lambda@ { data ->
			CommentUtils.showCommentActions(this@DemandDetailActivity, data,
				DemandDeleteTask(0, this@DemandDetailActivity, data),
				DemandDeleteTask(1, this@DemandDetailActivity, data))
		}
		commentAdapter.callbacks.onContentExpand = { commentContentView, data ->
			val touserinfo = data.touserinfo
			val lastnode = data.lastnode
			if(lastnode == null && touserinfo != null) {
				//回复某人时，内容前加上 @用户名:
				val setter = ColorSpanSetter("@" + touserinfo.name + ":")
				// One setter is set for both the expanded and the shrunk state, so the colour
				// stays when the text is toggled.
				commentContentView.processExpandSpan = setter
				commentContentView.processShrinkSpan = setter
				val spannable = SpannableString("@" + touserinfo.name + ": " + (data.content ?: ""))
				setter(spannable)
				commentContentView.text = spannable
			} else {
				// The span processors are cleared because recycled views may still hold a setter
				// from an earlier reply row.
				commentContentView.processExpandSpan = null
				commentContentView.processShrinkSpan = null
				commentContentView.text = data.content ?: ""
			}
		}
		loadMoreRecyclerView.adapter = commentAdapter

		loadMoreRecyclerView.setOnLoadMoreListener(object : OnLoadMoreListener {
			override fun onLoadMore() {
				// The page number goes up before the request, and CommentListCallback is told
				// which page it is answering.
				++page
				loadPage()
			}
		})

		emptyDataPage2 = findViewById(R.id.empty_page2)
		emptyDataPage2.infoView.setText(R.string.no_comment_information)
		emptyDataPage2.setBackgroundColor(Color.WHITE)

		checkNetworkLayout = findViewById(R.id.check_network)
		checkNetworkLayout.btn.setOnClickListener {
			refreshView.isRefreshing = true
			page = 1
			loadPage()
			if(isWeb) {
				val currentUrl = webView.url
				if(currentUrl != null) {
					webView.loadUrl(currentUrl)
				}
			} else {
				enqueueCall(ApiConfig.demandApi.getDemandInfo(demandId), DemandDataCallback(this))
			}
		}

		waitDlgHelper = ProgressDialogHelper(this)
		photoHelper2 = ImageSaver(this)
		commentDialog = CommentDialog(this, ReloadAction(this), { content, _, photoList ->
			if(photoList.isEmpty()) {
				publishComment(content, emptyList())
			} else {
				waitDlgHelper.showSpinnerDialog(R.string.upload_image_now, true, false)
				// The photos go into a new mutable list because uploadImages removes items from it
				// as it goes, which leaves the dialog's list untouched.
				val photos = mutableListOf<ImageSaver.SaveResult>()
				photos.addAll(photoList)
				uploadImages(content, photos, mutableListOf())
			}
		})
		photoHelper2.saveListener = object : ImageSaver.ImageSaveListener {
			override fun onSaved(saveResult: ImageSaver.SaveResult) {
				// Photos that ImageSaver saves after the camera or the album return are added to
				// the comment dialog.
				commentDialog.addPhoto(saveResult)
			}
		}
		findViewById<View>(R.id.input_comment).setOnClickListener {
			//回复主评论
			selectedComment = null
			commentDialog.updateReplyPerson()
			commentDialog.show()
		}

		refreshView.isRefreshing = true
		//加载页面
		if(isWeb) {
			webView.loadUrl(lastUrl)
		} else {
			enqueueCall(ApiConfig.demandApi.getDemandInfo(demandId), DemandDataCallback(this))
		}

		// The current page, which is still 1 here, is copied so the callback gets the page this
		// request asked for.
		val page = this.page
		enqueueCall(ApiConfig.demandApi.getComment(demandId, page, 20), CommentListCallback(this, page))
		// All locally stored UserInfo2 rows are loaded once and exposed as followedUsers.
		val list = DreamApp.getDaoSession().userInfo2Dao.queryBuilder().list()
		userInfos.addAll(list)
	}

	private fun loadPage() {
		// Comments are fetched 20 per page for the current value of page.
		enqueueCall(ApiConfig.demandApi.getComment(demandId, page, 20), CommentListCallback(this, page))
	}

	/**
	 * Uploads the photos one after another by calling itself from each success callback. Every
	 * call takes the first photo off the list, so a non-empty list is required, and both callers
	 * make sure of this. With three photos there are three uploads, and after the third one the
	 * comment is published with three attachments.
	 */
	private fun uploadImages(content: String, photos: MutableList<ImageSaver.SaveResult>, attachments: MutableList<Attachment>) {
		val photo = photos.removeAt(0)
		val file = photo.file
		val part = CommonUtils.createFormPart("file", file)
		enqueueCall(AppUtils.uploadFile(part), object : ResultCallback<UploadData>() {
			override fun onSuccess(call: Call<UploadData>?,
								   response: Response<UploadData>?,
								   result: UploadData?) {
				val url = result?.url
				// A missing or blank URL stops the whole batch: the photos still left are not
				// uploaded and no comment is sent.
				if(url == null || url.isBlank()) {
					waitDlgHelper.dismissSpinnerDialog()
					CommonUtils.showToast(R.string.failed_to_upload_picture)
					return
				}
				// Each attachment keeps the local file name, the returned URL and the type "1".
				val attachment = Attachment(file.name, url, "1")
				attachments.add(attachment)
				if(photos.isEmpty()) {
					waitDlgHelper.dismissSpinnerDialog()
					publishComment(content, attachments)
				} else {
					uploadImages(content, photos, attachments)
				}
			}

			override fun onFinish(success: Boolean, t: Throwable?, networkIssue: Boolean) {
				// A failed request also hides the spinner and shows the same toast, so neither
				// stays stuck on screen.
				if(!success) {
					waitDlgHelper.dismissSpinnerDialog()
					CommonUtils.showToast(R.string.failed_to_upload_picture)
				}
			}
		})
	}

	private fun publishComment(content: String, attachments: List<Attachment>) {
		// With no reply target, the user id and the comment id are sent as empty strings.
		val param = AddDemandCommentParam(
			demandId, content, attachments,
			selectedComment?.userinfo?.userid ?: "",
			selectedComment?.id ?: ""
		)
		// This flag is set for the whole request and is cleared in onFinish whether the request
		// succeeds or fails.
		commentDialog.sending = true
		enqueueCall(ApiConfig.demandApi.addComment(param), object : ResultCallback<HttpResult>() {
			override fun onSuccess(call: Call<HttpResult>?,
								   response: Response<HttpResult>?,
								   result: HttpResult?) {
				CommonUtils.showToast(R.string.publish_success)
				commentDialog.clear()
				commentDialog.dismiss()
				selectedComment = null

				// After a successful post the list is reloaded from page 1, so the new comment
				// appears.
				page = 1
				loadPage()
			}

			override fun onFinish(success: Boolean, t: Throwable?, networkIssue: Boolean) {
				commentDialog.sending = false
			}
		})
	}

	/**
	 * Only CAMERA_PERMISSION_CODE and STORAGE_PERMISSION_CODE are handled; denial does nothing.
	 */
	override fun onPermissionResult(requestCode: Int, hasPermission: Boolean) {
		if(requestCode == CAMERA_PERMISSION_CODE) {
			if(hasPermission) {
				photoHelper2.takePhoto()
			}
		} else if(requestCode == STORAGE_PERMISSION_CODE) {
			if(hasPermission) {
				photoHelper2.pickFromAlbum()
			}
		}
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// Results are also passed to ImageSaver, so camera and album picks reach its saveListener.
		photoHelper2.onActivityResult(requestCode, resultCode, data)
	}

	override fun onBackPressed() {
		if(isWeb) {
			super.onBackPressed()
		} else {
			// In native mode, back closes the activity at once. In web mode the base class decides
			// what back does.
			finish()
		}
	}

	/**
	 * 1 once a comment was deleted; setResultBack hands it to the opener.
	 */
	var operateType: Int = 0

	/**
	 * Returns operateType to the opener as the result and reloads the comments from page 1, so a
	 * deleted comment leaves the list.
	 */
	fun setResultBack() {
		setResult(RESULT_OK, Intent().putExtra("operate_type", operateType))
		page = 1
		loadPage()
	}

	/**
	 * The comment dialog's photo action: takes a photo or picks one from the album, asking for the
	 * permission first when it is missing.
	 */
	class ReloadAction(val activity: DemandDetailActivity) : () -> Unit {
		override fun invoke() {
			// Both runnables get this action, so each of them can start it again.
			activity.imagePicker.checkPermission(LoginCheckRunnable(this), CollectCheckRunnable(this))
		}
	}

	companion object DemandLauncher {
		fun start(context: Context, demandId: String, isWeb: Boolean) {
			// Web mode opens the page in the generic WebActivity rather than this activity. Native
			// mode passes the extras that onCreate reads.
			if(isWeb) {
				WebActivity.start(context, "https://web.example/" + "supply-info/?id=" + demandId, "", true)
			} else {
				val intent = Intent(context, DemandDetailActivity::class.java)
				intent.putExtra("demand_id", demandId)
				intent.putExtra("is_web", isWeb)
				context.startActivity(intent)
			}
		}
	}
}
