/*
 * Click listener whose only action is to open the manager-apply dialog on the company info
 * activity passed to its constructor.
 */
package app.company.info.listeners;

import android.view.View;

import com.fennovia.android.ui.company_info.CompanyInfoActivity;

public final class CompanyInfoRetryListener implements View.OnClickListener {
	public final CompanyInfoActivity activity;

	public CompanyInfoRetryListener(CompanyInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.showManagerApplyDialog();
	}
}
