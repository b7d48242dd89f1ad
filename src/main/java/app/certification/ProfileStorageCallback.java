package app.certification;

import com.fennovia.android.ui.personal.MyInfoActivity;

public final class ProfileStorageCallback implements z.g.a.a {
    public final MyInfoActivity activity;

    public ProfileStorageCallback(MyInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * Passed to requestStorageForCertification; opens the activity's storage picker when invoked.
     */
    @Override
    public final Object a() {
        this.activity.openStorage();
        return z.e.a;
    }
}
