package app.certification;

import com.fennovia.android.ui.personal.MyInfoActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Function0 wrapper so loadMyInfo can be passed where Kotlin expects a no-argument action.
 */
public final class MyInfoLoadAction implements Function0 {
    public final MyInfoActivity activity;

    @Override
    public final Object invoke() {
        activity.requestCameraPermission();
        return Unit.INSTANCE;
    }

    public MyInfoLoadAction(MyInfoActivity activity) {
        this.activity = activity;
    }
}
