package dream.base.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import app.chat.text.FileUtils;
import c.m.d.y7.PushHelper;

/**
 * Shares through the system chooser, and writes the pictures to share into files.
 */
public class ShareUtils {

    public static void shareText(Context context, String text) {
        PushHelper.shareText(context, text);
    }

    public static void shareImage(Context context, String title, File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, FileUtils.getFileUri(context, file, true));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, title));
    }

    public static void shareImages(Context context, String title, File... files) {
        context.startActivity(Intent.createChooser(imagesIntent(context, files), title));
    }

    /** An ACTION_SEND_MULTIPLE intent with the files as content Uris. */
    static Intent imagesIntent(Context context, File... files) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (File file : files) {
            uris.add(FileUtils.getFileUri(context, file, true));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /** Writes the bitmap as a JPEG; returns false when the file cannot be written. */
    public static boolean saveBitmap(Bitmap bitmap, File file) {
        try (FileOutputStream output = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, output);
        } catch (IOException e) {
            return false;
        }
    }

    /** Writes a drawable resource of the app as a JPEG. */
    public static boolean saveResource(Context context, int resId, File file) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        return bitmap != null && saveBitmap(bitmap, file);
    }
}
