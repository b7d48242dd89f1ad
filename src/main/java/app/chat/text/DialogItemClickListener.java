/*
 * Handles taps in a list dialog that offers camera, gallery and an optional third choice. Custom
 * Runnables take precedence over the host's own openCamera and openGallery.
 */
package app.chat.text;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import app.dialog2.ListDialog;

import java.util.Objects;

public final class DialogItemClickListener implements AdapterView.OnItemClickListener {
    public final ImagePickerHost host;
    public final Runnable cameraAction;
    public final Runnable galleryAction;
    public final Runnable otherAction;
    public final ListDialog dialog;

    public DialogItemClickListener(ImagePickerHost host, Runnable cameraAction, Runnable galleryAction, Runnable otherAction, ListDialog dialog) {
        this.host = host;
        this.cameraAction = cameraAction;
        this.galleryAction = galleryAction;
        this.otherAction = otherAction;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        ImagePickerHost imagePickerHost = this.host;
        Runnable cameraAction = this.cameraAction;
        Runnable galleryAction = this.galleryAction;
        Runnable otherAction = this.otherAction;
        Dialog dialog = this.dialog;
        Objects.requireNonNull(imagePickerHost);
        if (i == 0) {
            if (cameraAction != null) {
                cameraAction.run();
            } else {
                imagePickerHost.openCamera();
            }
        } else if (i == 1) {
            if (galleryAction != null) {
                galleryAction.run();
            } else {
                imagePickerHost.openGallery();
            }
        } else if (otherAction != null) {
            otherAction.run();
        }
        // The dialog is dismissed after every tap, including a tap at a position with no action.
        // This happens after the action has run.
        dialog.dismiss();
    }
}
