package dream.base.storage;

import android.os.Build;

import java.io.File;

import c.m.d.y7.PushHelper;

/**
 * The folder where the app keeps the files it makes (pictures to share, downloads): the same
 * folder FileUtils.createImageFile uses.
 */
public class AppStorage {

    public static File getDir() {
        File dir = Build.VERSION.SDK_INT > 29 ? PushHelper.tempFile : PushHelper.dataFile;
        dir.mkdirs();
        return dir;
    }
}
