/*
 * Continues crop selection once a file is ready. It records the source file on the shared
 * ImagePickerHost, creates a fresh output image file and launches the next step.
 */
package app.chat.text;

import java.io.File;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ImagePickCallback implements Function2<Boolean, File, Unit> {
    public final ImagePickerHost host;

    public ImagePickCallback(ImagePickerHost host) {
        this.host = host;
    }

    @Override
    public final Unit invoke(Boolean scaled, File file) {
        ImagePickerHost imagePickerHost = this.host;
        Objects.requireNonNull(imagePickerHost);
        // When the flag is false, the earlier cropTempFile and cropTempUri on the host stay in
        // use.
        if (scaled.booleanValue()) {
            imagePickerHost.cropTempFile = file;
            imagePickerHost.cropTempUri = FileUtils.getFileUri(imagePickerHost.context, file, true);
            file.getAbsolutePath();
        }
        // A new output file is made on each call and exposed as a plain file URI, because
        // useProvider is false.
        imagePickerHost.cropFile = FileUtils.createImageFile();
        imagePickerHost.cropUri = FileUtils.getFileUri(imagePickerHost.context, imagePickerHost.cropFile, false);
        // The source is the provider URI and the destination is the new file's URI. The number
        // goes unchanged to launchWithUris.
        imagePickerHost.launchWithUris(imagePickerHost.cropTempUri, imagePickerHost.cropUri, 774);
        return Unit.INSTANCE;
    }
}
