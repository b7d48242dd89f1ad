/*
 * Reports the outcome of an image save to the ImageSaver's listener. It sends either the file it
 * was handed or a fallback file and URI fixed at construction.
 */
package app.chat.text;

import android.net.Uri;

import java.io.File;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ImageSaveCallback implements Function2<Boolean, File, Unit> {
    public final ImageSaver saver;
    public final File fallbackFile;
    public final Uri fallbackUri;

    public ImageSaveCallback(ImageSaver saver, File fallbackFile, Uri fallbackUri) {
        this.saver = saver;
        this.fallbackFile = fallbackFile;
        this.fallbackUri = fallbackUri;
    }

    @Override
    public final Unit invoke(Boolean scaled, File savedFile) {
        ImageSaver imageSaver = this.saver;
        File file = this.fallbackFile;
        Uri uri = this.fallbackUri;
        Objects.requireNonNull(imageSaver);
        // When the flag is true, the new file is reported with a FileProvider URI built here. When
        // it is false, the fallback pair is reported unchanged.
        if (scaled.booleanValue()) {
            Uri fileUri = FileUtils.getFileUri(imageSaver.context, savedFile, true);
            savedFile.getAbsolutePath();
            ImageSaver.ImageSaveListener imageSaveListener = imageSaver.listener;
            if (imageSaveListener != null) {
                // Both branches pass false as the first SaveResult argument. If no listener is
                // set, the result is dropped.
                imageSaveListener.onResult(new ImageSaver.SaveResult(false, savedFile, fileUri));
            }
        } else {
            ImageSaver.ImageSaveListener imageSaveListener2 = imageSaver.listener;
            if (imageSaveListener2 != null) {
                imageSaveListener2.onResult(new ImageSaver.SaveResult(false, file, uri));
            }
        }
        return Unit.INSTANCE;
    }
}
