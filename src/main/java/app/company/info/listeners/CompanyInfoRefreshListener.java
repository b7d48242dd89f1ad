/*
 * Click listener that ignores which view was clicked and opens the manager-apply dialog on the
 * company info activity it was built with.
 */
package app.company.info.listeners;

import android.view.View;

import com.fennovia.android.ui.company_info.CompanyInfoActivity;

public final class CompanyInfoRefreshListener implements View.OnClickListener {
	public final CompanyInfoActivity activity;

	public CompanyInfoRefreshListener(CompanyInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.showManagerApplyDialog();
	}
}
