package app.company.info.listeners;

import com.fennovia.android.ui.company_info.ClaimCompanyActivity;

public final class ClaimCompanyNameCallback implements z.g.a.l {
    public final ClaimCompanyActivity activity;

    /**
     * Runs on each text change. The text is ignored and only the apply button state is recomputed.
     */
    @Override
    public final Object c(Object string) {
        ClaimCompanyActivity claimCompanyActivity = activity;
        claimCompanyActivity.updateApplyButtonState();
        return z.e.a;
    }

    public ClaimCompanyNameCallback(ClaimCompanyActivity activity) {
        this.activity = activity;
    }
}
