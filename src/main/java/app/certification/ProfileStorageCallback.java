/*
 * A no-argument callback that ProfileRefreshRunnable passes to requestStorageForCertification.
 * Invoking it calls MyInfoActivity.requestStoragePermission and returns Unit.
 */
package app.certification;

import com.fennovia.android.ui.personal.MyInfoActivity;

public final class ProfileStorageCallback implements kotlin.jvm.functions.Function0 {
    public final MyInfoActivity activity;

    public ProfileStorageCallback(MyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        this.activity.requestStoragePermission();
        return kotlin.Unit.INSTANCE;
    }
}
