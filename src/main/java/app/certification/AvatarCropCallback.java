package app.certification;

import com.fennovia.android.ui.personal.MyInfoActivity;

import java.io.File;

public final class AvatarCropCallback implements z.g.a.p {
    public final MyInfoActivity activity;
    public final boolean cropEnabled;

    public AvatarCropCallback(MyInfoActivity activity, boolean cropEnabled) {
        this.activity = activity;
        this.cropEnabled = cropEnabled;
    }

    /**
     * Invoked by showRotateDialog with a file and a uri; only the file is used, uploaded with the
     * stored crop flag.
     */
    @Override
    public final Object d(Object file, Object uri) {
        activity.uploadImage(cropEnabled, (File) file);
        return z.e.a;
    }
}
