/*
 * Picks a photo through the activity's photo helper when storage permission is held; otherwise
 * gives the certification storage prompt a lambda that requests the permission.
 */
package app.certification

import app.industry.select.AppUtils
import com.fennovia.android.ui.personal.UserCertificationActivity

class GalleryPermissionRunnable(private val activity: UserCertificationActivity) : Runnable {

    override fun run() {
        val userActivity = activity
        if (userActivity.hasStoragePermission()) {
            userActivity.photoHelper.pickPhoto()
        } else {
            AppUtils.requestStorageForCertification(userActivity, { userActivity.requestStoragePermission() })
        }
    }
}
