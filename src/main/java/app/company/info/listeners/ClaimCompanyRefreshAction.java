/*
 * Zero-argument Kotlin callback that ClaimCompanyStorageRunnable passes to the storage permission
 * dialog; invoking it calls requestStoragePermission and returns Unit.
 */
package app.company.info.listeners;

import com.fennovia.android.ui.company_info.ClaimCompanyActivity;

public final class ClaimCompanyRefreshAction implements kotlin.jvm.functions.Function0 {
    public final ClaimCompanyActivity activity;

    @Override
    public final Object invoke() {
        activity.requestStoragePermission();
        return kotlin.Unit.INSTANCE;
    }

    public ClaimCompanyRefreshAction(ClaimCompanyActivity activity) {
        this.activity = activity;
    }
}
