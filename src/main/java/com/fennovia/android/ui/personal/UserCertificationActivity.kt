/*
 * Drives the personal certification screen and picks one of three layouts from the signed-in
 * user's state: a cancel view for verified users, a read-only view while review status is "0", and
 * an editable form otherwise. In the form, a name field, a company picked through
 * SearchCompanyActivity, and front and back card images fill orgCardUrl and orgBackCardUrl. The
 * update methods mirror these into the views and the submit button's look. A card image goes from
 * the picker, through optional rotation, to upload, and uploadBack carries the chosen side between
 * the tap and the picker result. Submitting checks every input again before enqueuing the profile
 * update.
 */
package com.fennovia.android.ui.personal

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.api.ApiConfig
import app.base.BaseActivity
import app.certification.CameraPermissionRunnable
import app.certification.CertificationRequestAction
import app.certification.CertificationStatusCallback
import app.certification.GalleryPermissionRunnable
import app.certification.UploadCallback
import app.chat.text.CommonUtils
import app.chat.text.ImagePickerHost
import app.chat.text.TextChangeWatcher
import c.m.d.y7.PushHelper
import app.industry.select.AppUtils
import app.session.AccountManager
import app.ui.dialog.ProgressDialogHelper
import com.fennovia.android.R
import com.fennovia.android.bean.UserData
import com.fennovia.android.ui.common.ImageActivity
import com.fennovia.android.ui.common.ImagesActivity
import com.fennovia.android.ui.login.LoginActivity
import com.fennovia.android.ui.search.SearchCompanyActivity
import com.facebook.drawee.view.SimpleDraweeView
import dream.base.ui.DreamApp
import java.io.File
import java.util.ArrayList

class UserCertificationActivity : BaseActivity() {
    /**
     * Index picks the action: 0 cancel, 1 company search, 2/4 pick front/back image, 3/5 clear
     * front/back, 6 submit.
     */
    class ActionClickListener(private val index: Int, private val activity: UserCertificationActivity) : View.OnClickListener {
        /**
         * The class is nested rather than inner, so each listener holds the activity explicitly
         * and reads or writes its public fields; each button gets one instance with a fixed index.
         */
        override fun onClick(v: View) {
            when (index) {
                // Only the cancel layout wires index 0; the confirmation dialog's action is a
                // CertificationRequestAction bound to this activity.
                0 -> {
                    val content = DreamApp.getLocalizedString(R.string.cancel_personal_authenticate)
                    PushHelper.showConfirmDialog(activity, content, null, null,
                            CertificationRequestAction(activity))
                }
                // Request code 1 is the one onActivityResult matches to read the chosen company.
                1 -> SearchCompanyActivity.start(activity, 1)
                2 -> {
                    // The side flag must be set before the picker opens, because the picker result
                    // reads it later to decide which card the upload is for.
                    activity.uploadBack = false
                    choosePhoto(activity)
                }
                3 -> {
                    // Clearing only empties the local URL; the front image and its delete button
                    // then hide, and the submit button's look is recomputed.
                    activity.orgCardUrl = ""
                    activity.updateFrontCardView()
                    activity.updateCommitButton()
                }
                4 -> {
                    activity.uploadBack = true
                    choosePhoto(activity)
                }
                5 -> {
                    activity.orgBackCardUrl = ""
                    activity.updateBackCardView()
                    activity.updateCommitButton()
                }
                6 -> {
                    // With no signed-in user the tap does nothing.
                    val user = AccountManager.instance.userData
                    if (user != null) {
                        // Only name, company and the two card URLs come from the form; picture,
                        // English name, job and tel come from the stored user data, and department
                        // is sent empty.
                        val orgPic = user.orgPic ?: ""
                        val name = activity.findViewById<EditText>(R.id.input_name).text.toString()
                        // Checks run in the order name, company, cards, and the first failure
                        // shows its toast and returns. For example, a name of "Ann" with a blank
                        // company stops at company_not_null and sends nothing.
                        if (name.isBlank()) {
                            CommonUtils.showToast(R.string.name_not_null)
                            return
                        }
                        val nameEn = if (user.nameEn != null) user.nameEn else ""
                        val company = activity.findViewById<TextView>(R.id.company_name).text.toString()
                        if (company.isBlank()) {
                            CommonUtils.showToast(R.string.company_not_null)
                            return
                        }
                        val department = ""
                        val job = user.job
                        val tel = user.signature
                        // The button's background does not block taps, so both cards are required
                        // again here.
                        if (activity.orgCardUrl.isBlank() || activity.orgBackCardUrl.isBlank()) {
                            CommonUtils.showToast(R.string.certification_card_desc)
                            return
                        }
                        // companyCode and companyCountry come from the profile or from a later
                        // company search; CertificationStatusCallback handles the response.
                        activity.enqueueCall(ApiConfig.userApi2.userUpdate(orgPic, name, department,
                                nameEn, company, activity.companyCode,
                                activity.companyCountry, job, tel, activity.orgCardUrl, activity.orgBackCardUrl),
                                CertificationStatusCallback(activity))
                    }
                }
            }
        }
    }

    class ImageClickListener(private val index: Int, private val activity: UserCertificationActivity) : View.OnClickListener {
        /**
         * Indexes 0 and 1 are the front and back card images, and 2 is the optional demo link;
         * tapping a side with a blank URL does nothing.
         */
        override fun onClick(v: View) {
            when (index) {
                0 -> if (!activity.orgCardUrl.isBlank()) {
                    if (activity.orgBackCardUrl.isBlank())
                        ImageActivity.start(activity, ApiConfig.resolveApiUrl(activity.orgCardUrl))
                    else {
                        // With both cards present, the viewer always gets front then back,
                        // starting at position 0 for a front tap and 1 for a back tap.
                        val images = ArrayList<String>()
                        images.add(ApiConfig.resolveApiUrl(activity.orgCardUrl))
                        images.add(ApiConfig.resolveApiUrl(activity.orgBackCardUrl))
                        ImagesActivity.start(activity, images, 0)
                    }
                }
                1 -> if (!activity.orgBackCardUrl.isBlank()) {
                    if (activity.orgCardUrl.isBlank())
                        ImageActivity.start(activity, ApiConfig.resolveApiUrl(activity.orgBackCardUrl))
                    else {
                        val images = ArrayList<String>()
                        images.add(ApiConfig.resolveApiUrl(activity.orgCardUrl))
                        images.add(ApiConfig.resolveApiUrl(activity.orgBackCardUrl))
                        ImagesActivity.start(activity, images, 1)
                    }
                }
                2 -> activity.startActivity(Intent(activity, CardDemoActivity::class.java))
            }
        }

    }

    /**
     * bindUserData sets these, so any update or display method that touches them must run after
     * it.
     */
    lateinit var cardView: SimpleDraweeView
    lateinit var backCardView: SimpleDraweeView
    var userId = ""
    /**
     * Blank means no front card. Any non-blank value is shown through ApiConfig.resolveApiUrl and
     * counts toward enabling submit.
     */
    var orgCardUrl = ""
    var orgBackCardUrl = ""
    /**
     * These start from the user's profile in onCreate and are replaced by the values that company
     * search returns.
     */
    var companyCode = ""
    var companyCountry = ""
    /**
     * Only the form branch of onCreate creates this, and the same holds for waitDlgHelper.
     */
    lateinit var photoHelper: ImagePickerHost
    lateinit var waitDlgHelper: ProgressDialogHelper
    /**
     * The form branch of onCreate assigns this just before the first update call, which needs it.
     */
    lateinit var delCardView: View
    lateinit var delBackCardView: View
    /**
     * True while a back-card image is being chosen and false for the front; it is read when the
     * picker result arrives.
     */
    var uploadBack = false
    /**
     * Routes a granted permission to the camera or the gallery by request code; a denied request
     * does nothing.
     */
    override fun onPermissionResult(requestCode: Int, isSuccess: Boolean) {
        if (isSuccess) {
            when (requestCode) {
                CAMERA_PERMISSION_CODE -> photoHelper.openCamera()
                STORAGE_PERMISSION_CODE -> photoHelper.openGallery()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result goes to the picker helper first; the company-search result is then
        // recognised by request code 1.
        photoHelper.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            // Missing code or country extras become empty strings, and a missing name clears the
            // company text.
            companyCode = data.getStringExtra("company_code") ?: ""
            (findViewById<View>(R.id.company_name) as TextView).text = data.getStringExtra("company_name")
            companyCountry = data.getStringExtra("country_code") ?: ""
            // A new company can change whether submit looks enabled.
            updateCommitButton()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val user = AccountManager.instance.userData
        // Without a user the screen hands off to login and closes, and no layout is set.
        if (user == null) {
            LoginActivity.start(this)
            finish()
        } else if (user.isRealEmployee) {
            setContentView(R.layout.activity_user_cancel_certification)
            bindUserData(user)
            showUserInfo(user)
            findViewById<View>(R.id.cancel_certification).setOnClickListener(ActionClickListener(0, this))
        } else if (user.authstatus?.status == "0") {
            // 正在审核中
            setContentView(R.layout.activity_user_wait_certification)
            bindUserData(user)
            showUserInfo(user)
        } else {
            photoHelper = ImagePickerHost(this)
            // Picker output is requested at 800 by 800; only clipFile2 is used, either uploaded
            // directly or after the rotate dialog returns a file.
            photoHelper.setOutputSize(800, 800)
            photoHelper.resultListener = object : ImagePickerHost.ResultListener {
                override fun onResult(rotationEnabled: Boolean, clipFile: File, clipUri: Uri, clipFile2: File, clipUri2: Uri) {
                    // Both paths upload for the side that uploadBack recorded at the time of the
                    // tap.
                    if (rotationEnabled) {
                        CommonUtils.showRotateBitmapDialog(this@UserCertificationActivity, clipFile2, 180f) {
                            file, _ -> uploadCardImage(this@UserCertificationActivity, uploadBack, file)
                        }
                    } else {
                        uploadCardImage(this@UserCertificationActivity, uploadBack, clipFile2)
                    }
                }
            }

            waitDlgHelper = ProgressDialogHelper(this)
            setContentView(R.layout.activity_user_certification)
            // Status "2" keeps the editable form but shows the reviewer's remark, or a generic
            // failure text when the remark is null or blank.
            if (user.authstatus?.status == "2") {
                // 拒绝
                val reason = if (user.authstatus == null) null else user.authstatus!!.remark
                val finalReason = if (reason == null || reason.isBlank())
                    DreamApp.getLocalizedString(R.string.authenticate_fail2) else reason
                val reasonTextView = findViewById<TextView>(R.id.fail_reason)
                reasonTextView.visibility = View.VISIBLE
                reasonTextView.text = finalReason
            }
            // This must come before the card update calls below, because it assigns cardView and
            // backCardView.
            bindUserData(user)

            // 姓名
            val nameEditText = findViewById<EditText>(R.id.input_name)
            PushHelper.bindClearButton(nameEditText, findViewById(R.id.clear))
            // Each edit recomputes the submit button's look.
            nameEditText.addTextChangedListener(TextChangeWatcher(nameEditText) { updateCommitButton() })
            // 公司
            val companyNameTextView = findViewById<TextView>(R.id.company_name)
            companyNameTextView.text = user.company
            companyCode = user.companyCode ?: ""
            companyCountry = user.companyinfo?.resoucecountry ?: ""
            findViewById<View>(R.id.search_company).setOnClickListener(ActionClickListener(1, this))

            // 名片正面
            findViewById<View>(R.id.upload_img_card).setOnClickListener(ActionClickListener(2, this))
            // delCardView must be assigned before updateFrontCardView, which toggles it.
            delCardView = findViewById(R.id.del_img_card)
            delCardView.setOnClickListener(ActionClickListener(3, this))
            updateFrontCardView()

            // 名片背面
            findViewById<View>(R.id.upload_img_card_back).setOnClickListener(ActionClickListener(4, this))
            delBackCardView = findViewById(R.id.del_img_card_back)
            delBackCardView.setOnClickListener(ActionClickListener(5, this))
            updateBackCardView()
            // Runs once after all inputs are filled from the profile, so the button's look matches
            // the starting data.
            updateCommitButton()

            // 确定
            findViewById<View>(R.id.commit).setOnClickListener(ActionClickListener(6, this))
        }

    }

    /**
     * All three layouts use this: it loads the ID and card URLs from the user and wires the card
     * images. The demo link is optional because only some layouts contain it.
     */
    fun bindUserData(user: UserData) {
        initTopAreaById(R.string.personal_authenticate)
        userId = user.userId
        orgCardUrl = user.orgCardUrl
        orgBackCardUrl = user.orgBackCardUrl
        cardView = findViewById(R.id.img_card)
        backCardView = findViewById(R.id.img_card_back)
        cardView.setOnClickListener(ImageClickListener(0, this))
        backCardView.setOnClickListener(ImageClickListener(1, this))
        val watchDemo = findViewById<View>(R.id.watch_demo)
        watchDemo?.setOnClickListener(ImageClickListener(2, this))
    }

    /**
     * A blank URL hides both the image and its delete button; otherwise both show and the image
     * loads from the resolved URL. INVISIBLE keeps their space in the layout.
     */
    fun updateBackCardView() {
        if (orgBackCardUrl.isBlank()) {
            backCardView.visibility = View.INVISIBLE
            delBackCardView.visibility = View.INVISIBLE
        } else {
            backCardView.visibility = View.VISIBLE
            delBackCardView.visibility = View.VISIBLE
            CommonUtils.setImage(ApiConfig.resolveApiUrl(orgBackCardUrl), backCardView)
        }
    }

    fun updateFrontCardView() {
        if (orgCardUrl.isBlank()) {
            cardView.visibility = View.INVISIBLE
            delCardView.visibility = View.INVISIBLE
        } else {
            cardView.visibility = View.VISIBLE
            delCardView.visibility = View.VISIBLE
            CommonUtils.setImage(ApiConfig.resolveApiUrl(orgCardUrl), cardView)
        }
    }

    /**
     * The read-only layouts use this; it fills name and company and loads both card images without
     * changing visibility.
     */
    fun showUserInfo(user: UserData) {
        val name = user.name
        (findViewById<TextView>(R.id.name)).text = name
        val company = user.company
        (findViewById<TextView>(R.id.company_name)).text = company
        CommonUtils.setImage(ApiConfig.resolveApiUrl(orgCardUrl), cardView)
        CommonUtils.setImage(ApiConfig.resolveApiUrl(orgBackCardUrl), backCardView)
    }

    /**
     * The button looks enabled only when name, company and both card URLs are all non-blank. This
     * changes only the background drawable, not whether the button can be clicked.
     */
    fun updateCommitButton() {
        val hasName = !findViewById<EditText>(R.id.input_name).text.toString().isBlank()
        val hasCompany = !(findViewById<TextView>(R.id.company_name)).text.toString().isBlank()
        val hasCardUri = !orgCardUrl.isBlank()
        val hasCardBackUri = !orgBackCardUrl.isBlank()
        val enable = hasName && hasCompany && hasCardUri && hasCardBackUri
        findViewById<View>(R.id.commit).setBackgroundResource(
                if (enable) R.drawable.shape_corner4_0084ff else R.drawable.shape_corner4_a0d1ff)
    }

    override fun useLightStatusBar(): Boolean = true

    companion object {
        @JvmStatic
        fun choosePhoto(activity: UserCertificationActivity) {
            // Hands the chooser one runnable for the camera and one for the gallery, each built
            // with this activity.
            activity.photoHelper.showChooser(
                    CameraPermissionRunnable(activity),
                    GalleryPermissionRunnable(activity))
        }

        @JvmStatic
        fun uploadCardImage(activity: UserCertificationActivity, uploadBack: Boolean, file: File) {
            // Shows a progress dialog, wraps the file as a multipart part named "file" and
            // enqueues the upload; UploadCallback receives the activity and the side flag.
            activity.waitDlgHelper.showSpinnerDialog(R.string.upload_image_now, true, false)
            val part = CommonUtils.createFormPart("file", file)
            activity.enqueueCall(AppUtils.uploadFile(part), UploadCallback(activity, uploadBack))
        }
    }
}
