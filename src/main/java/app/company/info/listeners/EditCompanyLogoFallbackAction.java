package app.company.info.listeners;

import com.fennovia.android.ui.company_info.EditCompanyInfoActivity;

/**
 * Dialog action of the background album entry that asks the activity for storage permission.
 */
public final class EditCompanyLogoFallbackAction implements z.g.a.a {
    public final EditCompanyInfoActivity activity;

    @Override
    public final Object a() {
        activity.requestStoragePermission();
        return z.e.a;
    }

    public EditCompanyLogoFallbackAction(EditCompanyInfoActivity activity) {
        this.activity = activity;
    }
}
