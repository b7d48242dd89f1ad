/*
 * Builds and shows the launcher screen inside a single Robolectric test, with native graphics so
 * that drawing a view into a Bitmap gives real pixels. The launch intent comes from the package
 * manager, and the activity is built and set up with that intent. After Screens.settle,
 * Screens.screen reads the texts. The window's decor view, plus any showing dialog on top of it,
 * is then drawn into one picture.
 */
package com.fennovia.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command's host part (tools/start.sh runs it; its name keeps it out of the test run):
 * launches the manifest's launcher activity as the system would, lets it settle against the server
 * stand-in, prints what the screen shows and saves a picture of it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowLauncherScreen {

    @Test
    @SuppressWarnings("unchecked")
    public void show() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class comes from the launch intent's component, so whichever activity the manifest
        // marks as launcher is shown. The unchecked cast holds because a launch intent targets an
        // activity.
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // The fennovia.settle_ms system property sets the settle time. Long.getLong falls back to
        // 3000 ms when it is unset or not a number.
        Screens.settle(Long.getLong("fennovia.settle_ms", 3000));

        System.out.println("== " + launcher.getName() + " shows:");
        for (String text : Screens.screen(activity)) {
            System.out.println("  " + text);
        }
        View root = activity.getWindow().getDecorView();
        // A decor view that was never measured has zero size, and Bitmap.createBitmap throws on a
        // zero width or height. In that case only the texts are printed and no picture is saved.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(picture);
            root.draw(canvas);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                View top = dialog.getWindow().getDecorView();
                // Shifts the canvas so the dialog is drawn centred over the window. For a 1080 by
                // 1920 window and a 900 by 600 dialog, the shift is 90 across and 660 down.
                canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
                top.draw(canvas);
            }
            File file = new File("target/screen.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== picture: " + file.getAbsolutePath());
        }
    }
}
