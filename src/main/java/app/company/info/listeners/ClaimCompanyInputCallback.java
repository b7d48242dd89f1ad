package app.company.info.listeners;

import com.fennovia.android.ui.company_info.ClaimCompanyActivity;

public final class ClaimCompanyInputCallback implements z.g.a.l {
    public final ClaimCompanyActivity activity;

    /**
     * Runs on each text change. The text itself is ignored and only the apply button state is
     * recomputed.
     */
    @Override
    public final Object c(Object string) {
        ClaimCompanyActivity claimCompanyActivity = activity;
        claimCompanyActivity.updateApplyButtonState();
        return z.e.a;
    }

    public ClaimCompanyInputCallback(ClaimCompanyActivity activity) {
        this.activity = activity;
    }
}
