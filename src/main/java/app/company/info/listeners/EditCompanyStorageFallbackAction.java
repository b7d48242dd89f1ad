/*
 * Zero-argument Kotlin callback that asks EditCompanyInfoActivity to request camera permission and
 * returns Unit; EditCompanyBgCameraRunnable passes it to its permission dialog.
 */
package app.company.info.listeners;

import com.fennovia.android.ui.company_info.EditCompanyInfoActivity;

public final class EditCompanyStorageFallbackAction implements kotlin.jvm.functions.Function0 {
    public final EditCompanyInfoActivity activity;

    @Override
    public final Object invoke() {
        activity.requestCameraPermission();
        return kotlin.Unit.INSTANCE;
    }

    public EditCompanyStorageFallbackAction(EditCompanyInfoActivity activity) {
        this.activity = activity;
    }
}
