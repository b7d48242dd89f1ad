/*
 * Fills CompanyInfoActivity with the company record from a CompanyBaseInfo result. The record is
 * first stored in the activity's companyBaseInfo field, and nothing is drawn when it is null. The
 * names, the name layout, and the background and logo images are set directly. Each of the seven
 * text fields (country, web address, address, email, mobile, fax and remark) shows its value in
 * one color, or shows the localized empty string in a second color when the value is blank.
 */
package app.company.info.listeners;

import com.fennovia.android.R;
import com.fennovia.android.bean.CompanyBaseInfo;
import com.fennovia.android.ui.company_info.CompanyInfoActivity;

import app.api.callback.ResultCallback;
import app.chat.text.CommonUtils;

import dream.base.http.base2.HttpResult;
import dream.base.ui.DreamApp;

import retrofit2.Call;
import retrofit2.Response;

public class CompanyInfoLoadCallback extends ResultCallback {
    public final CompanyInfoActivity activity;

    public CompanyInfoLoadCallback(CompanyInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(Call call, Response response, HttpResult httpResult) {
        CompanyBaseInfo companyBaseInfo = (CompanyBaseInfo) httpResult;
        // The field is assigned before the null check, so a response without data also clears any
        // record stored earlier.
        this.activity.companyBaseInfo = companyBaseInfo.getData();
        CompanyInfoActivity companyInfoActivity = this.activity;
        if (companyInfoActivity.companyBaseInfo != null) {
            CharSequence text;
            String emptyText;
            companyInfoActivity.companyNameView.setText(companyInfoActivity.companyBaseInfo.getCompany());
            // The local is re-read from this.activity several times; it always refers to the same
            // activity.
            companyInfoActivity = this.activity;
            // The English name view is only ever made visible here, never hidden, so a blank
            // English name leaves it as it already was.
            if (!CommonUtils.isBlank(companyInfoActivity.companyBaseInfo.getCompanyEn())) {
                companyInfoActivity.companyNameEnView.setVisibility(0);
                companyInfoActivity.companyNameEnView.setText(companyInfoActivity.companyBaseInfo.getCompanyEn());
            }
            companyInfoActivity = this.activity;
            // companyNameLayout receives both names even when the English one is blank.
            companyInfoActivity.companyNameLayout.setNames(companyInfoActivity.companyBaseInfo.getCompany(),
                    companyInfoActivity.companyBaseInfo.getCompanyEn());
            CommonUtils.setImage(this.activity.companyBaseInfo.getBackUrl(),
                    this.activity.bgCompanyImage);
            CommonUtils.setImage(this.activity.companyBaseInfo.getPic(),
                    this.activity.companyIconImage);
            // emptyText is looked up once and reused as the placeholder for every blank field
            // below.
            emptyText = DreamApp.getLocalizedString(R.string.empty);
            text = this.activity.companyBaseInfo.getCountry();
            // text is declared as a CharSequence, so it is cast back to String. Example: a blank
            // country shows emptyText in color -5592406, and a non-blank country shows itself in
            // -13421773. Every field down to fax repeats this pattern.
            if (CommonUtils.isBlank((String) text)) {
                text = emptyText;
                this.activity.selectCountryView.setTextColor(-5592406);
            } else {
                this.activity.selectCountryView.setTextColor(-13421773);
            }
            this.activity.selectCountryView.setText((String) text);
            text = this.activity.companyBaseInfo.getWebAddress();
            if (CommonUtils.isBlank((String) text)) {
                text = emptyText;
                this.activity.webAddressView.setTextColor(-5592406);
            } else {
                this.activity.webAddressView.setTextColor(-13421773);
            }
            this.activity.webAddressView.setText((String) text);
            text = this.activity.companyBaseInfo.getAddress();
            if (CommonUtils.isBlank((String) text)) {
                text = emptyText;
                this.activity.addressView.setTextColor(-5592406);
            } else {
                this.activity.addressView.setTextColor(-13421773);
            }
            this.activity.addressView.setText((String) text);
            text = this.activity.companyBaseInfo.getEmail();
            if (CommonUtils.isBlank((String) text)) {
                text = emptyText;
                this.activity.emailView.setTextColor(-5592406);
            } else {
                this.activity.emailView.setTextColor(-13421773);
            }
            this.activity.emailView.setText((String) text);
            text = this.activity.companyBaseInfo.getMobile();
            if (CommonUtils.isBlank((String) text)) {
                text = emptyText;
                this.activity.telephoneView.setTextColor(-5592406);
            } else {
                this.activity.telephoneView.setTextColor(-13421773);
            }
            this.activity.telephoneView.setText((String) text);
            text = this.activity.companyBaseInfo.getFax();
            if (CommonUtils.isBlank((String) text)) {
                text = emptyText;
                this.activity.faxView.setTextColor(-5592406);
            } else {
                this.activity.faxView.setTextColor(-13421773);
            }
            this.activity.faxView.setText((String) text);
            // The remark reverses the pattern: emptyText is overwritten with the remark only when
            // the remark is not blank, and is then set once after the branch. Example: a remark of
            // "Exports textiles" is shown in -13421773, and a blank remark shows the placeholder
            // in -5592406.
            text = this.activity.companyBaseInfo.getRemark();
            if (CommonUtils.isBlank((String) text)) {
                this.activity.introductionView.setTextColor(-5592406);
            } else {
                emptyText = (String) text;
                this.activity.introductionView.setTextColor(-13421773);
            }
            this.activity.introductionView.setText(emptyText);
        }
    }
}
