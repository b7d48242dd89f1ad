package app.company.info.listeners;

import com.fennovia.android.ui.company_info.EditCompanyInfoActivity;

/**
 * Dialog action of the logo camera entry that asks the activity for camera permission.
 */
public final class EditCompanyBgStorageAction implements z.g.a.a {
    public final EditCompanyInfoActivity activity;

    @Override
    public final Object a() {
        activity.requestCameraPermission();
        return z.e.a;
    }

    public EditCompanyBgStorageAction(EditCompanyInfoActivity activity) {
        this.activity = activity;
    }
}
