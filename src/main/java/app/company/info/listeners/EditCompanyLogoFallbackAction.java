/*
 * Zero-argument Kotlin callback that asks EditCompanyInfoActivity to request storage permission
 * and returns Unit; EditCompanyStorageBgRunnable hands it to its permission dialog.
 */
package app.company.info.listeners;

import com.fennovia.android.ui.company_info.EditCompanyInfoActivity;

public final class EditCompanyLogoFallbackAction implements kotlin.jvm.functions.Function0 {
    public final EditCompanyInfoActivity activity;

    @Override
    public final Object invoke() {
        activity.requestStoragePermission();
        return kotlin.Unit.INSTANCE;
    }

    public EditCompanyLogoFallbackAction(EditCompanyInfoActivity activity) {
        this.activity = activity;
    }
}
