package app.company.info.listeners;

import com.fennovia.android.ui.company_info.ClaimCompanyActivity;

/**
 * Dialog action for the claim screen that asks the activity for storage permission.
 */
public final class ClaimCompanyRefreshAction implements z.g.a.a {
    public final ClaimCompanyActivity activity;

    @Override
    public final Object a() {
        activity.requestStoragePermission();
        return z.e.a;
    }

    public ClaimCompanyRefreshAction(ClaimCompanyActivity activity) {
        this.activity = activity;
    }
}
