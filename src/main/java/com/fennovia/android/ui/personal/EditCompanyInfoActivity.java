/*
 * Editable form for the signed-in user's company profile, set up like the read-only company screen
 * but with EditText fields and a save label in the top bar. onCreate closes the screen unless user
 * data and a company code exist. It then fills the names from the session and wires the
 * background, icon and country views to listeners built with this activity. It also computes the
 * scroll threshold for EditCompanyScrollListener and requests base info for
 * EditCompanyInfoCallback. In onActivityResult one request code carries the chosen country and all
 * other codes go to photoHelper. A granted permission starts takePhoto or pickPhoto.
 */
package com.fennovia.android.ui.personal;

import app.common.util.view.ViewUtils;
import app.main.ui.page.personal.EditCompanyBgClickListener;
import app.main.ui.page.personal.EditCompanyCountryClickListener;
import app.main.ui.page.personal.EditCompanyIconClickListener;
import app.main.ui.page.personal.EditCompanyInfoCallback;
import app.main.ui.page.personal.EditCompanySaveClickListener;
import app.main.ui.page.personal.EditCompanyScrollListener;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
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
import app.api.ApiConfig;
import core.lib.support.PermissionHelper;
import app.base.BaseActivity;
import core.lib.util.DensityUtils;
import core.lib.util.PhotoHelper;

public class EditCompanyInfoActivity extends BaseActivity {

    public PhotoHelper photoHelper;
    public PermissionHelper permissionHelper;

    public View bgView;
    public View backWhiteView;
    public View backBlackView;
    public CompanyNameLayout companyNameLayout;
    public TextView rightTxtWhiteView;
    public TextView rightTxtBlackView;
    public View lineView;

    public SimpleDraweeView bgCompany, companyIcon;

    public String companyCode;
    public String companyName;
    public String companyNameEn;

    public TextView companyNameView;
    public TextView companyNameEnView;

    public TextView selectCountryView;
    public EditText webAddressInput;
    public EditText addressInput;
    public EditText emailInput;
    public EditText telephoneInput;
    public EditText faxInput;
    public EditText introductionInput;

    public float scrollThreshold;
    public float lastScrollY;
    /**
     * canSave starts true and hasChanged starts false; neither is written anywhere else in this
     * class.
     */
    public boolean canSave = true;

    public boolean hasChanged;

    public CompanyBaseInfo.Data companyInfo;
    /**
     * Set only from a successful country result here. It stays null until that flow returns
     * RESULT_OK or something outside this class assigns it.
     */
    public String countryCode;

    @Override
    public void onPermissionResult(int type, boolean isGranted) {
        // Only a granted permission goes on; the request type then decides which photo action
        // runs.
        if (!isGranted) {
            return;
        }
        // 100 and 101 are the request codes of the two photo sources
        switch (type) {
            case 100:
                photoHelper.takePhoto();
                break;
            case 101:
                photoHelper.pickPhoto();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // country selection
            case 1:
                // A cancelled selection keeps the previous code and label. On success both the
                // code and the visible name come from the result extras, and either can be null if
                // its extra is absent, because getStringExtra returns null in that case.
                if (resultCode == RESULT_OK) {
                    countryCode = data.getStringExtra("country_code");
                    selectCountryView.setText(data.getStringExtra("country_name"));
                }
                break;
            default:
                // Every request code other than the country one is handed to photoHelper
                // unchanged.
                photoHelper.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_info_edit);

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
        companyName = userData.getCompany();
        // As in CompanyInfoActivity, a missing company info object gives an empty English name.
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
        rightTxtWhiteView = topAreaLayout.getRightTxtWhiteView();
        rightTxtBlackView = topAreaLayout.getRightTxtBlackView();
        lineView = topAreaLayout.getLineView();
        // The right side shows the save label. The click goes on the whole right text layout,
        // which holds both the white and the black text variants kept in rightTxtWhiteView and
        // rightTxtBlackView.
        topAreaLayout.setRightTxtInfo(R.string.save);
        topAreaLayout.getRightTxtLayout().setOnClickListener(new EditCompanySaveClickListener(this));
        setupTopArea(null, topAreaLayout, topAreaLayout.getSetPaddingTopView());

        bgCompany = (SimpleDraweeView) findViewById(R.id.bg_company);
        companyIcon = (SimpleDraweeView) findViewById(R.id.company_icon);
        selectCountryView = (TextView) findViewById(R.id.select_country);
        webAddressInput = (EditText) findViewById(R.id.input_web_address);
        addressInput = (EditText) findViewById(R.id.input_address);
        emailInput = (EditText) findViewById(R.id.input_email);
        telephoneInput = (EditText) findViewById(R.id.input_telephone);
        faxInput = (EditText) findViewById(R.id.input_fax);
        introductionInput = (EditText) findViewById(R.id.input_introduction);

        companyNameView = (TextView) findViewById(R.id.company_name);
        companyNameView.setText(companyName);
        companyNameEnView = (TextView) findViewById(R.id.company_name_en);
        companyNameLayout.setNames(companyName, companyNameEn);

        // Only the background, icon and country views get click listeners here; the EditText
        // fields take input directly.
        bgCompany.setOnClickListener(new EditCompanyBgClickListener(this));

        companyIcon.setOnClickListener(new EditCompanyIconClickListener(this));

        selectCountryView.setOnClickListener(new EditCompanyCountryClickListener(this));

        // Same threshold as the read-only screen, 168 dp − status bar − 48 dp. At density 3.0 with
        // a 72 px status bar that is 504 − 72 − 144 = 288 px.
        scrollThreshold = DensityUtils.dp2pxF(168.0F) - DreamApp.getStatusBarHeight() - DensityUtils.dp2pxF(48.0F);
        View container = findViewById(R.id.container);
        NestedScrollView scrollView = (NestedScrollView) findViewById(R.id.scroll_view);
        scrollView.setOnScrollChangeListener(new EditCompanyScrollListener(this, container, scrollView));

        enqueueCall(ApiConfig.tradeApi.getCompanyBaseInfo(companyCode),
                new EditCompanyInfoCallback(this));

        // The photo and permission helpers are created last, after the info request is enqueued,
        // and not at all when onCreate returns early.
        photoHelper = new PhotoHelper(this);
        permissionHelper = new PermissionHelper(this);
    }
}
