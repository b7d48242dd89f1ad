/*
 * Lets the user apply to become a company's administrator. On creation it loads the current
 * administrator for the company code from the intent, and shows that card only if one exists. The
 * certificate photo is picked and cropped through ImagePickerHost, uploaded at once, and its
 * returned URL kept. Submitting needs that URL plus four non-empty text fields, then posts them
 * and closes on success. onActivityResult must forward to the picker, or the pick flow never
 * completes.
 */
package com.fennovia.android.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fennovia.android.R;
import com.fennovia.android.bean.AdminInfo;
import com.fennovia.android.bean.UploadData;
import com.facebook.drawee.view.SimpleDraweeView;

import app.chat.text.FileUtils;
import app.chat.text.CommonUtils;
import app.chat.text.ImagePickerHost;
import com.fennovia.android.ui.common.ImageActivity;
import dream.base.util.StringUtils;
import app.api.ApiConfig;
import app.api.callback.ResultCallback;
import dream.base.http.base2.HttpResult;
import app.base.BaseActivity;
import app.ui.dialog.ProgressDialogHelper;

import java.io.File;

import retrofit2.Call;
import retrofit2.Response;

public class ApplyManagerActivity extends BaseActivity {
    private static final String TAG = ApplyManagerActivity.class.getSimpleName();

    /**
     * Read from the intent and used only to look up the current administrator; it is not sent with
     * the application.
     */
    private String companyCode;

    private ProgressDialogHelper loadingDialog;

    private ImagePickerHost photoPicker;

    /**
     * Set only after a successful upload; it is the first thing submitApplication checks.
     */
    private String certificateUrl;
    /**
     * Local URI of the cropped image, used for the full-screen preview; until an upload succeeds
     * the preview opens a bundled resource instead.
     */
    private String certificatePhotoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_manager);

        findViewById(R.id.back).setOnClickListener(v -> finish());
        findViewById(R.id.complete).setOnClickListener(v -> submitApplication());
        findViewById(R.id.take_or_select_photo).setOnClickListener(v -> pickCertificatePhoto());
        findViewById(R.id.certificate_photo).setOnClickListener(v -> {
            if (StringUtils.isEmpty(certificatePhotoPath)) {
                // No photo yet, so the preview shows the bundled resource.
                ImageActivity.start(this, "res:///2131230997");
            } else {
                ImageActivity.start(this, certificatePhotoPath);
            }
        });

        // The lookup starts before the picker and dialog exist, which is fine because its callback
        // uses neither.
        companyCode = getIntent().getStringExtra("company_code");
        loadAdminInfo();

        photoPicker = new ImagePickerHost(this);
        loadingDialog = new ProgressDialogHelper(this);
    }

    private void loadAdminInfo() {
        enqueueCall(ApiConfig.userApi2.getAdmin(companyCode), new ResultCallback<AdminInfo>() {
            @Override
            public void onSuccess(Call<AdminInfo> call, Response<AdminInfo> response, AdminInfo result) {
                showCurrentManager(result.getData());
            }
        });
    }

    /**
     * Null data hides the title, the card and the replacement hint together, which covers a
     * company with no administrator.
     */
    private void showCurrentManager(AdminInfo.Data data) {
        findViewById(R.id.current_manager_title).setVisibility(data != null ? View.VISIBLE : View.GONE);
        findViewById(R.id.current_manager_layout).setVisibility(data != null ? View.VISIBLE : View.GONE);
        findViewById(R.id.replace_manager_hint).setVisibility(data != null ? View.VISIBLE : View.GONE);
        if (data == null) {
            return;
        }
        CommonUtils.setImage(data.getPic(), (SimpleDraweeView) findViewById(R.id.avatar));
        ((TextView) findViewById(R.id.name)).setText(data.getName());
        View nameLineView = findViewById(R.id.name_line);
        TextView jobView = (TextView) findViewById(R.id.job);
        String job = data.getJob();
        // Separator and job both use GONE here, so the row closes up when there is no job.
        if (StringUtils.isEmpty(job)) {
            nameLineView.setVisibility(View.GONE);
            jobView.setVisibility(View.GONE);
        } else {
            nameLineView.setVisibility(View.VISIBLE);
            jobView.setVisibility(View.VISIBLE);
            jobView.setText(job);
        }
        ((TextView) findViewById(R.id.company_name)).setText(data.getCompany());
    }

    /**
     * Checks run in a fixed order: upload, company name, register code, address, legal
     * representative. The first failing check shows its hint and stops, so only one toast appears
     * at a time.
     */
    private void submitApplication() {
        if (StringUtils.isEmpty(certificateUrl)) {
            CommonUtils.showToast(R.string.upload_certificate_please);
            return;
        }

        String companyName = ((TextView) findViewById(R.id.input_company_name)).getText().toString();
        if (StringUtils.isEmpty(companyName)) {
            CommonUtils.showToast(R.string.input_company_hint);
            return;
        }
        String registerCode = ((TextView) findViewById(R.id.input_certificate_register_code)).getText().toString();
        if (StringUtils.isEmpty(registerCode)) {
            CommonUtils.showToast(R.string.certificate_register_code_hint);
            return;
        }
        String address = ((TextView) findViewById(R.id.input_address_detail)).getText().toString();
        if (StringUtils.isEmpty(address)) {
            CommonUtils.showToast(R.string.address_detail_hint);
            return;
        }
        String legalRepresentative = ((TextView) findViewById(R.id.input_legal_representative)).getText().toString();
        if (StringUtils.isEmpty(legalRepresentative)) {
            CommonUtils.showToast(R.string.legal_representative_hint);
            return;
        }

        loadingDialog.showSpinnerDialog(R.string.save_now, true, false);
        enqueueCall(ApiConfig.userApi2.applyAdmin("1", certificateUrl,
                companyName, registerCode, address, legalRepresentative), new ResultCallback<HttpResult>() {
            @Override
            public void onSuccess(Call<HttpResult> call, Response<HttpResult> response, HttpResult result) {
                CommonUtils.showToast(R.string.save_success);
                // Finishes only on success; on failure the screen stays with the entered text
                // intact.
                ApplyManagerActivity.this.finish();
            }

            @Override
            public void onFinish(boolean success, Throwable error, boolean networkIssue) {
                super.onFinish(success, error, networkIssue);
                // Dismissed in onFinish so the spinner also closes after a failed request.
                loadingDialog.dismissSpinnerDialog();
            }
        });
    }

    private void pickCertificatePhoto() {
        // A 2:3 crop with a 600x900 output keeps the same ratio, so the certificate comes out
        // portrait.
        photoPicker.aspectX = 2;
        photoPicker.aspectY = 3;
        photoPicker.allowCrop = true;
        photoPicker.setOutputSize(600, 900);
        // Runs after cropping; only clipFile is uploaded and clipUri previewed, while the original
        // file and URI are ignored.
        photoPicker.callback = (crop, originFile, originUri, clipFile, clipUri) -> {
                    loadingDialog.showSpinnerDialog(R.string.upload_image_now, true, false);
                    enqueueCall(ApiConfig.uploadApi.upload(CommonUtils.createFormPart("file", clipFile)),
                            new ResultCallback<UploadData>() {
                        @Override
                        public void onSuccess(Call<UploadData> call, Response<UploadData> response, UploadData result) {
                            // Both fields are set together and only on success, so a failed upload
                            // keeps the previous URL and preview.
                            certificateUrl = result.getUrl();
                            certificatePhotoPath = clipUri.toString();
                            CommonUtils.logDebug(TAG, "clipFile size = " + FileUtils.getTotalSize(clipFile));
                            ((SimpleDraweeView) findViewById(R.id.certificate_photo)).setImageURI(clipUri);
                        }

                        @Override
                        public void onFinish(boolean success, Throwable error, boolean networkIssue) {
                            super.onFinish(success, error, networkIssue);
                            loadingDialog.dismissSpinnerDialog();
                        }
                    });
                };
        photoPicker.showPickDialog(null, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker receives its camera, gallery and crop results only through this call.
        photoPicker.onActivityResult(requestCode, resultCode, data);
    }
}
