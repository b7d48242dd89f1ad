/*
 * Read-only view of the signed-in user's company profile. onCreate closes the screen unless user
 * data and a company code exist. It then fills the names from the session's UserData, stores the
 * top gradient bar's parts and the profile field views in public fields, and gives each field its
 * own click listener built with this activity. Finally it computes a scroll threshold for
 * CompanyInfoScrollListener and requests the company's base info for CompanyInfoCallback.
 * showClaimDialog offers the claim screen: confirming opens ClaimCompanyActivity and closes this
 * one.
 */
package com.fennovia.android.ui.personal;

import app.common.util.view.ViewUtils;
import app.main.ui.page.personal.ApplyManagerClickListener;
import app.main.ui.page.personal.CompanyAddressClickListener;
import app.main.ui.page.personal.CompanyBgClickListener;
import app.main.ui.page.personal.CompanyCountryClickListener;
import app.main.ui.page.personal.CompanyEmailClickListener;
import app.main.ui.page.personal.CompanyFaxClickListener;
import app.main.ui.page.personal.CompanyIconClickListener;
import app.main.ui.page.personal.CompanyInfoCallback;
import app.main.ui.page.personal.CompanyInfoScrollListener;
import app.main.ui.page.personal.CompanyIntroductionClickListener;
import app.main.ui.page.personal.CompanyTelephoneClickListener;
import app.main.ui.page.personal.CompanyWebClickListener;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.fennovia.android.R;
import com.fennovia.android.bean.CompanyBaseInfo;
import com.fennovia.android.bean.UserData;
import com.fennovia.android.ui.widget.company.CompanyNameLayout;
import com.fennovia.android.ui.widget.top_area.TopGradientAreaLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import dream.base.ui.DreamApp;

import app.session.AccountManager;
import core.lib.dialog.ConfirmDialog;
import app.api.ApiConfig;
import app.base.BaseActivity;
import core.lib.util.DensityUtils;

public class CompanyInfoActivity extends BaseActivity {
    
    public static final int UNSET_INT = 0;
    
    /**
     * Parts of the top gradient bar, copied from TopGradientAreaLayout in onCreate.
     * CompanyInfoScrollListener is built with this activity and can reach them through these
     * public fields.
     */
    public View bgView;
    public View backWhiteView;
    public View backBlackView;
    public CompanyNameLayout companyNameLayout;
    public View lineView;
    
    public SimpleDraweeView bgCompany, companyIcon;
    
    public String companyCode;
    public String companyName;
    public String companyNameEn;
    
    public TextView companyNameView;
    public TextView companyNameEnView;
    
    public TextView selectCountryView;
    public TextView webAddressView;
    public TextView addressView;
    public TextView emailView;
    public TextView telephoneView;
    public TextView faxView;
    public TextView introductionView;
    
    /**
     * scrollThreshold is set once in onCreate, while isScrolled and lastScrollY are not written by
     * this class itself.
     */
    public float scrollThreshold;
    public boolean isScrolled;
    public float lastScrollY;
    
    public boolean showDialogOnStart = true;
    
    /**
     * Not assigned anywhere in this class; the base info request in onCreate hands its reply to
     * CompanyInfoCallback together with this activity.
     */
    public CompanyBaseInfo.Data companyInfo;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_info);
        
        UserData userData = AccountManager.instance.userData;
        if (userData == null) {
            finish();
            return;
        }
        companyCode = userData.getCompanyCode();
        if (ViewUtils.isEmpty(companyCode)) {
            finish();
            return;
        }
        // The English name falls back to an empty string when the session has no company info
        // object, so that branch never hands setNames a null.
        companyName = userData.getCompany();
        UserData.CompanyInfo userCompanyInfo = userData.getCompanyinfo();
        if (userCompanyInfo != null) {
            companyNameEn = userCompanyInfo.getCompany_name_en();
        } else {
            companyNameEn = "";
        }
        
        TopGradientAreaLayout topAreaLayout = (TopGradientAreaLayout) findViewById(R.id.top_area);
        topAreaLayout.setCloseActivity(this);
        bgView = topAreaLayout.getBgView();
        backWhiteView = topAreaLayout.getBackWhiteView();
        backBlackView = topAreaLayout.getBackBlackView();
        companyNameLayout = topAreaLayout.getCompanyNameLayout();
        lineView = topAreaLayout.getLineView();
        // The third argument is the bar's padding-top view rather than the bar itself, the same as
        // in the edit screen.
        setupTopArea(null, topAreaLayout, topAreaLayout.getSetPaddingTopView());
        
        bgCompany = (SimpleDraweeView) findViewById(R.id.bg_company);
        companyIcon = (SimpleDraweeView) findViewById(R.id.company_icon);
        selectCountryView = (TextView) findViewById(R.id.select_country);
        webAddressView = (TextView) findViewById(R.id.input_web_address);
        addressView = (TextView) findViewById(R.id.input_address);
        emailView = (TextView) findViewById(R.id.input_email);
        telephoneView = (TextView) findViewById(R.id.input_telephone);
        faxView = (TextView) findViewById(R.id.input_fax);
        introductionView = (TextView) findViewById(R.id.input_introduction);
        
        companyNameView = (TextView) findViewById(R.id.company_name);
        // The company name is shown twice: here in the body text view, and in the top bar's name
        // layout together with the English name.
        companyNameView.setText(companyName);
        companyNameEnView = (TextView) findViewById(R.id.company_name_en);
        companyNameLayout.setNames(companyName, companyNameEn);
        findViewById(R.id.apply_manager).setOnClickListener(new ApplyManagerClickListener(this));
        
        bgCompany.setOnClickListener(new CompanyBgClickListener(this));
        companyIcon.setOnClickListener(new CompanyIconClickListener(this));
        selectCountryView.setOnClickListener(new CompanyCountryClickListener(this));
        webAddressView.setOnClickListener(new CompanyWebClickListener(this));
        addressView.setOnClickListener(new CompanyAddressClickListener(this));
        emailView.setOnClickListener(new CompanyEmailClickListener(this));
        telephoneView.setOnClickListener(new CompanyTelephoneClickListener(this));
        faxView.setOnClickListener(new CompanyFaxClickListener(this));
        introductionView.setOnClickListener(new CompanyIntroductionClickListener(this));
        
        // Threshold in pixels is 168 dp minus the status bar height minus 48 dp. For example, at
        // density 2.0 with a 50 px status bar it is 336 − 50 − 96 = 190 px.
        scrollThreshold = DensityUtils.dp2pxF(168.0F) - DreamApp.getStatusBarHeight() - DensityUtils.dp2pxF(48.0F);
        View container = findViewById(R.id.container);
        NestedScrollView scrollView = (NestedScrollView) findViewById(R.id.scroll_view);
        scrollView.setOnScrollChangeListener(new CompanyInfoScrollListener(this, container, scrollView));
        
        // Issued after every view field is assigned; CompanyInfoCallback gets this activity along
        // with the reply.
        enqueueCall(ApiConfig.tradeApi.getCompanyBaseInfo(companyCode),
                new CompanyInfoCallback(this));
    }
    
    /**
     * Builds and shows a new ConfirmDialog on each call; nothing here prevents a second dialog
     * from opening over the first.
     */
    public final void showClaimDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        
        // Width is forced to 280 dp only when the dialog's main view already has layout params;
        // otherwise the dialog keeps its own width.
        ViewGroup.LayoutParams lp = dialog.findViewById(R.id.dlg_main).getLayoutParams();
        if (lp != null) {
            lp.width = DensityUtils.dp2px(280);
        }
        
        // All three texts come from string resources through DreamApp and replace whatever the
        // dialog showed before.
        String message = DreamApp.getResString(R.string.change_company_info_permission_hint);
        dialog.messageView.setText(message);
        
        String cancelText = DreamApp.getResString(R.string.close_dialog);
        ((TextView) dialog.findViewById(R.id.cancel)).setText(cancelText);
        
        String sureText = DreamApp.getResString(R.string.apply_manager);
        ((TextView) dialog.findViewById(R.id.sure)).setText(sureText);
        
        dialog.listener = new ConfirmDialog.Listener() {
            @Override
            public void onConfirm(ConfirmDialog dialog) {
                // The claim activity is started first and this one is then finished, so going back
                // from the claim screen does not return here.
                startActivity(new Intent(CompanyInfoActivity.this, ClaimCompanyActivity.class));
                finish();
            }
            
            // Cancel adds no action of its own; any closing of the dialog is up to ConfirmDialog.
            @Override
            public void onCancel(ConfirmDialog dialog) {
            }
        };
        
        dialog.show();
    }
}
