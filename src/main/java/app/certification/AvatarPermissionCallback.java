/*
 * No-argument Kotlin callback, passed to the storage permission dialog, that asks the activity to
 * request storage permission and returns Unit as Function0 requires.
 */
package app.certification;

import com.fennovia.android.ui.personal.MyInfoActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AvatarPermissionCallback implements Function0<Unit> {
    public final MyInfoActivity activity;

    public AvatarPermissionCallback(MyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Unit invoke() {
        activity.requestStoragePermission();
        return Unit.INSTANCE;
    }
}
