/*
 * A no-argument callback that AvatarEditRunnable passes to requestCameraForCertification. When
 * invoked, it calls MyInfoActivity.requestCameraPermission and returns Unit.
 */
package app.certification;

import com.fennovia.android.ui.personal.MyInfoActivity;

public final class ProfileLoginCallback implements kotlin.jvm.functions.Function0 {
    public final MyInfoActivity activity;

    public ProfileLoginCallback(MyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        this.activity.requestCameraPermission();
        return kotlin.Unit.INSTANCE;
    }
}
