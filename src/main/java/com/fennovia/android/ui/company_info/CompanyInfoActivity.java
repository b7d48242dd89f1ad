/*
 * Shows the company's profile to the signed-in user, read-only, with a header that reacts to
 * scrolling. onCreate needs user data and a non-blank company code and otherwise just finishes. It
 * then caches the header and info views in public fields, gives each clickable view its own
 * listener object built on this activity, and attaches a scroll listener. Last, it enqueues two
 * requests for the company, base info first and then admin info. isCompanyVerified and
 * isApplicationSent decide whether showManagerApplyDialog offers its apply button, which opens
 * ClaimCompanyActivity and closes this screen.
 */
package com.fennovia.android.ui.company_info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import app.session.AccountManager;
import app.api.ApiConfig;
import app.dialog2.ConfirmDialog;
import app.base.BaseActivity;
import app.chat.text.CommonUtils;
import app.chat.text.DimenUtils;
import app.company.info.listeners.AdminInfoCallback;
import app.company.info.listeners.ClaimCompanyClickListener;
import app.company.info.listeners.CompanyInfoBackClickListener;
import app.company.info.listeners.CompanyInfoEditClickListener;
import app.company.info.listeners.CompanyInfoLoadCallback;
import app.company.info.listeners.CompanyInfoRefreshClickListener;
import app.company.info.listeners.CompanyInfoRefreshListener;
import app.company.info.listeners.CompanyInfoReloadListener;
import app.company.info.listeners.CompanyInfoApplyClickListener;
import app.company.info.listeners.CompanyInfoRetryListener;
import app.company.info.listeners.CompanyInfoScrollListener;
import app.company.info.listeners.CompanyInfoShareClickListener;
import app.company.info.listeners.CompanyInfoUpdateListener;

import com.fennovia.android.R;
import com.fennovia.android.bean.CompanyBaseInfo;
import com.fennovia.android.bean.UserData;
import com.fennovia.android.ui.widget.company.CompanyNameLayout;
import com.fennovia.android.ui.widget.top_area.TopGradientAreaLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import dream.base.ui.DreamApp;

/**
 * 企业介绍
 */
public class CompanyInfoActivity extends BaseActivity {

    public boolean isFirstLoad = true;

    public String companyCode;
    public String companyName;
    public String companyNameEn;
    public CompanyBaseInfo.Data companyBaseInfo;

    public static final int DEFAULT_VALUE = 0;

    /**
     * Set in onCreate from the header height: 168dp minus the status bar minus 48dp. If those come
     * to 336, 48 and 96 px, the offset is 336 - 48 - 96 = 192 px.
     */
    public float scrollTriggerOffset;
    public float scrollThreshold;

    public boolean isLoaded;
    /**
     * Both flags are read by showManagerApplyDialog; when either is true, the dialog hides its
     * confirm button.
     */
    public boolean isCompanyVerified = false;
    public boolean isApplicationSent = false;

    /**
     * 顶部区域：背景、返回按钮、公司名、分割线
     */
    public View    bgView;
    public View    backWhiteView;
    public View    backBlackView;
    public CompanyNameLayout companyNameLayout;
    public View    lineView;

    // 页面上部分，背景、公司图标和国家选择这三个View有点击事件
    public    SimpleDraweeView bgCompanyImage;
    public    SimpleDraweeView companyIconImage;
    public    TextView         companyNameView;
    public    TextView         companyNameEnView;
    public    TextView         selectCountryView;

    // 下部分信息View
    public    TextView         webAddressView;
    public    TextView         addressView;
    public    TextView         emailView;
    public    TextView         telephoneView;
    public    TextView         faxView;
    public    TextView         introductionView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_info);
        final AccountManager instance = AccountManager.instance;
        UserData userData = instance.userData;
        // Unlike the claim screen, a missing session here finishes the screen without opening
        // login.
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
        // Without company info, the English name is set to an empty string before it reaches
        // companyNameLayout.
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
        lineView = topArea.getLineView();
        // Top padding is applied to the view returned by getSetPaddingTopView, not to the whole
        // top area.
        applyTopPadding(null, topArea, topArea.getSetPaddingTopView());

        // 页面上部分，背景、公司图标和国家选择这三个View有点击事件
        bgCompanyImage = (SimpleDraweeView) findViewById(R.id.bg_company);
        companyIconImage = (SimpleDraweeView) findViewById(R.id.company_icon);
        selectCountryView = (TextView) findViewById(R.id.select_country);

        // 下部分信息View
        webAddressView = (TextView) findViewById(R.id.input_web_address);
        addressView = (TextView) findViewById(R.id.input_address);
        emailView = (TextView) findViewById(R.id.input_email);
        telephoneView = (TextView) findViewById(R.id.input_telephone);
        faxView = (TextView) findViewById(R.id.input_fax);
        introductionView = (TextView) findViewById(R.id.input_introduction);

        // 企业名显示
        companyNameView = (TextView) findViewById(R.id.company_name);
        companyNameView.setText(companyName);
        // companyNameEnView is only looked up here; the English name is shown through
        // companyNameLayout, and this view's text is not set.
        companyNameEnView = (TextView) findViewById(R.id.company_name_en);
        companyNameLayout.setNames(companyName, companyNameEn);
        companyNameLayout.bindCopyOnClick();


        final View applyManagerBtn = findViewById(R.id.apply_manager);
        // The apply-manager button gets its own listener and is not kept in a field.
        applyManagerBtn.setOnClickListener(new ClaimCompanyClickListener(this));

        // 点击事件
        bgCompanyImage.setOnClickListener(new CompanyInfoEditClickListener(this));
        // Each info view gets a separate listener instance that holds this activity.
        companyIconImage.setOnClickListener(new CompanyInfoBackClickListener(this));
        selectCountryView.setOnClickListener(new CompanyInfoRefreshListener(this));
        webAddressView.setOnClickListener(new CompanyInfoReloadListener(this));
        addressView.setOnClickListener(new CompanyInfoShareClickListener(this));
        emailView.setOnClickListener(new CompanyInfoRefreshClickListener(this));
        telephoneView.setOnClickListener(new CompanyInfoApplyClickListener(this));
        faxView.setOnClickListener(new CompanyInfoRetryListener(this));
        introductionView.setOnClickListener(new CompanyInfoUpdateListener(this));

        scrollTriggerOffset = DimenUtils.dpToPx(168.0F) - DreamApp.getStatusBarHeight() - DimenUtils.dpToPx(48.0F);
        final View container = findViewById(R.id.container);
        final NestedScrollView scrollView = (NestedScrollView) findViewById(R.id.scroll_view);
        // The scroll listener receives the container and the scroll view along with this activity,
        // whose scrollTriggerOffset is set just before.
        scrollView.setOnScrollChangeListener(new CompanyInfoScrollListener(this, container, scrollView));

        // 获取企业信息
        enqueueCall(ApiConfig.tradeApi.getCompanyBaseInfo(companyCode), new CompanyInfoLoadCallback(this));

        // 请求管理员信息
        enqueueCall(ApiConfig.userApi2.getAdmin(companyCode), new AdminInfoCallback(this));
    }

    public final void showManagerApplyDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        View dlgMainView = dialog.findViewById(R.id.dlg_main);
        ViewGroup.LayoutParams params = dlgMainView.getLayoutParams();
        if (params != null) {
            // The dialog body is widened to 280dp only when it already has layout params.
            params.width = DimenUtils.dpToPx(280);
        }
        final String hint = DreamApp.getLocalizedString(R.string.change_company_info_permission_hint);
        dialog.infoView.setText(hint);
        String closeActivity = DreamApp.getLocalizedString(R.string.close_dialog);
        dialog.setCancelText(closeActivity);
        final String applyManager = DreamApp.getLocalizedString(R.string.apply_manager);
        dialog.setSureText(applyManager);
        // Once an application is sent or the company is verified, only the close button remains,
        // so the dialog cannot open the claim screen again.
        if (isApplicationSent || isCompanyVerified) {
            // 申请已提交或者验证资料已完成
            View sureView = dialog.findViewById(R.id.sure);
            sureView.setVisibility(View.GONE);
        }
        dialog.listener = new ConfirmDialog.ConfirmListener() {
            @Override
            public void onSure(ConfirmDialog dialog) {
                // Confirming opens the claim screen and finishes this one, so returning from the
                // claim screen does not land back here.
                startActivity(new Intent(CompanyInfoActivity.this, ClaimCompanyActivity.class));
                finish();
            }

            // Cancel adds nothing beyond what ConfirmDialog itself does.
            @Override
            public void onCancel(ConfirmDialog dialog) {

            }
        };
        dialog.show();
    }

}
