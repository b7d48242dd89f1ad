/*
 * On click, opens the claim screen's photo pick dialog with ClaimCompanyCameraRunnable as the
 * camera action and ClaimCompanyStorageRunnable as the album action; unlike the edit screen, it
 * changes no crop or callback settings on photoPicker.
 */
package app.company.info.listeners;

import android.view.View;

import com.fennovia.android.ui.company_info.ClaimCompanyActivity;

public final class ClaimCompanyPickClickListener implements View.OnClickListener {
    public final ClaimCompanyActivity activity;

    @Override
    public final void onClick(View view) {
        ClaimCompanyActivity claimCompanyActivity = activity;
        claimCompanyActivity.photoPicker.showPickDialog(new ClaimCompanyCameraRunnable(claimCompanyActivity),
                new ClaimCompanyStorageRunnable(claimCompanyActivity));
    }

    public ClaimCompanyPickClickListener(ClaimCompanyActivity activity) {
        this.activity = activity;
    }
}
