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

/**
 * Gets one picture for its activity, from the camera or from the album. The picture is scaled
 * down to about the output size, cropped when cropping is on, and handed to the callback. The
 * activity passes its onActivityResult calls on to handleActivityResult.
 */
public class ImagePickerHost {

    /** Receives the picture: the original (scaled) file and the result file, each with its uri. */
    public interface Callback {
        /**
         * fromCamera is true for a photo just taken, which may need turning before use.
         */
        void onPicked(boolean fromCamera, File original, Uri originalUri, File result, Uri resultUri);
    }

    /** Same as Callback, for callers that listen under this name. */
    public interface ResultListener {
        void onResult(boolean fromCamera, File original, Uri originalUri, File result, Uri resultUri);
    }

    private static final int REQUEST_CAMERA = 771;
    private static final int REQUEST_CAMERA_CROP = 772;
    private static final int REQUEST_ALBUM = 773;
    private static final int REQUEST_ALBUM_CROP = 774;

    public final Activity activity;
    public final Context context;

    public Callback callback;
    public Callback uploadCallback;
    public ResultListener resultListener;

    /** Either flag turns cropping on; the crop keeps the aspect aspectX:aspectY. */
    public boolean cropEnabled;
    public boolean allowCrop;
    public int aspectX = 1;
    public int aspectY = 1;

    /** One picture is picked at a time; these record what the caller asked for. */
    public int maxCount = 1;
    public int pickMode;

    public int outputWidth = 1000;
    public int outputHeight = 1000;

    public File cameraTempFile;
    public Uri cameraTempUri;
    public File imageFile;
    public Uri imageUri;
    public File cropTempFile;
    public Uri cropTempUri;
    public File cropFile;
    public Uri cropUri;

    public ImagePickerHost(Activity activity) {
        this.activity = activity;
        this.context = activity;
    }

    /** The size the picture is scaled and cropped to, in pixels. */
    public void setOutputSize(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    public void setSize(int width, int height) {
        setOutputSize(width, height);
    }

    public void setCropSize(int width, int height) {
        setOutputSize(width, height);
    }

    public void setTargetSize(int width, int height) {
        setOutputSize(width, height);
    }

    /**
     * Shows the choice between camera and album. Each choice runs its action (which usually checks
     * the permission first), or opens the camera or album directly when the action is null.
     */
    public void showPickDialog(Runnable cameraAction, Runnable albumAction) {
        ListDialog dialog = new ListDialog(context);
        dialog.setItems(new String[]{
                DreamApp.getLocalizedString(R.string.take_photo),
                DreamApp.getLocalizedString(R.string.choose_from_album)});
        dialog.listView.setOnItemClickListener(new DialogItemClickListener(this, cameraAction, albumAction, null, dialog));
        PushHelper.showDialogSafely(dialog);
    }

    public void showChooser(Runnable cameraAction, Runnable albumAction) {
        showPickDialog(cameraAction, albumAction);
    }

    public void setPermissionRunnables(Runnable cameraAction, Runnable albumAction) {
        showPickDialog(cameraAction, albumAction);
    }

    public void setActions(Runnable cameraAction, Runnable albumAction) {
        showPickDialog(cameraAction, albumAction);
    }

    public void openCamera() {
        cameraTempFile = FileUtils.createImageFile();
        cameraTempUri = FileUtils.getFileUri(context, cameraTempFile, true);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraTempUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(intent, REQUEST_CAMERA);
    }

    public void takePhoto() {
        openCamera();
    }

    public void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        start(intent, REQUEST_ALBUM);
    }

    public void openAlbum() {
        openGallery();
    }

    public void pick() {
        openGallery();
    }

    public void pickPhoto() {
        openGallery();
    }

    public void openPicker() {
        openGallery();
    }

    public void pickFromAlbum() {
        openGallery();
    }

    /**
     * Continues after the camera, album or crop screen. Results of other requests, and cancelled
     * ones, are ignored.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        int maxPixels = Math.max(outputWidth * outputHeight, 1);
        switch (requestCode) {
            case REQUEST_CAMERA:
                if (cameraTempFile != null) {
                    PushHelper.loadScaledImage(cameraTempFile, maxPixels, new CameraCaptureCallback(this));
                }
                break;
            case REQUEST_ALBUM:
                Uri picked = data == null ? null : data.getData();
                String path = FileUtils.getPathFromUri(context, picked);
                if (path != null) {
                    cropTempFile = new File(path);
                    cropTempUri = FileUtils.getFileUri(context, cropTempFile, true);
                    PushHelper.loadScaledImage(cropTempFile, maxPixels, new ImagePickCallback(this));
                }
                break;
            case REQUEST_CAMERA_CROP:
                deliver(true, cameraTempFile, cameraTempUri, imageFile, imageUri);
                break;
            case REQUEST_ALBUM_CROP:
                deliver(false, cropTempFile, cropTempUri, cropFile, cropUri);
                break;
            default:
                break;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Crops source into output, answering to requestCode. Without cropping the scaled source
     * itself is the result. May be called off the main thread.
     */
    public void launchWithUris(Uri source, Uri output, int requestCode) {
        MainHandlerHolder.mainHandler.post(() -> {
            boolean fromCamera = requestCode == REQUEST_CAMERA_CROP;
            File original = fromCamera ? cameraTempFile : cropTempFile;
            if (!(cropEnabled || allowCrop)) {
                deliver(fromCamera, original, source, original, source);
                return;
            }
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(source, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", aspectX);
            intent.putExtra("aspectY", aspectY);
            intent.putExtra("outputX", outputWidth);
            intent.putExtra("outputY", outputHeight);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            intent.putExtra("outputFormat", "JPEG");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            start(intent, requestCode);
        });
    }

    private void deliver(boolean fromCamera, File original, Uri originalUri, File result, Uri resultUri) {
        if (result == null) {
            return;
        }
        if (callback != null) {
            callback.onPicked(fromCamera, original, originalUri, result, resultUri);
        }
        if (uploadCallback != null) {
            uploadCallback.onPicked(fromCamera, original, originalUri, result, resultUri);
        }
        if (resultListener != null) {
            resultListener.onResult(fromCamera, original, originalUri, result, resultUri);
        }
    }

    private void start(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            CommonUtils.logError("ImagePickerHost", "no app for " + intent);
        }
    }
}
