/*
 * Click listener that calls CompanyInfoActivity's showManagerApplyDialog on every click, with no
 * condition and no use of the view.
 */
package app.company.info.listeners;

import android.view.View;

import com.fennovia.android.ui.company_info.CompanyInfoActivity;

public final class CompanyInfoEditClickListener implements View.OnClickListener {
    public final CompanyInfoActivity activity;

    @Override
    public final void onClick(View view) {
        activity.showManagerApplyDialog();
    }

    public CompanyInfoEditClickListener(CompanyInfoActivity activity) {
        this.activity = activity;
    }
}
