/*
 * Click listener that opens the manager apply dialog by calling showManagerApplyDialog on
 * CompanyInfoActivity each time it fires.
 */
package app.company.info.listeners;

import android.view.View;

import com.fennovia.android.ui.company_info.CompanyInfoActivity;

public final class CompanyInfoShareClickListener implements View.OnClickListener {
    public final CompanyInfoActivity activity;

    @Override
    public final void onClick(View view) {
        activity.showManagerApplyDialog();
    }

    public CompanyInfoShareClickListener(CompanyInfoActivity activity) {
        this.activity = activity;
    }
}
