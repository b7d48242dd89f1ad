/*
 * On click, opens the claim-company screen and finishes the company info activity, which removes
 * that page from the back stack behind the claim screen.
 */
package app.company.info.listeners;

import android.content.Intent;
import android.view.View;

import com.fennovia.android.ui.company_info.ClaimCompanyActivity;
import com.fennovia.android.ui.company_info.CompanyInfoActivity;

public final class ClaimCompanyClickListener implements View.OnClickListener {
	public final CompanyInfoActivity activity;

	public ClaimCompanyClickListener(CompanyInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.startActivity(new Intent(activity, ClaimCompanyActivity.class));
		activity.finish();
	}
}
