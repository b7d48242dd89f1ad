/*
 * Confirm action of CheckAccountCallback's prompt. It enqueues the create-fund-account request
 * through the owning MeFragment with the code wrapped in CompanyCodeParam, and gives that same
 * code to BusinessAccountCallback to open the account screen on success.
 */
package app.certification;

import com.fennovia.android.bean.CompanyCodeParam;

import app.api.ApiConfig;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CompanyCodeRequestAction implements Function0 {
    public final MeFragment owner;
    public final String companyCode;

    @Override
    public final Object invoke() {
        MeFragment self = owner;
        String code = companyCode;
        self.enqueueCall(ApiConfig.companyApi
                        .createFundAccount(new CompanyCodeParam(code)),
                new BusinessAccountCallback(self, code));
        return Unit.INSTANCE;
    }

    public CompanyCodeRequestAction(MeFragment owner, String companyCode) {
        this.owner = owner;
        this.companyCode = companyCode;
    }
}
