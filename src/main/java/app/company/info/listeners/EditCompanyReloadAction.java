/*
 * Zero-argument Kotlin callback that, when invoked, calls requestStoragePermission on
 * EditCompanyInfoActivity and returns Unit.
 */
package app.company.info.listeners;

import com.fennovia.android.ui.company_info.EditCompanyInfoActivity;

public final class EditCompanyReloadAction implements kotlin.jvm.functions.Function0 {
    public final EditCompanyInfoActivity activity;

    @Override
    public final Object invoke() {
        activity.requestStoragePermission();
        return kotlin.Unit.INSTANCE;
    }

    public EditCompanyReloadAction(EditCompanyInfoActivity activity) {
        this.activity = activity;
    }
}
