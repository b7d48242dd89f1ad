/*
 * Runs after the create-fund-account request from CompanyCodeRequestAction succeeds, and opens
 * BusinessAccountActivity for the same company code. The response body is not inspected; reaching
 * onSuccess is enough.
 */
package app.certification;

import com.fennovia.android.ui.business_account.BusinessAccountActivity;

import app.api.callback.ResultCallback;
import c.m.d.y7.PushHelper;

import dream.base.http.base2.HttpResult;

import retrofit2.Call;
import retrofit2.Response;

public class BusinessAccountCallback extends ResultCallback<HttpResult> {

    public final MeFragment owner;
    /**
     * Passed unchanged to the account screen as its string extra.
     */
    public final String companyCode;

    @Override
    public void onSuccess(Call<HttpResult> call, Response<HttpResult> response, HttpResult result) {
        //跳转开通商家账户页
        PushHelper.startActivityWithString(owner.context,
                BusinessAccountActivity.class, companyCode);
    }

    public BusinessAccountCallback(MeFragment owner, String companyCode) {
        this.owner = owner;
        this.companyCode = companyCode;
    }
}
