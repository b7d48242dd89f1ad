/*
 * Shows the signed-in user's profile for editing and uploads replacement business-card images.
 * onCreate reads UserData from AccountManager, fills every field and image view from it, and
 * chooses which click listeners to attach. That choice depends on isRealEmployee, which locks the
 * name and company fields when it is set. Image picking goes through one ImagePickerHost:
 * permission results and activity results are passed to it, and pickImage gives it a crop
 * callback. uploadImage stores the returned URL in one of the two card URL fields and then redraws
 * that card. Leaving through back or finishAndCancelCertify starts a user-data refetch when
 * mAuthenticated is set.
 */
package com.fennovia.android.ui.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.industry.select.AppUtils;
import app.certification.AvatarCropResultCallback;
import app.certification.AvatarEditRunnable;
import app.certification.AvatarPickClickListener;
import app.certification.BackImageClickListener;
import app.certification.ClearAvatarClickListener;
import app.certification.ClearCoverClickListener;
import app.certification.MyInfoCloseClickListener;
import app.certification.MyInfoEditClickListener;
import app.certification.MyInfoRefreshClickListener;
import app.certification.MyInfoReloadClickListener;
import app.certification.ProfileActionClickListener;
import app.certification.ProfileEditClickListener;
import app.certification.ProfileImageClickListener;
import app.certification.ProfileRefreshRunnable;
import app.certification.SaveMyInfoClickListener;
import app.certification.SearchCompanyClickListener;
import app.certification.UserCertificationAction;
import app.certification.UserDataCallback;
import c.m.d.y7.PushHelper;
import app.ui.helper.UiHelper;

import com.fennovia.android.R;
import com.fennovia.android.bean.ContactsBean;
import com.fennovia.android.bean.PhoneInfoBean;
import com.fennovia.android.bean.TalkSoftBean;
import com.fennovia.android.bean.UploadData;
import com.fennovia.android.bean.UserData;
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import dream.base.http.base2.HttpResult;
import dream.base.ui.DreamApp;

import java.io.File;
import java.util.List;

import app.api.ApiConfig;
import app.api.callback.ResultCallback;
import app.base.BaseActivity;
import app.session.AccountManager;
import app.ui.dialog.ProgressDialogHelper;
import app.chat.text.CommonUtils;
import app.chat.text.ImagePickerHost;

import retrofit2.Call;
import retrofit2.Response;

public class MyInfoActivity extends BaseActivity {

    /**
     * Taken from AccountManager in onCreate, which finishes early when it is null, so the other
     * methods read it without a null check.
     */
    public UserData mUserData;
    /**
     * Both codes start empty. onCreate fills them from the user data, and a company-selection
     * result (request code 1) replaces them.
     */
    public String mCompanyCode = "";
    public String mCountryCode = "";

    public SimpleDraweeView mAvatarView;
    /**
     * Holds getOrgPic from creation time, while the avatar view itself is drawn from getPic.
     */
    public String mOriginalPic;
    public EditText mNameEdit;
    public EditText mNameEnEdit;
    public TextView mCompanyNameView;
    public EditText mJobEditText;
    public EditText mTelephoneEditText1;
    public EditText mTelephoneEditText2;
    public EditText mTelephoneEditText3;
    public EditText mEmailEditText;
    public EditText mQQEditText;
    public EditText mWeChatEditText;
    public EditText mWeiboEditText;
    public EditText mLinkedInEditText;
    public EditText mPersonalDescEditText;
    public SimpleDraweeView ivCard;
    /**
     * Front card image path. Null or empty hides the card and its delete button; otherwise it is
     * resolved through ApiConfig.resolveApiUrl for display, and an upload replaces it.
     */
    public String mOriginalCardUrl;
    public View mDelImgCard;
    public String mOriginalBackCardUrl;
    public SimpleDraweeView ivCardBack;
    public View mDelImgCardBack;

    public ProgressDialogHelper mLoadingDialog;
    public ImagePickerHost mImagePicker;
    /**
     * True when the user data reports a real employee or when the auth status is "0". When true,
     * the name and company views are read-only and the card delete buttons get different handlers.
     */
    public boolean isRealEmployee;
    public boolean mModified;
    public boolean mSubmitted;
    /**
     * When true, leaving by back press or finishAndCancelCertify first enqueues a fresh
     * getUserData request.
     */
    public boolean mAuthenticated;

    @Override
    public boolean useLightStatusBar() {
        return true;
    }


    @Override
    public void onPermissionResult(int requestCode, boolean isPermissionGranted) {
        // CAMERA_PERMISSION_CODE is the camera path and STORAGE_PERMISSION_CODE the album path. A
        // denied request, or any other code, does nothing.
        switch (requestCode) {
            case CAMERA_PERMISSION_CODE:
                if (isPermissionGranted) {
                    mImagePicker.takePhoto();
                }
                break;
            case STORAGE_PERMISSION_CODE:
                if (isPermissionGranted) {
                    mImagePicker.openAlbum();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the image picker first, whatever the request code, so camera, album
        // and crop results reach it. Request code 1 with RESULT_OK is then read as a company pick
        // from the company_code, company_name and country_code extras.
        mImagePicker.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            mCompanyCode = data.getStringExtra("company_code");
            String companyName = data.getStringExtra("company_name");
            mCompanyNameView.setText(companyName);
            mCountryCode = data.getStringExtra("country_code");
        }
    }

    @Override
    public void onBackPressed() {
        if (mAuthenticated) {
            // The request is only enqueued here, so it runs asynchronously and its result is
            // handled by UserDataCallback while the activity goes on closing.
            ApiConfig.userApi2.getUserData(mUserData.getUserId())
                    .enqueue(new UserDataCallback(this));
        }

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mUserData = AccountManager.instance.userData;
        if (mUserData == null) {
            // Returning before setContentView leaves every view field null, which is why no other
            // setup may run.
            finish();
            return;
        }

        isRealEmployee = mUserData.isRealEmployee();
        if (!isRealEmployee) {
            // An auth status of "0" locks the certified fields as well
            UserData.AuthStatus authStatus = mUserData.getAuthstatus();
            if (authStatus != null) {
                isRealEmployee = "0".equals(authStatus.getStatus());
            }
        }

        mImagePicker = new ImagePickerHost(this);
        mLoadingDialog = new ProgressDialogHelper(this);

        setContentView(R.layout.activity_my_info);

        TopWhiteAreaLayout topArea = (TopWhiteAreaLayout) findViewById(R.id.top_area);
        topArea.setActivityBack(this);
        topArea.setTitle(R.string.my_info);
        topArea.getRightTxtView().setText(R.string.save);
        topArea.getRightTxtView().setOnClickListener(new SaveMyInfoClickListener(this));
        applyTopPadding(null, topArea, topArea);

        mAvatarView = (SimpleDraweeView) findViewById(R.id.avatar);
        CommonUtils.setImageOrResource(mAvatarView, mUserData.getPic(), R.drawable.icon_avatar_def_110);
        mOriginalPic = mUserData.getOrgPic();
        mAvatarView.setOnClickListener(new AvatarPickClickListener(this));

        mNameEdit = (EditText) findViewById(R.id.input_name);
        mNameEdit.setText(mUserData.getName());
        TextView nameView = (TextView) findViewById(R.id.name);
        nameView.setText(mUserData.getName());
        // Real employees see the read-only name TextView. Other users get the EditText made
        // visible and focused, with the cursor moved to the end and the clear button bound.
        if (isRealEmployee) {
            nameView.setVisibility(View.VISIBLE);
            nameView.setOnClickListener(new MyInfoRefreshClickListener(this));
        } else {
            mNameEdit.setVisibility(View.VISIBLE);
            mNameEdit.requestFocus();
            PushHelper.moveCursorToEnd(mNameEdit);
            PushHelper.bindClearButton(mNameEdit, findViewById(R.id.clear));
        }

        mNameEnEdit = (EditText) findViewById(R.id.input_name_en);
        mNameEnEdit.setText(mUserData.getNameEn());
        PushHelper.bindClearButton(mNameEnEdit, findViewById(R.id.clear_name_en));

        mCompanyNameView = (TextView) findViewById(R.id.company_name);
        mCompanyNameView.setText(mUserData.getCompany());
        mCompanyCode = mUserData.getCompanyCode();
        UserData.CompanyInfo companyInfo = mUserData.getCompanyinfo();
        if (companyInfo != null) {
            mCountryCode = companyInfo.getResoucecountry();
        }
        if (isRealEmployee) {
            // The greyed-out text and the hidden arrow show the company as fixed, and the row gets
            // a different listener from the search one.
            mCompanyNameView.setTextColor(0xFFADADAD);
            findViewById(R.id.company_arrow).setVisibility(View.GONE);
            findViewById(R.id.search_company).setOnClickListener(new MyInfoCloseClickListener(this));
        } else {
            findViewById(R.id.search_company).setOnClickListener(new SearchCompanyClickListener(this));
        }

        mJobEditText = (EditText) findViewById(R.id.input_job);
        mJobEditText.setText(mUserData.getJob());

        ContactsBean contact = mUserData.getContact();

        // The first three phone entries fill the three fields in order, and any later entries are
        // not shown. With two entries, for example, fields 1 and 2 get their values and field 3 is
        // set to "".
        PhoneInfoBean[] phoneArray = contact.getPhone();

        mTelephoneEditText1 = (EditText) findViewById(R.id.input_telephone1);
        mTelephoneEditText1.setText(phoneArray != null && phoneArray.length > 0 ? phoneArray[0].getValue() : "");

        mTelephoneEditText2 = (EditText) findViewById(R.id.input_telephone2);
        mTelephoneEditText2.setText(phoneArray != null && phoneArray.length > 1 ? phoneArray[1].getValue() : "");

        mTelephoneEditText3 = (EditText) findViewById(R.id.input_telephone3);
        mTelephoneEditText3.setText(phoneArray != null && phoneArray.length > 2 ? phoneArray[2].getValue() : "");

        mEmailEditText = (EditText) findViewById(R.id.input_email);
        mEmailEditText.setText(contact.getEmail());

        String qq = "", wechat = "", weibo = "", linkedIn = "";
        TalkSoftBean[] talkSoftArray = contact.getTalkSoft();
        if (talkSoftArray != null && talkSoftArray.length > 0) {
            // Maps the keys "qq", "weixin", "weibo" and "linkedin" onto the four fields and
            // ignores any other key. When a key repeats, the later entry's value wins.
            for (TalkSoftBean b : talkSoftArray) {
                if ("qq".equals(b.getKey())) {
                    qq = b.getValue();
                } else if ("weixin".equals(b.getKey())) {
                    wechat = b.getValue();
                } else if ("weibo".equals(b.getKey())) {
                    weibo = b.getValue();
                } else if ("linkedin".equals(b.getKey())) {
                    linkedIn = b.getValue();
                }
            }
        }

        mQQEditText = (EditText) findViewById(R.id.input_qq);
        mQQEditText.setText(qq);

        mWeChatEditText = (EditText) findViewById(R.id.input_wechat);
        mWeChatEditText.setText(wechat);

        mWeiboEditText = (EditText) findViewById(R.id.input_weibo);
        mWeiboEditText.setText(weibo);

        mLinkedInEditText = (EditText) findViewById(R.id.input_linkedin);
        mLinkedInEditText.setText(linkedIn);

        mPersonalDescEditText = (EditText) findViewById(R.id.input_personal_desc);
        mPersonalDescEditText.setText(mUserData.getSignature());

        ivCard = (SimpleDraweeView) findViewById(R.id.img_card);
        mDelImgCard = findViewById(R.id.del_img_card);
        mOriginalCardUrl = mUserData.getOrgCardUrl();
        ivCard.setOnClickListener(new ProfileImageClickListener(this));

        ivCardBack = (SimpleDraweeView) findViewById(R.id.img_card_back);
        mDelImgCardBack = findViewById(R.id.del_img_card_back);
        mOriginalBackCardUrl = mUserData.getOrgBackCardUrl();
        ivCardBack.setOnClickListener(new BackImageClickListener(this));

        // Hides or shows each card and its delete button from the stored URL before the
        // real-employee branch attaches listeners.
        refreshFrontCard();
        refreshBackCard();
        if (isRealEmployee) {
            mDelImgCard.setOnClickListener(new ProfileActionClickListener(this));
            mDelImgCardBack.setOnClickListener(new MyInfoReloadClickListener(this));
        } else {
            // Only users who are not real employees get click handlers on the upload buttons.
            findViewById(R.id.upload_img_card)
                    .setOnClickListener(new MyInfoEditClickListener(this));
            findViewById(R.id.upload_img_card_back)
                    .setOnClickListener(new ProfileEditClickListener(this));
            mDelImgCard.setOnClickListener(new ClearAvatarClickListener(this));
            mDelImgCardBack.setOnClickListener(new ClearCoverClickListener(this));
        }
    }

    public final void showCancelCertifyDialog() {
        // Confirmation dialog with "cancel" and "close" button texts. The confirming choice is
        // handled by UserCertificationAction.
        PushHelper.showConfirmDialog(this,
                DreamApp.getLocalizedString(R.string.edit_info_need_cancel_certification),
                DreamApp.getLocalizedString(R.string.do_cancel),
                DreamApp.getLocalizedString(R.string.close),
                new UserCertificationAction(this));
    }

    /**
     * Does the same conditional refetch as onBackPressed, then finishes without going through the
     * back-press path.
     */
    public void finishAndCancelCertify() {
        if (mAuthenticated) {
            ApiConfig.userApi2.getUserData(mUserData.getUserId())
                    .enqueue(new UserDataCallback(this));
        }

        finish();
    }

    /**
     * Trims the field and appends it only when it is not blank, so empty fields leave no gaps. For
     * example, fields "123", "  " and "456" give a list of two entries.
     */
    public final void addPhone(List<PhoneInfoBean> list, EditText edit) {
        String value = UiHelper.getTrimmedText(edit);
        if (!CommonUtils.isBlank(value)) {
            list.add(new PhoneInfoBean().setValue(value));
        }
    }

    /**
     * Same blank filter as addPhone; a non-blank value is stored with its key and tag, and a blank
     * field adds nothing.
     */
    public final void addTalkSoft(List<TalkSoftBean> list, EditText edit, String tag, String key) {
        String value = UiHelper.getTrimmedText(edit);
        if (!CommonUtils.isBlank(value)) {
            list.add(new TalkSoftBean().setKey(key).setTag(tag).setValue(value));
        }
    }


    /**
     * INVISIBLE rather than GONE, so the empty card slot keeps its place in the layout.
     */
    public final void refreshBackCard() {
        if (TextUtils.isEmpty(mOriginalBackCardUrl)) {
            ivCardBack.setVisibility(View.INVISIBLE);
            mDelImgCardBack.setVisibility(View.INVISIBLE);
        } else {
            ivCardBack.setVisibility(View.VISIBLE);
            mDelImgCardBack.setVisibility(View.VISIBLE);

            CommonUtils.setImage(ApiConfig.resolveApiUrl(mOriginalBackCardUrl), ivCardBack);

        }
    }

    public final void refreshFrontCard() {
        if (TextUtils.isEmpty(mOriginalCardUrl)) {
            ivCard.setVisibility(View.INVISIBLE);
            mDelImgCard.setVisibility(View.INVISIBLE);
        } else {
            ivCard.setVisibility(View.VISIBLE);
            mDelImgCard.setVisibility(View.VISIBLE);
            CommonUtils.setImage(ApiConfig.resolveApiUrl(mOriginalCardUrl), ivCard);
        }
    }

    /**
     * Crops to 800×800. The flag is handed to AvatarCropResultCallback; in uploadImage the same
     * flag means the back card when true and the front card when false.
     */
    public final void pickImage(boolean isChecked) {
        mImagePicker.setCropSize(800, 800);
        mImagePicker.uploadCallback = new AvatarCropResultCallback(this, isChecked);
        mImagePicker.showPickDialog(new AvatarEditRunnable(this), new ProfileRefreshRunnable(this));
    }

    public final void uploadImage(boolean isChecked, File file) {
        // The spinner is shown before the request and dismissed in onFinish, which covers both
        // success and failure.
        mLoadingDialog.showSpinnerDialog(R.string.upload_image_now, true, false);
        enqueueCall(AppUtils.uploadFile(CommonUtils.createFormPart("file", file)),
                new ResultCallback() {

                    @Override
                    public void onSuccess(Call call, Response response, HttpResult data) {
                        // The result is cast to UploadData, and its URL replaces the stored path
                        // before the matching card is redrawn.
                        UploadData uploadData = (UploadData) data;
                        if (isChecked) {
                            mOriginalBackCardUrl = uploadData.getUrl();
                            refreshBackCard();
                        } else {
                            mOriginalCardUrl = uploadData.getUrl();
                            refreshFrontCard();
                        }
                    }

                    @Override
                    public void onFinish(boolean success, Throwable exception, boolean isNetworkError) {
                        mLoadingDialog.dismissSpinnerDialog();
                    }

                });
    }

}
