/*
 * Lets the user edit the company profile and save it. onCreate applies the same session and
 * company-code checks as the read-only profile and finishes when either fails. It then wires the
 * header's save text to EditCompanySaveClickListener, caches the header views and inputs in public
 * fields, gives the background, icon and country views pick listeners, and enqueues a base-info
 * load handled by EditCompanyInfoCallback. Results come back through onActivityResult: request
 * code 1 is the country picker, whose code and name are stored and shown. Every other code goes to
 * the image picker, which granted permission requests also open.
 */
package com.fennovia.android.ui.company_info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import app.session.AccountManager;
import app.api.ApiConfig;
import app.base.BaseActivity;
import app.chat.text.CommonUtils;
import app.chat.text.DimenUtils;
import app.chat.text.ImagePickerHost;
import app.ui.dialog.ProgressDialogHelper;
import app.company.info.listeners.CountryPickClickListener;
import app.company.info.listeners.EditCompanyImagePickClickListener;
import app.company.info.listeners.EditCompanyInfoCallback;
import app.company.info.listeners.EditCompanyLogoPickListener;
import app.company.info.listeners.EditCompanySaveClickListener;
import app.company.info.listeners.EditCompanyScrollListener;

import com.fennovia.android.R;
import com.fennovia.android.bean.CompanyBaseInfo;
import com.fennovia.android.bean.UserData;
import com.fennovia.android.ui.widget.company.CompanyNameLayout;
import com.fennovia.android.ui.widget.top_area.TopGradientAreaLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import dream.base.ui.DreamApp;

/**
 * 编辑商家介绍
 */
public class EditCompanyInfoActivity extends BaseActivity {

    public ImagePickerHost photoPicker;
    public ProgressDialogHelper loadingDialog;
    public boolean isFirstLoad = true;

    public String companyCode;
    public String companyName;
    public String companyNameEn;
    public CompanyBaseInfo.Data companyBaseInfo;

    /**
     * Filled from the country picker's result in onActivityResult, while the visible country name
     * goes to selectCountryView.
     */
    public String countryCode;


    public float scrollTriggerOffset;
    public float headerTopOffset;

    public boolean isSaving;

    /**
     * 顶部区域：背景、返回按钮、公司名、右侧文字、分割线
     */
    public
    View bgView;
    public          View             backWhiteView;
    public          View             backBlackView;
    public          CompanyNameLayout companyNameLayout;
    public          TextView         rightTxtWhiteView;
    public          TextView         rightTxtBlackView;
    public          View             lineView;

    // 页面上部分，背景、公司图标和国家选择这三个View有点击事件
    public    SimpleDraweeView bgCompanyImage;
    public    SimpleDraweeView companyIconImage;
    public    TextView         companyNameView;
    public    TextView         companyNameEnView;
    public    TextView         selectCountryView;

    // 下部分信息输入框
    public    EditText         webAddressInput;
    public    EditText         addressInput;
    public    EditText         emailInput;
    public    EditText         telephoneInput;
    public    EditText         faxInput;
    public    EditText         introductionInput;

    @Override
    public void onPermissionResult(int requestCode, boolean isPermit) {
        // CAMERA_PERMISSION_CODE opens the camera, STORAGE_PERMISSION_CODE the gallery; denial does nothing.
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
        // Request code 1 is taken by the country picker, so a picker result carrying that code
        // would never reach photoPicker.
        switch (requestCode) {
            case 1:// 国家选择返回
                // A cancelled pick leaves both the stored code and the shown name unchanged,
                // because data is read only on RESULT_OK.
                if (resultCode == RESULT_OK) {
                    countryCode = data.getStringExtra("country_code");
                    String countryName = data.getStringExtra("country_name");
                    selectCountryView.setText(countryName);
                }
                break;
            default:
                photoPicker.handleActivityResult(requestCode, resultCode, data);
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_info_edit);
        final AccountManager instance = AccountManager.instance;
        UserData userData = instance.userData;
        if (userData == null) {
            finish();
            return;
        }

        companyCode = userData.getCompanyCode();
        if (CommonUtils.isBlank(companyCode)) {
            finish();
            return;
        }

        companyName = userData.getCompany();
        UserData.CompanyInfo companyInfo = userData.getCompanyinfo();
        if (companyInfo != null) {
            companyNameEn = companyInfo.getCompany_name_en();
        } else {
            companyNameEn = "";
        }

        TopGradientAreaLayout topArea = (TopGradientAreaLayout) findViewById(R.id.top_area);
        topArea.setCloseActivity(this);
        bgView = topArea.getBgView();
        backWhiteView = topArea.getBackWhiteView();
        backBlackView = topArea.getBackBlackView();
        companyNameLayout = topArea.getCompanyNameLayout();
        rightTxtWhiteView = topArea.getRightTxtWhiteView();
        rightTxtBlackView = topArea.getRightTxtBlackView();
        lineView = topArea.getLineView();

        topArea.setRightTxtInfo(R.string.save);
        // The click target is the right text layout, not the white or black text views kept in
        // fields.
        topArea.getRightTxtLayout().setOnClickListener(new EditCompanySaveClickListener(this));

        applyTopPadding(null, topArea, topArea.getSetPaddingTopView());

        // 页面上部分，背景、公司图标和国家选择这三个View有点击事件
        bgCompanyImage = (SimpleDraweeView) findViewById(R.id.bg_company);
        companyIconImage = (SimpleDraweeView) findViewById(R.id.company_icon);
        selectCountryView = (TextView) findViewById(R.id.select_country);

        // 下部分信息输入框
        webAddressInput = (EditText) findViewById(R.id.input_web_address);
        addressInput = (EditText) findViewById(R.id.input_address);
        emailInput = (EditText) findViewById(R.id.input_email);
        telephoneInput = (EditText) findViewById(R.id.input_telephone);
        faxInput = (EditText) findViewById(R.id.input_fax);
        introductionInput = (EditText) findViewById(R.id.input_introduction);

        // 企业名显示
        companyNameView = (TextView) findViewById(R.id.company_name);
        companyNameView.setText(companyName);
        companyNameEnView = (TextView) findViewById(R.id.company_name_en);
        // Unlike the read-only screen, the English name is also set on its own view here, besides
        // companyNameLayout.
        companyNameEnView.setText(companyNameEn);
        companyNameLayout.setNames(companyName, companyNameEn);
        companyNameLayout.bindCopyOnClick();

        // 点击事件
        bgCompanyImage.setOnClickListener(new EditCompanyLogoPickListener(this));
        companyIconImage.setOnClickListener(new EditCompanyImagePickClickListener(this));
        selectCountryView.setOnClickListener(new CountryPickClickListener(this));

        // Uses the same header offset as the read-only profile: 168dp minus the status bar minus
        // 48dp.
        scrollTriggerOffset = DimenUtils.dpToPx(168.0F) - DreamApp.getStatusBarHeight() - DimenUtils.dpToPx(48.0F);
        final View hideView = findViewById(R.id.hide_keyboard_view);
        NestedScrollView scrollView = (NestedScrollView) findViewById(R.id.scroll_view);
        // The scroll listener is given the hide-keyboard view and the scroll view along with this
        // activity.
        scrollView.setOnScrollChangeListener(new EditCompanyScrollListener(this, hideView, scrollView));

        // 获取企业信息
        enqueueCall(ApiConfig.tradeApi.getCompanyBaseInfo(companyCode), new EditCompanyInfoCallback(this));

        // The picker and loading dialog are created last, after the base-info request is enqueued.
        // onPermissionResult and onActivityResult use photoPicker, so it must be set before any
        // pick starts.
        photoPicker = new ImagePickerHost(this);
        loadingDialog = new ProgressDialogHelper(this);
    }

}
