/*
 * On click, opens the country list from the edit company screen by calling
 * AllCountryActivity.start with the activity and 1.
 */
package app.company.info.listeners;

import android.view.View;

import com.fennovia.android.ui.company_info.EditCompanyInfoActivity;
import com.fennovia.android.ui.country.AllCountryActivity;

public final class CountryPickClickListener implements View.OnClickListener {
	public final EditCompanyInfoActivity activity;

	public CountryPickClickListener(EditCompanyInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		AllCountryActivity.start(activity, 1);
	}
}
