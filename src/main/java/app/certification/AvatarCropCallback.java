/*
 * A two-argument callback that casts its first argument to File and passes it, with the stored
 * crop flag, to MyInfoActivity.uploadImage; the second argument is ignored.
 */
package app.certification;

import com.fennovia.android.ui.personal.MyInfoActivity;

import java.io.File;

public final class AvatarCropCallback implements kotlin.jvm.functions.Function2 {
    public final MyInfoActivity activity;
    public final boolean cropEnabled;

    public AvatarCropCallback(MyInfoActivity activity, boolean cropEnabled) {
        this.activity = activity;
        this.cropEnabled = cropEnabled;
    }

    @Override
    public final Object invoke(Object file, Object uri) {
        // The cast fails with ClassCastException if anything other than a File arrives first.
        activity.uploadImage(cropEnabled, (File) file);
        return kotlin.Unit.INSTANCE;
    }
}
