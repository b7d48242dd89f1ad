/*
 * One-argument Kotlin callback that ignores its argument, asks the claim activity to update the
 * apply button state, and returns Unit.
 */
package app.company.info.listeners;

import com.fennovia.android.ui.company_info.ClaimCompanyActivity;

public final class ClaimCompanyTextCallback implements kotlin.jvm.functions.Function1 {
    public final ClaimCompanyActivity activity;

    @Override
    public final Object invoke(Object string) {
        ClaimCompanyActivity claimCompanyActivity = activity;
        claimCompanyActivity.updateApplyButtonState();
        return kotlin.Unit.INSTANCE;
    }

    public ClaimCompanyTextCallback(ClaimCompanyActivity activity) {
        this.activity = activity;
    }
}
