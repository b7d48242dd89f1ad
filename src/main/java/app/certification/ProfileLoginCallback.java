package app.certification;

import com.fennovia.android.ui.personal.MyInfoActivity;

public final class ProfileLoginCallback implements z.g.a.a {
    public final MyInfoActivity activity;

    public ProfileLoginCallback(MyInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * Passed to requestCameraForCertification; opens the activity's camera when invoked.
     */
    @Override
    public final Object a() {
        this.activity.openCamera();
        return z.e.a;
    }
}
