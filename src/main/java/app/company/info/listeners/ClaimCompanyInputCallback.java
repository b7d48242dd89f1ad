/*
 * One-argument Kotlin callback that ignores the text it receives, asks the claim activity to
 * recompute the apply button state, and returns Unit.
 */
package app.company.info.listeners;

import com.fennovia.android.ui.company_info.ClaimCompanyActivity;

public final class ClaimCompanyInputCallback implements kotlin.jvm.functions.Function1 {
    public final ClaimCompanyActivity activity;

    @Override
    public final Object invoke(Object string) {
        ClaimCompanyActivity claimCompanyActivity = activity;
        claimCompanyActivity.updateApplyButtonState();
        return kotlin.Unit.INSTANCE;
    }

    public ClaimCompanyInputCallback(ClaimCompanyActivity activity) {
        this.activity = activity;
    }
}
