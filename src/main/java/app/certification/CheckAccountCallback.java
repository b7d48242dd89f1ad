/*
 * Chooses the next step after a company's business-account check. Status "1" opens
 * BusinessAccountActivity at once. Any other status asks first, and on confirm
 * CompanyCodeRequestAction creates the account, after which BusinessAccountCallback opens the same
 * screen. A null result or null data does nothing.
 */
package app.certification;

import android.app.Dialog;
import android.widget.TextView;

import com.fennovia.android.R;
import com.fennovia.android.bean.CheckAccountBean;
import com.fennovia.android.ui.business_account.BusinessAccountActivity;

import app.api.callback.ResultCallback;
import c.m.d.y7.PushHelper;

import dream.base.ui.DreamApp;

import retrofit2.Call;
import retrofit2.Response;

public class CheckAccountCallback extends ResultCallback<CheckAccountBean> {

    public final MeFragment owner;
    public final String companyCode;

    @Override
    public void onSuccess(Call<CheckAccountBean> call, Response<CheckAccountBean> response, CheckAccountBean result) {
        if (result != null) {
            CheckAccountBean.Data data = result.getDatas();
            if (data != null) {
                // Compares the status as text, so "1" matches but "01" or a null status does not,
                // and those go to the create prompt.
                if ("1".equals(data.getStatus())) { // 该公司已开通商家账户
                    PushHelper.startActivityWithString(owner.context,
                            BusinessAccountActivity.class, companyCode);
                } else { // 未开通商家账户，是否先创建商家账户
                    // 开通商家账户
                    String tip = DreamApp.getLocalizedString(R.string.is_create_business_account);
                    // The confirm action captures owner and companyCode now, so the creation
                    // request uses the code that was checked.
                    Dialog dialog = PushHelper.showConfirmDialog(owner.context,
                            tip, null, null,
                            new CompanyCodeRequestAction(owner, companyCode));
                    // 设置按钮字体颜色
                    TextView cancelView = dialog.findViewById(R.id.cancel);
                    // Same cancel-button colour override as the admin dialog; R.id.cancel must
                    // exist in the dialog layout.
                    cancelView.setTextColor(0xFF333333);
                }
            }
        }
    }

    public CheckAccountCallback(MeFragment owner, String companyCode) {
        this.owner = owner;
        this.companyCode = companyCode;
    }
}
