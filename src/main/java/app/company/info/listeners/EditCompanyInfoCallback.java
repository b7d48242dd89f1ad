/*
 * Fills the edit company form from a base-info response and keeps the response data on the
 * activity. The upload callbacks later write new image URLs into that same object.
 */
package app.company.info.listeners;

import android.view.View;

import com.fennovia.android.bean.CompanyBaseInfo;
import com.fennovia.android.ui.company_info.EditCompanyInfoActivity;

import app.api.callback.ResultCallback;
import app.chat.text.CommonUtils;

import retrofit2.Call;
import retrofit2.Response;

public class EditCompanyInfoCallback extends ResultCallback<CompanyBaseInfo> {
	public final EditCompanyInfoActivity activity;

	public EditCompanyInfoCallback(EditCompanyInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Call<CompanyBaseInfo> call, Response<CompanyBaseInfo> response, CompanyBaseInfo result) {
		// Stored even when null, replacing any earlier value. A null result leaves every form
		// field as it was, and the upload callbacks then skip recording URLs.
		activity.companyBaseInfo = result.getData();
		CompanyBaseInfo.Data data = activity.companyBaseInfo;
		if (data != null) {
			// The country code is kept on the activity apart from the country name shown in
			// selectCountryView below.
			activity.countryCode = data.getCountryCode();
			activity.companyNameView.setText(data.getCompany());
			// The English name view is only made visible here, never hidden, so it appears only
			// when a non-blank English name arrives.
			if (!CommonUtils.isBlank(activity.companyBaseInfo.getCompanyEn())) {
				activity.companyNameEnView.setVisibility(View.VISIBLE);
				activity.companyNameEnView.setText(activity.companyBaseInfo.getCompanyEn());
			}
			// The name layout gets both names even when the English one is blank.
			activity.companyNameLayout.setNames(activity.companyBaseInfo.getCompany(), activity.companyBaseInfo.getCompanyEn());
			// Background and logo are loaded from their URLs through CommonUtils.setImage.
			CommonUtils.setImage(activity.companyBaseInfo.getBackUrl(), activity.bgCompanyImage);
			CommonUtils.setImage(activity.companyBaseInfo.getPic(), activity.companyIconImage);
			activity.selectCountryView.setText(activity.companyBaseInfo.getCountry());
			activity.webAddressInput.setText(activity.companyBaseInfo.getWebAddress());
			activity.addressInput.setText(activity.companyBaseInfo.getAddress());
			activity.emailInput.setText(activity.companyBaseInfo.getEmail());
			activity.telephoneInput.setText(activity.companyBaseInfo.getMobile());
			activity.faxInput.setText(activity.companyBaseInfo.getFax());
			activity.introductionInput.setText(activity.companyBaseInfo.getRemark());
		}
	}
}
