/*
 * Screen for claiming the signed-in user's company. onCreate closes it unless user data with a
 * non-empty company code exists. Otherwise it wires the top bar's right text and two photo areas
 * to listener classes built with this activity, and requests admin data for the company code into
 * ClaimInfoCallback. Photos go through PhotoHelper, whose photoCallback is a ClaimPhotoCallback on
 * this activity: a granted permission starts takePhoto or pickPhoto, and every activity result is
 * forwarded to photoHelper.
 */
package com.fennovia.android.ui.personal;

import app.common.util.view.ViewUtils;
import app.main.ui.page.personal.ClaimApplyClickListener;
import app.main.ui.page.personal.ClaimCertificateClickListener;
import app.main.ui.page.personal.ClaimInfoCallback;
import app.main.ui.page.personal.ClaimPhotoCallback;
import app.main.ui.page.personal.ClaimTakePhotoClickListener;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.fennovia.android.R;
import com.fennovia.android.bean.UserData;
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout;

import app.session.AccountManager;
import app.api.ApiConfig;
import core.lib.support.PermissionHelper;
import app.base.BaseActivity;
import core.lib.util.PhotoHelper;

public class ClaimCompanyActivity extends BaseActivity {
    
    public static final String TAG = ClaimCompanyActivity.class.getSimpleName();
    
    /**
     * Created in onCreate only after the user and company checks pass. The listener and callback
     * classes built with this activity live in another package and can reach these fields because
     * they are public.
     */
    public PermissionHelper permissionHelper;
    public PhotoHelper photoHelper;
    
    public String userId;
    
    public String companyCode;
    public boolean isSubmitting;
    
    public String pendingCompanyCode;
    public String pendingCompanyName;
    
    @Override
    public void onPermissionResult(int type, boolean isGranted) {
        // A denied permission leaves the screen as it was; no photo flow starts.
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
        
        // Every request code is passed on with no check of requestCode or resultCode.
        photoHelper.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public boolean useLightStatusBar() {
        return true;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_claim_company);
        
        UserData userData = AccountManager.instance.userData;
        // Without signed-in user data, or below without a company code, the activity closes at
        // once. The return keeps the rest of onCreate, including helper creation, from running.
        if (userData == null) {
            finish();
            return;
        }
        userId = userData.getUserId();
        companyCode = userData.getCompanyCode();
        if (ViewUtils.isEmpty(companyCode)) {
            finish();
            return;
        }
        
        TopWhiteAreaLayout topAreaLayout = (TopWhiteAreaLayout) findViewById(R.id.top_area);
        topAreaLayout.setCloseActivity(this);
        topAreaLayout.setTitle(R.string.claim_company);
        topAreaLayout.getRightTxtView().setText(R.string.apply);
        topAreaLayout.getRightTxtView().setOnClickListener(new ClaimApplyClickListener(this));
        
        permissionHelper = new PermissionHelper(this);
        photoHelper = new PhotoHelper(this);
        // Crop size and callback are set before any click listener is attached, so both are in
        // place before a photo flow can start.
        photoHelper.setCropSize(800, 800);
        photoHelper.photoCallback = new ClaimPhotoCallback(this);
        
        findViewById(R.id.take_or_select_photo).setOnClickListener(new ClaimTakePhotoClickListener(this));
        findViewById(R.id.certificate_photo).setOnClickListener(new ClaimCertificateClickListener(this));
        
        ((TextView) findViewById(R.id.input_company_name)).setText(userData.getCompany());
        
        // The company code checked above is the only argument of the admin request;
        // ClaimInfoCallback receives the reply together with this activity.
        enqueueCall(ApiConfig.userApi2.getAdmin(companyCode),
                new ClaimInfoCallback(this));
        
        // Unlike the company info screens, the same top layout is passed as both the second and
        // the third argument.
        setupTopArea(null, topAreaLayout, topAreaLayout);
    }
    
}
