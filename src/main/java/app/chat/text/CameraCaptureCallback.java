/*
 * Continues camera capture once a file is ready. It records the captured file on the shared
 * ImagePickerHost, creates a fresh output image file and launches the next step with both URIs.
 */
package app.chat.text;

import java.io.File;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CameraCaptureCallback implements Function2<Boolean, File, Unit> {
    public final ImagePickerHost host;

    public CameraCaptureCallback(ImagePickerHost host) {
        this.host = host;
    }

    @Override
    public final Unit invoke(Boolean scaled, File file) {
        ImagePickerHost imagePickerHost = this.host;
        Objects.requireNonNull(imagePickerHost);
        // When the flag is false, the host's earlier cameraTempFile and cameraTempUri are left as
        // they were and used below.
        if (scaled.booleanValue()) {
            imagePickerHost.cameraTempFile = file;
            imagePickerHost.cameraTempUri = FileUtils.getFileUri(imagePickerHost.context, file, true);
            file.getAbsolutePath();
        }
        // A new output file is made on every call. Its URI is a plain file URI because useProvider
        // is false.
        imagePickerHost.imageFile = FileUtils.createImageFile();
        imagePickerHost.imageUri = FileUtils.getFileUri(imagePickerHost.context, imagePickerHost.imageFile, false);
        // The input is the provider URI recorded above and the output is the new file's URI. The
        // number is passed through unchanged as launchWithUris's third argument.
        imagePickerHost.launchWithUris(imagePickerHost.cameraTempUri, imagePickerHost.imageUri, 772);
        return Unit.INSTANCE;
    }
}
