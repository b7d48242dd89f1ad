package app.company.info.listeners;

import com.fennovia.android.ui.company_info.ClaimCompanyActivity;

/**
 * Dialog action of the claim camera entry that asks the activity for camera permission.
 */
public final class ClaimCompanyStorageFallbackAction implements z.g.a.a {
    public final ClaimCompanyActivity activity;

    @Override
    public final Object a() {
        activity.requestCameraPermission();
        return z.e.a;
    }

    public ClaimCompanyStorageFallbackAction(ClaimCompanyActivity activity) {
        this.activity = activity;
    }
}
