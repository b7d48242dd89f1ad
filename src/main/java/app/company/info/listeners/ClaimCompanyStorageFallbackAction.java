/*
 * Zero-argument Kotlin callback that ClaimCompanyCameraRunnable passes to the camera permission
 * dialog; invoking it calls requestCameraPermission on the claim activity and returns Unit.
 */
package app.company.info.listeners;

import com.fennovia.android.ui.company_info.ClaimCompanyActivity;

public final class ClaimCompanyStorageFallbackAction implements kotlin.jvm.functions.Function0 {
    public final ClaimCompanyActivity activity;

    @Override
    public final Object invoke() {
        activity.requestCameraPermission();
        return kotlin.Unit.INSTANCE;
    }

    public ClaimCompanyStorageFallbackAction(ClaimCompanyActivity activity) {
        this.activity = activity;
    }
}
