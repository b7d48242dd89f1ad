package app.certification;

import com.fennovia.android.ui.personal.MyInfoActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Function0 wrapper that asks MyInfoActivity for the camera permission; passed as the granted
 * action of the camera-permission dialog where Kotlin expects a no-argument action.
 */
public final class CameraPermissionRequestAction implements Function0 {
    public final MyInfoActivity activity;

    @Override
    public final Object invoke() {
        activity.requestCameraPermission();
        return Unit.INSTANCE;
    }

    public CameraPermissionRequestAction(MyInfoActivity activity) {
        this.activity = activity;
    }
}
