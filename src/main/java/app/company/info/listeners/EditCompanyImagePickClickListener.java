/*
 * On click, sets up the edit screen's photoPicker for a square cropped image and opens the pick
 * dialog.
 */
package app.company.info.listeners;

import android.view.View;

import app.chat.text.ImagePickerHost;

import com.fennovia.android.ui.company_info.EditCompanyInfoActivity;

public final class EditCompanyImagePickClickListener implements View.OnClickListener {
    public final EditCompanyInfoActivity activity;

    @Override
    public final void onClick(View view) {
        EditCompanyInfoActivity editCompanyInfoActivity = activity;
        ImagePickerHost photoPicker = editCompanyInfoActivity.photoPicker;
        // Crop, the 1:1 aspect, the 600 x 600 output and the callback are all written onto the
        // activity's photoPicker before showPickDialog, so whichever source the user picks uses
        // them. Any earlier settings are replaced on every click.
        photoPicker.cropEnabled = true;
        photoPicker.aspectX = 1;
        photoPicker.aspectY = 1;
        photoPicker.setOutputSize(600, 600);
        photoPicker.callback = new EditCompanyImageUploadCallback(editCompanyInfoActivity);
        // EditCompanyCameraLogoRunnable is the camera action and
        // EditCompanyStoragePermissionRunnable the album action.
        photoPicker.showPickDialog(new EditCompanyCameraLogoRunnable(editCompanyInfoActivity),
                new EditCompanyStoragePermissionRunnable(editCompanyInfoActivity));
    }

    public EditCompanyImagePickClickListener(EditCompanyInfoActivity activity) {
        this.activity = activity;
    }
}
