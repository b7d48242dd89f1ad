package app.company.info.listeners;

import com.fennovia.android.ui.company_info.ClaimCompanyActivity;

public final class ClaimCompanyTextCallback implements z.g.a.l {
    public final ClaimCompanyActivity activity;

    /**
     * Runs on each text change. The argument is ignored and only the apply button state is
     * recomputed.
     */
    @Override
    public final Object c(Object string) {
        ClaimCompanyActivity claimCompanyActivity = activity;
        claimCompanyActivity.updateApplyButtonState();
        return z.e.a;
    }

    public ClaimCompanyTextCallback(ClaimCompanyActivity activity) {
        this.activity = activity;
    }
}
