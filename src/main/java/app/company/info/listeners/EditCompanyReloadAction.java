package app.company.info.listeners;

import com.fennovia.android.ui.company_info.EditCompanyInfoActivity;

public final class EditCompanyReloadAction implements z.g.a.a {
    public final EditCompanyInfoActivity activity;

    @Override
    public final Object a() {
        activity.requestStoragePermission();
        return z.e.a;
    }

    public EditCompanyReloadAction(EditCompanyInfoActivity activity) {
        this.activity = activity;
    }
}
