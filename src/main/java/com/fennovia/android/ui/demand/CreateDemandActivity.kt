/*
 * Screen for composing and publishing a demand: the user picks an HS code, writes a remark and
 * attaches up to nine uploaded images. imageUrls is the shared state behind the image grid:
 * uploaded URLs are followed by one empty string that the adapter draws as the "add" tile. The
 * upload callback inserts new URLs before that tile, and deletion restores it. The publish label
 * turns active only when the user is certified, a code is chosen and the remark is not blank; the
 * text watcher, onResume and the search result all re-evaluate this. The click handler checks the
 * same three conditions again before calling addDemand.
 */
package com.fennovia.android.ui.demand

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import c.m.d.y7.PushHelper
import com.fennovia.android.R
import com.fennovia.android.bean.PublishData
import com.fennovia.android.bean.UploadData
import com.fennovia.android.ui.common.ImageActivity
import com.fennovia.android.ui.personal.UserCertificationActivity
import com.fennovia.android.ui.search.SearchGoodsActivity
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout
import com.facebook.drawee.view.SimpleDraweeView
import dream.base.ui.DreamApp
import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.base.BaseActivity
import app.chat.text.CommonUtils
import app.chat.text.DimenUtils
import app.chat.text.ImagePickerHost
import app.demand.list.PublishDemandCallback
import app.industry.select.AppUtils
import app.session.AccountManager
import app.ui.dialog.ProgressDialogHelper
import java.io.File
import retrofit2.Call
import retrofit2.Response

class CreateDemandActivity : BaseActivity() {

    private lateinit var photoHelper: ImagePickerHost
    private lateinit var waitDlgHelper: ProgressDialogHelper

    private lateinit var inputRemarkView: EditText

    private lateinit var inflater: LayoutInflater
    private lateinit var publishView: TextView

    private val imageAdapter = ImageAdapter()
    /**
     * Edge length in pixels of every grid tile. It is set in onCreate before the adapter is
     * attached, so both view holders read a final value.
     */
    private var itemSize = 0

    /**
     * Only ever moves from false to true, either in onCreate or in onResume once userData reports
     * a real employee.
     */
    private var certified = false

    /**
     * Comes either from the launch parameter, used as given, or from the search result, where it
     * is cut to six characters.
     */
    private var goodsCode: String = ""
    private lateinit var selectGoodsView: TextView

    /**
     * Never empty. It holds 0–8 URLs plus a trailing "", or exactly nine URLs with no trailing
     * tile. Code that reads imageUrls[size - 1] relies on this.
     */
    private val imageUrls = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_demand)
        val topAreaLayout = findViewById<TopWhiteAreaLayout>(R.id.top_area)
        topAreaLayout.setActivityBack(this)
        topAreaLayout.setTitle(R.string.publish_demand)
        publishView = topAreaLayout.rightTxtView
        publishView.setTextColor(DreamApp.getColor(R.color.color_adadad))
        publishView.setText(R.string.publish)
        publishView.setOnClickListener {
            // Checks run in a fixed order, and only the first one that fails shows a toast, so an
            // uncertified user never sees the HS code message.
            if (!certified) {
                //请先认证
                CommonUtils.showToast(R.string.not_certification)
            } else if (goodsCode.isBlank()) {
                //请选择HS Code
                CommonUtils.showToast(R.string.hs_code_not_empty)
            } else if (inputRemarkView.text.isBlank()) {
                //请认真填写需求信息
                CommonUtils.showToast(R.string.info_not_empty)
            } else {
                val publishData = PublishData()
                publishData.hslist = ArrayList(arrayOf(goodsCode).asList())
                publishData.remark = inputRemarkView.text.toString().trim()
                // A copy is taken, so removing the placeholder below does not change the grid's
                // list.
                publishData.piclist = ArrayList(imageUrls)
                //如果最后一项只是添加按钮, 要删除这一项.
                if (CommonUtils.isBlank(imageUrls[imageUrls.size - 1])) {
                    publishData.piclist!!.removeAt(imageUrls.size - 1)
                }
                val call = ApiConfig.demandApi.addDemand(publishData)
                enqueueCall(call, PublishDemandCallback(this))
            }
        }
        applyTopPadding(null, topAreaLayout, topAreaLayout)
        // If userData is null, the certification row stays visible and certified stays false until
        // onResume finds a certified user.
        AccountManager.instance.userData?.let {
            val certificationLayout = findViewById<View>(R.id.certification_layout)
            val lineView = findViewById<View>(R.id.line)
            if (it.isRealEmployee()) {
                certificationLayout.visibility = View.GONE
                lineView.visibility = View.VISIBLE
                certified = true
            } else {
                certificationLayout.setOnClickListener {
                    startActivity(Intent(this, UserCertificationActivity::class.java))
                }
            }
        }

        val goodsCodeTitleView = findViewById<TextView>(R.id.select_goods_title)
        val goodsCodeTxt = SpannableString(DreamApp.getStr(R.string.select_goods_code))
        // The colour span covers only the final character of the title string.
        goodsCodeTxt.setSpan(ForegroundColorSpan(-1303781), goodsCodeTxt.length - 1, goodsCodeTxt.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        goodsCodeTitleView.text = goodsCodeTxt
        inputRemarkView = findViewById(R.id.input_remark)
        inputRemarkView.requestFocus()
        inputRemarkView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updatePublishState()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        inflater = LayoutInflater.from(this)

        // Seeds the placeholder, so the grid first shows just the add tile.
        imageUrls.add("")
        // Three columns with 24dp removed from the width. For example, on a 1080px screen where
        // 24dp is 72px, (1080 - 72) / 3 = 336px per tile.
        itemSize = (DimenUtils.getScreenWidth() - DimenUtils.dpToPx(24f)) / 3

        val imagesView = findViewById<RecyclerView>(R.id.images)
        imagesView.layoutManager = GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)
        imagesView.adapter = imageAdapter


        photoHelper = ImagePickerHost(this)
        photoHelper.setOutputSize(1000, 1000)
        waitDlgHelper = ProgressDialogHelper(this)
        photoHelper.callback = object : ImagePickerHost.Callback {
            override fun onPicked(resultOk: Boolean, sourceFile: File, sourceUri: Uri, clipFile: File, clipUri: Uri) {
                // The spinner is dismissed in onFinish, so it closes whether the upload succeeds
                // or fails.
                waitDlgHelper.showSpinnerDialog(R.string.upload_image_now, true, false)
                val part = CommonUtils.createFormPart("file", clipFile)
                val call = AppUtils.uploadFile(part)
                enqueueCall(call, object : ResultCallback<UploadData>() {
                    override fun onFinish(success: Boolean, ex: Throwable?, networkIssue: Boolean) {
                        waitDlgHelper.dismissSpinnerDialog()
                    }

                    override fun onSuccess(call: Call<UploadData>, response: Response<UploadData>, data: UploadData) {
                        // Inserts just before the placeholder. For example, [a, ""] has size 2, so
                        // the new URL b goes to index 1, giving [a, b, ""].
                        imageUrls.add(imageUrls.size - 1, data.url)
                        // The ninth upload makes the size 10. Removing index 9 drops the add tile,
                        // which caps the grid at nine images.
                        if (imageUrls.size == 10) {
                            imageUrls.removeAt(9)
                        }
                        imageAdapter.notifyDataSetChanged()
                    }
                })
            }
        }

        val selectGoodsCode = findViewById<View>(R.id.select_goods_code)
        selectGoodsCode.setOnClickListener {
            SearchGoodsActivity.startForResult(this, 1)
        }
        selectGoodsView = findViewById(R.id.select_goods)
        // start passes "", so only launch arrives with a code filled in.
        goodsCode = getStringParam()
        // A code passed in at launch hides the selector row, so it cannot be changed here. A code
        // chosen through search leaves the selector visible.
        if (!goodsCode.isBlank()) {
            selectGoodsCode.visibility = View.GONE
            selectGoodsView.visibility = View.VISIBLE
            (selectGoodsView.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                it.topMargin = DimenUtils.size12Dp
            }
            selectGoodsView.text = "#HS " + AppUtils.formatCode4(goodsCode) + '#'
        }
    }

    override fun onResume() {
        super.onResume()
        // Covers a return from UserCertificationActivity: hides the prompt and refreshes the
        // publish colour without recreating the screen.
        if (!certified && AccountManager.instance.userData?.isRealEmployee() == true) {
            findViewById<View>(R.id.certification_layout).visibility = View.GONE
            findViewById<View>(R.id.line).visibility = View.VISIBLE
            certified = true
            updatePublishState()
        }
    }

    /**
     * Only recolours the label. Publishing is still decided by the checks in the click handler.
     */
    private fun updatePublishState() {
        if (certified && !goodsCode.isBlank() && !inputRemarkView.text.isBlank()) {
            publishView.setTextColor(DreamApp.getColor(R.color.color_0084ff))
        } else {
            publishView.setTextColor(DreamApp.getColor(R.color.color_adadad))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1 is the request code passed to SearchGoodsActivity.startForResult. resultCode is not
        // checked; a missing intent or a missing goods_code extra leaves the current code
        // unchanged.
        if (requestCode == 1) {
            if (data != null) {
                val selectedGoodsCode = data.getStringExtra("goods_code")
                if (selectedGoodsCode != null) {
                    goodsCode = selectedGoodsCode
                    // For example, "84713010" becomes "847130".
                    if (goodsCode.length > 6) {
                        goodsCode = goodsCode.substring(0, 6)
                    }
                    selectGoodsView.visibility = View.VISIBLE
                    selectGoodsView.text = "#HS " + AppUtils.formatCode4(goodsCode) + '#'
                    //更新发布按钮状态
                    updatePublishState()
                }
            }
        } else {
            // Every other request code goes to photoHelper, which is how a camera or album result
            // reaches onPicked.
            photoHelper.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * CAMERA_PERMISSION_CODE reopens the camera and STORAGE_PERMISSION_CODE the album once
     * permission is granted. A denial does nothing.
     */
    override fun onPermissionResult(requestCode: Int, granted: Boolean) {
        if (granted) {
            when (requestCode) {
                CAMERA_PERMISSION_CODE -> photoHelper.openCamera()
                STORAGE_PERMISSION_CODE -> photoHelper.openAlbum()
            }
        }
    }

    /**
     * The screen closes only when the confirm dialog's action runs; otherwise the draft stays.
     */
    override fun onBackPressed() {
        val content = DreamApp.getStr(R.string.exit_prompt)
        PushHelper.showConfirmDialog(this, content, null, null) { finish() }
    }

    private inner class ImageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemViewType(position: Int): Int {
            // Type 0 is the blank placeholder (add tile) and type 1 is an uploaded URL.
            // onCreateViewHolder picks the holder class from this type.
            return if (CommonUtils.isBlank(imageUrls[position])) 0 else 1
        }

        override fun getItemCount(): Int {
            return imageUrls.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            if (viewType == 0) {
                val addImageItem = inflater.inflate(R.layout.item_create_demand_select_image, parent, false)
                return AddImageViewHolder(addImageItem)
            }
            val imageItem = inflater.inflate(R.layout.item_create_demand_image, parent, false)
            return ImageViewHolder(imageItem)
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            if (viewHolder is ImageViewHolder) {
                val imageUrl = imageUrls[position]
                if (!CommonUtils.isBlank(imageUrl)) {
                    // Stored URLs are resolved against the API before loading, at a fixed 106×106
                    // size.
                    CommonUtils.setResizedImage(ApiConfig.resolveApiUrl(imageUrl), viewHolder.imageView, 106, 106)
                }
            }
        }

    }

    private inner class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        internal val imageView: SimpleDraweeView = itemView.findViewById(R.id.image)

        init {
            // layoutParams exist because the item was inflated against its parent. Forcing both
            // sides to itemSize makes every tile square.
            itemView.layoutParams?.let {
                it.height = itemSize
                it.width = itemSize
            }
            imageView.setOnClickListener {
                // adapterPosition can be -1 while the list is being rebuilt, and the indices check
                // turns such a click into a no-op.
                val index = adapterPosition
                if (index in imageUrls.indices) {
                    val url = imageUrls[index]
                    if (!CommonUtils.isBlank(url)) {
                        ImageActivity.start(this@CreateDemandActivity, ApiConfig.resolveApiUrl(url))
                    }
                }
            }
            itemView.findViewById<View>(R.id.del_img).setOnClickListener {
                val index = adapterPosition
                if (index in imageUrls.indices) {
                    // Deleting from a full grid of nine leaves eight URLs with no placeholder, so
                    // the check below adds "" back and the add tile reappears.
                    imageUrls.removeAt(index)
                    // When a placeholder is already there, the last entry stays blank after
                    // removal and nothing is added.
                    if (!CommonUtils.isBlank(imageUrls[imageUrls.size - 1])) {
                        imageUrls.add("")
                    }
                    imageAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    private inner class AddImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.layoutParams?.let {
                it.height = itemSize
                it.width = itemSize
            }
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The first lambda handles the camera choice and the second the album choice.
                    // Each opens directly when permission is held.
                    photoHelper.showPickDialog({
                        if (hasCameraPermission()) {
                            photoHelper.openCamera()
                        } else {
                            // After the explanation dialog, requestCameraPermission asks for
                            // access. A grant comes back through onPermissionResult, which then
                            // opens the camera.
                            AppUtils.showPermissionDialog(this@CreateDemandActivity, "APPLY_CAMERA_FOR_DEMAND", R.string.camera_permission, R.string.camera_permission_demand, R.string.camera_permission_disable) {
                                requestCameraPermission()
                            }
                        }
                    }, {
                        if (hasStoragePermission()) {
                            photoHelper.openAlbum()
                        } else {
                            // Same flow for the album: a grant returns through onPermissionResult,
                            // which calls openAlbum.
                            AppUtils.showPermissionDialog(this@CreateDemandActivity, "APPLY_STORAGE_FOR_DEMAND", R.string.storage_permission, R.string.storage_permission_demand, R.string.storage_permission_disable) {
                                requestStoragePermission()
                            }
                        }
                    })
                }
            })
        }
    }

    override fun useLightStatusBar(): Boolean = true

    companion object {
        /** Opens the publish screen with no HS code chosen yet. */
        @JvmStatic
        fun start(context: Context?) {
            // The empty string is read back by getStringParam as "no code chosen", so the selector
            // stays visible.
            PushHelper.startActivityWithString(context, CreateDemandActivity::class.java, "")
        }

        /** Opens the publish screen with the HS code already chosen. */
        @JvmStatic
        fun launch(context: Context, goodsCode: String) {
            // A non-blank code hides the selector row in onCreate and shows the code already
            // formatted.
            PushHelper.startActivityWithString(context, CreateDemandActivity::class.java, goodsCode)
        }
    }
}
