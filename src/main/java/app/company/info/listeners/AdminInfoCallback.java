/*
 * Shows the company page's bottom prompt from an admin-info response, making at most one of three
 * views visible and setting two activity flags to match.
 */
package app.company.info.listeners;

import android.view.View;

import com.fennovia.android.R;
import com.fennovia.android.bean.AdminInfo;
import com.fennovia.android.ui.company_info.CompanyInfoActivity;

import app.api.callback.ResultCallback;

import retrofit2.Call;
import retrofit2.Response;

public class AdminInfoCallback extends ResultCallback<AdminInfo> {
	public final CompanyInfoActivity activity;

	public AdminInfoCallback(CompanyInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Call<AdminInfo> call, Response<AdminInfo> response, AdminInfo result) {
		activity.findViewById(R.id.bottom_prompt_layout).setVisibility(View.VISIBLE);
		activity.findViewById(R.id.bottom_prompt_layout_under).setVisibility(View.VISIBLE);
		// Flags and views are reset before branching, so a repeated response cannot leave two
		// prompts visible or a stale flag true.
		activity.isCompanyVerified = false;
		activity.isApplicationSent = false;
		activity.findViewById(R.id.has_admin).setVisibility(View.INVISIBLE);
		activity.findViewById(R.id.applying_admin).setVisibility(View.INVISIBLE);
		activity.findViewById(R.id.claim_company).setVisibility(View.INVISIBLE);
		// Data wins over apply status, which is not checked when data is present. Status "1"
		// without data marks a pending application, and any other status, null included, shows the
		// claim view.
		if (result.getData() != null) {
			activity.isCompanyVerified = true;
			activity.findViewById(R.id.has_admin).setVisibility(View.VISIBLE);
		} else if ("1".equals(result.getApplyStatus())) {
			activity.isApplicationSent = true;
			activity.findViewById(R.id.applying_admin).setVisibility(View.VISIBLE);
		} else {
			activity.findViewById(R.id.claim_company).setVisibility(View.VISIBLE);
		}
	}
}
