/*
 * Lets the signed-in user apply to become the admin of their company. onCreate checks the session
 * in order: missing user data opens login, an unverified employee gets a toast and the
 * certification screen, and a blank company code just closes the screen; each of these exits
 * finishes before any view is wired. Otherwise it sets up the top bar's apply text, an 800 by 800
 * image picker with its upload callback, click and text callbacks, and then requests the company's
 * admin. The callback classes receive this activity and work through its public fields.
 * updateApplyButtonState recolours the apply text from the current photo path and the three
 * inputs.
 */
package com.fennovia.android.ui.company_info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.session.AccountManager;
import app.api.ApiConfig;
import app.base.BaseActivity;
import app.chat.text.CommonUtils;
import app.chat.text.ImagePickerHost;
import app.ui.dialog.ProgressDialogHelper;
import app.company.info.listeners.ClaimCompanyAdminInfoCallback;
import app.company.info.listeners.ClaimCompanyCertificatePreviewListener;
import app.company.info.listeners.ClaimCompanyImageUploadCallback;
import app.company.info.listeners.ClaimCompanyInputCallback;
import app.company.info.listeners.ClaimCompanyNameCallback;
import app.company.info.listeners.ClaimCompanyPickClickListener;
import app.company.info.listeners.ClaimCompanySubmitClickListener;
import app.company.info.listeners.ClaimCompanyTextCallback;
import c.m.d.y7.PushHelper;

import com.fennovia.android.R;
import com.fennovia.android.bean.UserData;
import com.fennovia.android.ui.login.LoginActivity;
import com.fennovia.android.ui.personal.UserCertificationActivity;
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout;

/**
 * 声明成为企业管理员页面
 */
public class ClaimCompanyActivity extends BaseActivity {
    public static final String TAG = ClaimCompanyActivity.class.getSimpleName();

    /**
     * Created in onCreate after the session checks; onPermissionResult and onActivityResult both
     * call into it.
     */
    public ImagePickerHost photoPicker;
    public ProgressDialogHelper loadingDialog;

    public String userId;
    public String companyCode;
    /**
     * Together with all three inputs, this must be non-blank for updateApplyButtonState to show
     * the dark colour.
     */
    public String photoPath;
    public String photoUrl;
    public TextView applyButton;
    /** Shown once the company is known to have no admin: the apply entry. */
    public View claimLayout;
    public TextView companyNameView;
    public EditText registerCodeInput;
    public EditText addressDetailInput;
    public EditText legalRepresentativeInput;
    public boolean isSubmitting;

    @Override
    public boolean useLightStatusBar() {
        return true;
    }

    /**
     * CAMERA_PERMISSION_CODE opens the camera, STORAGE_PERMISSION_CODE the gallery; denial does nothing.
     */
    @Override
    public void onPermissionResult(int requestCode, boolean isPermit) {
        if (!isPermit) return;
        if (requestCode == CAMERA_PERMISSION_CODE) {
            photoPicker.openCamera();
        } else if (requestCode == STORAGE_PERMISSION_CODE) {
            photoPicker.openGallery();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the picker, whatever its request code, after the base class
        // has handled it.
        photoPicker.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_claim_company);
        final AccountManager instance = AccountManager.instance;
        UserData userData = instance.userData;
        // The checks run in this order, so a logged-out user goes to login before verification is
        // considered. Each exit calls finish and returns before any field or view is set up.
        if (userData == null) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        boolean realEmployee = userData.isRealEmployee();
        if (!realEmployee) {
            CommonUtils.showToast(R.string.need_verify_identity);
            startActivity(new Intent(this, UserCertificationActivity.class));
            finish();
            return;
        }
        userId = userData.getUserId();
        companyCode = userData.getCompanyCode();
        if (CommonUtils.isBlank(companyCode)) {
            finish();
            return;
        }
        TopWhiteAreaLayout topArea = (TopWhiteAreaLayout) findViewById(R.id.top_area);
        topArea.setActivityBack(this);
        topArea.setTitle(R.string.claim_company);
        applyButton = topArea.getRightTxtView();
        applyButton.setText(R.string.apply);
        applyButton.setOnClickListener(new ClaimCompanySubmitClickListener(this));
        // The apply text starts hidden and grey; updateApplyButtonState changes only its colour,
        // never its visibility.
        applyButton.setVisibility(View.INVISIBLE);
        // 灰色：资料未填写完整
        applyButton.setTextColor(0xFF999999);
        // claimLayout is the same TextView as applyButton, so a visibility change through either
        // field affects one view.
        claimLayout = applyButton;

        loadingDialog = new ProgressDialogHelper(this);
        photoPicker = new ImagePickerHost(this);
        photoPicker.setSize(800, 800);
        photoPicker.uploadCallback = new ClaimCompanyImageUploadCallback(this);

        View takeOrSelectPhotoView = findViewById(R.id.take_or_select_photo);
        takeOrSelectPhotoView.setOnClickListener(new ClaimCompanyPickClickListener(this));

        View certificationView = findViewById(R.id.certificate_photo);
        certificationView.setOnClickListener(new ClaimCompanyCertificatePreviewListener(this));

        companyNameView = (TextView) findViewById(R.id.input_company_name);
        companyNameView.setText(userData.getCompany());

        registerCodeInput = (EditText) findViewById(R.id.input_certificate_register_code);
        PushHelper.listenText(registerCodeInput, new ClaimCompanyInputCallback(this));
        addressDetailInput = (EditText) findViewById(R.id.input_address_detail);
        PushHelper.listenText(addressDetailInput, new ClaimCompanyNameCallback(this));
        legalRepresentativeInput = (EditText) findViewById(R.id.input_legal_representative);
        PushHelper.listenText(legalRepresentativeInput, new ClaimCompanyTextCallback(this));

        // The admin lookup is enqueued only after every field and listener above has been set.
        enqueueCall(ApiConfig.userApi2.getAdmin(companyCode), new ClaimCompanyAdminInfoCallback(this));

        applyTopPadding(null, topArea, topArea);
    }

    /**
     * Shows dark 0xFF333333 only when photoPath and all three inputs are non-blank, and grey
     * otherwise. For example, a fully filled form without a photo stays grey.
     */
    public final void updateApplyButtonState() {
        String registerCode = registerCodeInput.getText().toString();
        String addressDetail = addressDetailInput.getText().toString();
        String legalRepresentative = legalRepresentativeInput.getText().toString();
        if (CommonUtils.isNotBlank(photoPath)
                && CommonUtils.isNotBlank(registerCode)
                && CommonUtils.isNotBlank(addressDetail)
                && CommonUtils.isNotBlank(legalRepresentative)) {
            applyButton.setTextColor(0xFF333333);
        } else {
            applyButton.setTextColor(0xFF999999);
        }
    }
}
