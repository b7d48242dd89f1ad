package app.chat.text;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import app.dialog2.ListDialog;

import c.m.d.y7.PushHelper;

import com.fennovia.android.R;

import dream.base.ui.DreamApp;

import java.io.File;

import kotlin.Unit;

/**
 * Gets pictures to attach to a comment, from the camera or from the album, scaled down for
 * upload. Each picture goes to the listener on the main thread. The activity passes its
 * onActivityResult calls on.
 */
public class ImageSaver {

    /** One picture ready to attach. */
    public static class SaveResult {
        /** Whether it has been uploaded already; a new picture has not. */
        public final boolean uploaded;
        public final File file;
        public final Uri uri;

        public SaveResult(boolean uploaded, File file, Uri uri) {
            this.uploaded = uploaded;
            this.file = file;
            this.uri = uri;
        }
    }

    public interface ImageSaveListener {
        void onSaved(SaveResult result);

        default void onResult(SaveResult result) {
            onSaved(result);
        }
    }

    private static final int REQUEST_CAMERA = 781;
    private static final int REQUEST_ALBUM = 783;

    /** Pictures are scaled to about this many pixels. */
    private static final int MAX_PIXELS = 1280 * 1280;

    public final Activity activity;
    public final Context context;

    public ImageSaveListener listener;

    private File cameraFile;
    private Uri cameraUri;

    public ImageSaver(Activity activity) {
        this.activity = activity;
        this.context = activity;
    }

    public ImageSaveListener getSaveListener() {
        return listener;
    }

    public void setSaveListener(ImageSaveListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the choice between camera and album; each choice runs its action (which usually
     * checks the permission first), or opens the camera or album directly when it is null.
     */
    public void showPickDialog(Runnable cameraAction, Runnable albumAction) {
        ListDialog dialog = new ListDialog(context);
        dialog.setItems(new String[]{
                DreamApp.getLocalizedString(R.string.take_photo),
                DreamApp.getLocalizedString(R.string.choose_from_album)});
        dialog.listView.setOnItemClickListener((parent, view, position, id) -> {
            dialog.dismiss();
            if (position == 0) {
                if (cameraAction != null) cameraAction.run();
                else takePhoto();
            } else if (position == 1) {
                if (albumAction != null) albumAction.run();
                else pickPhoto();
            }
        });
        PushHelper.showDialogSafely(dialog);
    }

    public void showPickerDialog(Runnable cameraAction, Runnable albumAction) {
        showPickDialog(cameraAction, albumAction);
    }

    public void checkPermission(Runnable cameraAction, Runnable albumAction) {
        showPickDialog(cameraAction, albumAction);
    }

    public void takePhoto() {
        cameraFile = FileUtils.createImageFile();
        cameraUri = FileUtils.getFileUri(context, cameraFile, true);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(intent, REQUEST_CAMERA);
    }

    public void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        start(intent, REQUEST_ALBUM);
    }

    public void pickFromAlbum() {
        pickPhoto();
    }

    /** Continues after the camera or album; cancelled and other requests are ignored. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CAMERA) {
            if (cameraFile != null) {
                save(cameraFile, cameraUri);
            }
        } else if (requestCode == REQUEST_ALBUM) {
            Uri picked = data == null ? null : data.getData();
            String path = FileUtils.getPathFromUri(context, picked);
            if (path != null) {
                File file = new File(path);
                save(file, FileUtils.getFileUri(context, file, true));
            }
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    private void save(File file, Uri uri) {
        PushHelper.loadScaledImage(file, MAX_PIXELS, (scaled, savedFile) -> {
            MainHandlerHolder.mainHandler.post(() -> new ImageSaveCallback(this, file, uri).invoke(scaled, savedFile));
            return Unit.INSTANCE;
        });
    }

    private void start(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            CommonUtils.logError("ImageSaver", "no app for " + intent);
        }
    }
}
